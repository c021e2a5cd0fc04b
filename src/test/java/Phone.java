import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Runs the MIDlet in MicroEmulator inside the test JVM and presses its keys, as a player would. */
final class Phone {

    /**
     * Key codes as keyPressed receives them here: game keys and soft keys are negative.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, SOFT_LEFT = -6, SOFT_RIGHT = -7;
    /**
     * The screenState values the tests compare against.
     */
    static final int INTRO = 7, MAIN_MENU = 0, WORLD_INTRO = 3, LEVEL_INTRO = 5, PLAYING = 11, PAUSE_MENU = 12,
            SUBMIT_SCORE = 9, COUNTRY = 10, INSTRUCTIONS = 101, TOP_SCORE = 103, GLOBAL_SCORECARD = 104, ABOUT = 105;

    /** the score server's port, named by the JAD properties the MIDlet starts with */
    static int serverPort;
    static BofP_N60 midlet;

    /** Starts the MIDlet afresh, as the emulator does, and waits for its intro screen. */
    static BofP_N60 start() throws Exception {
        // Binding port 0 picks a free port; it is picked once per JVM and the socket is closed so
        // ScoreServer can bind it later.
        if (serverPort == 0) {
            try (ServerSocket free = new ServerSocket(0)) {
                serverPort = free.getLocalPort();
            }
        }
        File jad = new File("target/test.jad");
        try (FileWriter out = new FileWriter(jad)) {
            // The MIDlet reads this through getAppProperty(ScorecardScreen.SERVER_PROPERTY).
            out.write("Score-Server-URL: http://localhost:" + serverPort + "/scores\n");
        }
        // "--rms file" keeps the record stores in files, which the restart in ScoreTest relies on
        // to find its saved scores.
        Headless.main(new String[] {"--usesystemclassloader", "--rms", "file", "--propertiesjad", jad.getPath(), "BofP_N60"});
        midlet = (BofP_N60) MIDletBridge.getCurrentMIDlet();
        // Checked at once, before the loading screen gives way to the intro.
        assertEquals("loading screen first", GameCanvas.INTERSCREEN_LOADING, GameCanvas.screenState);
        waitFor(INTRO);
        return midlet;
    }

    /** Presses and releases a key on the emulator's event thread. */
    static void key(int code) throws Exception {
        // Both events run on the event thread, so a key never lands in the middle of a paint.
        onEventThread(() -> {
            midlet.canvas.keyPressed(code);
            midlet.canvas.keyReleased(code);
        });
    }

    static void keys(int code, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            key(code);
        }
    }

    static void onEventThread(Runnable action) throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        Display.getDisplay(midlet).callSerially(() -> {
            try {
                action.run();
            } finally {
                done.countDown();
            }
        });
        // After 5 seconds the wait gives up and the caller goes on.
        done.await(5, TimeUnit.SECONDS);
    }

    /** Paints the canvas once more into an image of the 176x208 screen. */
    static Image paint() throws Exception {
        // 176x208 is the screen size the layout checks assume.
        Image screen = Image.createImage(176, 208);
        onEventThread(() -> midlet.canvas.paint(screen.getGraphics()));
        return screen;
    }

    /** Waits for the display to show a screen of this type, and gives it. */
    static <T> T shown(Class<T> type) throws Exception {
        waitUntil(type.getName(), () -> type.isInstance(Display.getDisplay(midlet).getCurrent()));
        return type.cast(Display.getDisplay(midlet).getCurrent());
    }

    static void waitFor(int screen) throws Exception {
        waitUntil("screen " + screen, () -> GameCanvas.screenState == screen);
    }

    static void waitUntil(String what, BooleanSupplier condition) throws Exception {
        // A condition gets 20 seconds, polled every 20 ms.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; screen " + GameCanvas.screenState);
            }
            Thread.sleep(20);
        }
    }

    /** A field the game keeps to itself. */
    static Object field(Object owner, String name) {
        try {
            // Only finds fields declared by the object's own class, not inherited ones.
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static boolean running() {
        // The context is gone once the MIDlet has been destroyed.
        return MIDletBridge.getMIDletContext(midlet) != null;
    }
}
