/*
 * Checks the score flow. endGame sets the score and puts the canvas on the submit-score state;
 * SOFT_RIGHT (No) goes straight to name entry, SOFT_LEFT (Yes) through the country picker first.
 * enterName confirms a name on NameEntryScreen, which ranks and saves the top five and returns to
 * the main menu. One test checks ranking and persistence over a restart; the other runs
 * ScoreServer on the JAD's port, reads the global scorecard, then checks that a failed send still
 * saves locally.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class ScoreTest {

    /** Opens the submit-score screen, where a game's end leaves the player, with this score. */
    private static void endGame(int score) {
        BofP_N60.score = score;
        // Set directly, as the game's end would, so the next key is handled by the submit-score
        // screen.
        GameCanvas.screenState = Phone.SUBMIT_SCORE;
    }

    private static void enterName(String name) throws Exception {
        NameEntryScreen screen = Phone.shown(NameEntryScreen.class);
        Phone.onEventThread(() -> {
            screen.setString(name);
            // commandAction never reads its Command, so null confirms the name as OK would.
            screen.commandAction(null, screen);
        });
        assertEquals(Phone.MAIN_MENU, GameCanvas.screenState);
    }

    private static String scorecard() throws Exception {
        // Expects the main menu's selection on the Global Scorecard item; SOFT_LEFT then opens the
        // form.
        Phone.key(Phone.FIRE);
        assertEquals(Phone.GLOBAL_SCORECARD, GameCanvas.screenState);
        Phone.key(Phone.SOFT_LEFT);
        ScorecardScreen card = Phone.shown(ScorecardScreen.class);
        // The item reads Loading... until the fetch thread replaces it.
        Phone.waitUntil("the list", () -> !((StringItem) card.get(0)).getText().startsWith("Loading"));
        Phone.onEventThread(() -> card.commandAction(null, card));
        assertEquals(Phone.MAIN_MENU, GameCanvas.screenState);
        // Waits for the canvas to be shown again, so later keys reach it.
        Phone.shown(GameCanvas.class);
        return ((StringItem) card.get(0)).getText();
    }

    @Test
    public void namesTakeTheirRankAndStayAfterARestart() throws Exception {
        Phone.start();
        Phone.key(Phone.FIRE);
        BofP_N60.loadSettings("A@50/B*40~C^30(D)20!E#10%");
        endGame(35);
        Phone.key(Phone.SOFT_RIGHT); // No: straight to name entry
        // 35 beats 30 and 20 but not 40, so Ann takes rank 2, C and D move down and E drops out.
        enterName("Ann");
        endGame(10); // beats none of the five
        Phone.key(Phone.SOFT_RIGHT);
        enterName("Low");
        String[] names = {"A", "B", "Ann", "C", "D"};
        int[] scores = {50, 40, 35, 30, 20};
        assertArrayEquals(names, BofP_N60.playerNames);
        assertArrayEquals(scores, BofP_N60.playerScores);

        BofP_N60.loadSettings("x@0/x*0~x^0(x)0!x#0%");
        // The lists and the saved text are both overwritten, so only the record store, kept in a
        // file, can bring the names back after the restart.
        NameEntryScreen.defaultSettings = "";
        Phone.start();
        assertArrayEquals(names, BofP_N60.playerNames);
        assertArrayEquals(scores, BofP_N60.playerScores);
        Phone.key(Phone.FIRE);
        Phone.keys(Phone.DOWN, 3);
        Phone.key(Phone.FIRE);
        assertEquals(Phone.TOP_SCORE, GameCanvas.screenState);
        Phone.key(Phone.FIRE);
        assertEquals(Phone.MAIN_MENU, GameCanvas.screenState);
    }

    @Test
    public void yesSendsNameScoreAndCountryToTheGlobalScorecard() throws Exception {
        Phone.start();
        Phone.key(Phone.FIRE);
        String list = "http://localhost:" + Phone.serverPort + "/scores";
        HttpServer server = ScoreServer.start(Phone.serverPort);
        try {
            endGame(40);
            Phone.key(Phone.SOFT_LEFT); // Yes: the country picker first
            assertEquals(Phone.COUNTRY, GameCanvas.screenState);
            // FIRE takes the picker's first country, Algeria in the expected list.
            Phone.key(Phone.FIRE);
            enterName("Ann");
            endGame(70);
            Phone.key(Phone.SOFT_LEFT);
            Phone.key(Phone.LEFT); // a wraps to z
            Phone.key(Phone.RIGHT);
            Phone.key(Phone.LEFT);
            Phone.keys(Phone.UP, 2); // Zambia wraps to other, then Zimbabwe
            Phone.key(Phone.FIRE);
            enterName("Zed");
            // Each send runs on its own thread after the name screen closes, so the server's list
            // is polled directly.
            Phone.waitUntil("both on the server", () -> {
                try (java.io.InputStream in = new URL(list).openStream()) {
                    return new String(in.readAllBytes()).contains("Ann");
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            });
            Phone.keys(Phone.DOWN, 4);
            // The server sorts best first.
            assertEquals("1. Zed 70 Zimbabwe\n2. Ann 40 Algeria\n", scorecard());
        } finally {
            server.stop(0);
        }
        // With the server stopped, the fetch fails and its message is shown.
        assertTrue(scorecard().startsWith("The Global Scorecard could not be reached"));
        Phone.key(Phone.FIRE);
        Phone.key(Phone.SOFT_RIGHT); // Back
        assertEquals(Phone.MAIN_MENU, GameCanvas.screenState);

        endGame(1000);
        Phone.key(Phone.SOFT_LEFT);
        Phone.key(Phone.FIRE);
        enterName("Off");
        // The failed send shows an Alert over the canvas, but the rank and the record were saved
        // before the send.
        Phone.shown(Alert.class);
        assertEquals("saved all the same", "Off", BofP_N60.playerNames[0]);
        assertTrue(NameEntryScreen.defaultSettings.startsWith("Off@1000/"));
    }
}
