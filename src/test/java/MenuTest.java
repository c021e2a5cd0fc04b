/*
 * Drives the menus through the emulator. Each test starts the MIDlet afresh and presses FIRE to
 * reach the main menu, then moves and selects items and checks GameCanvas.screenState and private
 * fields. whiteBox finds the painted text on the screen; PlayTest uses it too.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class MenuTest {

    @Test
    public void startsThroughLoadingAndIntroToTheMainMenu() throws Exception {
        Phone.start();
        Phone.key(Phone.FIRE);
        assertEquals(Phone.MAIN_MENU, GameCanvas.screenState);
    }

    @Test
    public void menuWrapsAndTheSoundItemNamesTheNextAction() throws Exception {
        Phone.start();
        Phone.key(Phone.FIRE);
        String[] mainItems = (String[]) Phone.field(Phone.midlet.canvas, "mainMenuItems");
        String[] pauseItems = (String[]) Phone.field(Phone.midlet.canvas, "pauseMenuItems");
        Phone.keys(Phone.UP, 5); // 0 wraps to 6, then down to the sound item
        Phone.key(Phone.FIRE);
        // Sound was on, so one FIRE turns it off; both menus' labels then name what FIRE would do
        // next.
        assertFalse(BofP_N60.soundEnabled);
        assertEquals("sound ON", mainItems[2]);
        assertEquals("sound ON", pauseItems[2]);
        // Seven DOWNs in a seven-item menu come back to index 2.
        Phone.keys(Phone.DOWN, 7); // all the way round to the same item
        Phone.key(Phone.FIRE);
        assertTrue(BofP_N60.soundEnabled);
        assertEquals("sound OFF", mainItems[2]);
        assertEquals("sound OFF", pauseItems[2]);
    }

    @Test
    public void instructionsAnimateAndFireGoesBack() throws Exception {
        Phone.start();
        Phone.key(Phone.FIRE);
        Phone.key(Phone.DOWN);
        Phone.key(Phone.FIRE);
        assertEquals(Phone.INSTRUCTIONS, GameCanvas.screenState);
        GameScreen scene = (GameScreen) Phone.field(Phone.midlet.canvas, "scene");
        // Read before the wait, so the wait passes only once the demo animation has advanced by
        // itself.
        int frame = (Integer) Phone.field(scene, "animFrame");
        Phone.waitUntil("the demo to move on", () -> (Integer) Phone.field(scene, "animFrame") != frame);
        Phone.key(Phone.FIRE);
        assertEquals(Phone.MAIN_MENU, GameCanvas.screenState);
    }

    @Test
    public void aboutShowsItsTextInsideTheScreenAndFireGoesBack() throws Exception {
        Phone.start();
        Phone.key(Phone.FIRE);
        // From item 0, UP goes to 6 and then to 5, the About item.
        Phone.keys(Phone.UP, 2);
        Phone.key(Phone.FIRE);
        assertEquals(Phone.ABOUT, GameCanvas.screenState);
        // Rows 30 to 129 of the 176-wide screen are scanned.
        int[] box = whiteBox(Phone.paint(), 176, 130);
        assertTrue("text drawn", box[2] >= 0);
        // A margin of 10 on each side: white pixels must lie in x 10 to 165.
        assertTrue("inside the margins: " + box[0] + ".." + box[2], box[0] >= 10 && box[2] < 166);
        Phone.key(Phone.FIRE);
        assertEquals(Phone.MAIN_MENU, GameCanvas.screenState);
    }

    @Test
    public void exitFromTheMainMenuEndsTheMidlet() throws Exception {
        Phone.start();
        Phone.key(Phone.FIRE);
        // One UP from item 0 wraps to item 6, Exit.
        Phone.key(Phone.UP);
        Phone.key(Phone.FIRE);
        assertFalse(Phone.running());
    }

    /**
     * The box around the white text pixels from y 30 down to bottom: left, top, right, bottom, or
     * -1s where there are none (the heading above y 30 is left out).
     */
    static int[] whiteBox(Image screen, int width, int bottom) {
        // Minimums start past the scanned area and maximums at -1, so the first white pixel sets
        // all four.
        int[] box = {width, bottom, -1, -1};
        int[] pixels = new int[width * bottom];
        // Rows are packed with a scan length of width, so pixel (x, y) is at y * width + x.
        screen.getRGB(pixels, 0, width, 0, 0, width, bottom);
        for (int y = 30; y < bottom; y++) {
            for (int x = 0; x < width; x++) {
                // Alpha is masked off and only pure white counts: 0xffffffff does, 0xfffefefe does
                // not.
                if ((pixels[y * width + x] & 0xffffff) == 0xffffff) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.min(box[1], y);
                    box[2] = Math.max(box[2], x);
                    box[3] = Math.max(box[3], y);
                }
            }
        }
        return box;
    }
}
