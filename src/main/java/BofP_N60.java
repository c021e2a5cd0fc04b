/*
 * Game entry point as a MIDlet: its constructor builds the single GameCanvas, resets the name
 * entry screen and fills the top-five table from NameEntryScreen.defaultSettings, and startApp
 * then shows that canvas. Shared game state (game over, pause, sound, level, score, chosen
 * country, top-five names and scores) sits in public static fields that the canvas and the game
 * loop read and write directly.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

/**
 * Midlet class for the shooter game
 */
public class BofP_N60 extends MIDlet {

    public GameCanvas canvas;

    //public static states
    public static boolean gameOver;
    public static boolean paused;
    public static boolean soundEnabled;
    public static int level;
    public static int score;
    public static String selectedCountry;
    public static String stateText;
    public static String pendingText;

    /**
     * Top-five table with index 0 first; loadSettings overwrites it in order, so a parse error
     * partway leaves the later entries as they were.
     */
    public static String[] playerNames = {"A", "B", "C", "D", "E"};
    public static int[] playerScores = {0, 0, 0, 0, 0};

    public BofP_N60() {
        canvas = new GameCanvas(this);
        NameEntryScreen.reset();
        //retrieve saved settings
        BofP_N60.loadSettings(NameEntryScreen.defaultSettings);

    }

    public void destroyApp(boolean unconditional)
            throws MIDletStateChangeException {
        // A conditional destroy request is ignored and the MIDlet keeps running.
        if (unconditional) {
            notifyDestroyed();
        }
    }

    public final void resetState() {
        GameCanvas.screenState = GameCanvas.SCREEN_MAIN_MENU;
    }

    protected void pauseApp() {

    }

    protected void startApp()
            throws MIDletStateChangeException {
        Display.getDisplay(this).setCurrent(canvas);
    }

    //parses the top five names and scores from the settings string
    static void loadSettings(String settings) {

        System.out.println("settings " + settings);
        try {
            // Expected layout is name@score/name*score~name^score(name)score!name#score%, where
            // the first occurrence of each delimiter ends a field; e.g. "ANN@120/..." gives
            // playerNames[0] "ANN" and playerScores[0] 120.
            playerNames[0] = settings.substring(0, settings.indexOf('@'));
            playerScores[0] = Integer.parseInt(settings.substring(settings.indexOf('@') + 1, settings.indexOf('/')));
            playerNames[1] = settings.substring(settings.indexOf('/') + 1, settings.indexOf('*'));
            playerScores[1] = Integer.parseInt(settings.substring(settings.indexOf('*') + 1, settings.indexOf('~')));
            playerNames[2] = settings.substring(settings.indexOf('~') + 1, settings.indexOf('^'));
            playerScores[2] = Integer.parseInt(settings.substring(settings.indexOf('^') + 1, settings.indexOf('(')));
            playerNames[3] = settings.substring(settings.indexOf('(') + 1, settings.indexOf(')'));
            playerScores[3] = Integer.parseInt(settings.substring(settings.indexOf(')') + 1, settings.indexOf('!')));
            playerNames[4] = settings.substring(settings.indexOf('!') + 1, settings.indexOf('#'));
            playerScores[4] = Integer.parseInt(settings.substring(settings.indexOf('#') + 1, settings.indexOf('%')));

        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Here is an exception in reading Game settings" + e);
        }
    }


}
