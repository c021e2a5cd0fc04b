import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;

/**
 * Takes the player's name for a score, ranks it in the top five and saves them on the phone
 */
public final class NameEntryScreen extends TextBox implements CommandListener {

    private static final String STORE_NAME = "settings";

    /** the top five, in the format BofP_N60.loadSettings parses */
    static String defaultSettings = "A@50/B*40~C^30(D)20!E#10%";

    private BofP_N60 midlet;
    private boolean submit;
    private int score;

    public NameEntryScreen(BofP_N60 midlet) {
        // The box takes at most 10 characters of any kind.
        super("Enter your name", "", 10, TextField.ANY);
        this.midlet = midlet;
        addCommand(new Command("OK", Command.OK, 1));
        setCommandListener(this);
    }

    /** Reads the saved top five into defaultSettings; with nothing saved, the built-in one stays. */
    static void reset() {
        try {
            // true creates the store when it is missing, so the first run opens an empty store
            // rather than failing.
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            if (store.getNumRecords() > 0) {
                // The top five is always kept as record 1, the ID the first record added to a
                // store gets.
                defaultSettings = new String(store.getRecord(1), "UTF-8");
            }
            store.closeRecordStore();
        } catch (Exception e) {
            // On any failure defaultSettings keeps its current value.
            e.printStackTrace();
        }
    }

    /**
     * @param submit whether the score also goes to the global scorecard
     * @param score the score to enter
     */
    public final void prepare(boolean submit, int score) {
        this.submit = submit;
        this.score = score;
        // Clears the last player's name so each entry starts empty.
        setString("");
    }

    public final void commandAction(Command c, Displayable d) {
        String name = getString();
        String[] names = BofP_N60.playerNames;
        int[] scores = BofP_N60.playerScores;
        //find the rank: the first entry this score beats
        int rank = 5;
        while (rank > 0 && score > scores[rank - 1]) {
            rank--;
        }
        // Copies from the bottom up so each entry moves before it is overwritten; the old fifth
        // falls off, and rank 5 shifts nothing.
        for (int i = 4; i > rank; i--) {
            names[i] = names[i - 1];
            scores[i] = scores[i - 1];
        }
        if (rank < 5) {
            names[rank] = name;
            scores[rank] = score;
        }
        // The separators must stay in this order for loadSettings to read the string back.
        defaultSettings = names[0] + "@" + scores[0] + "/" + names[1] + "*" + scores[1] + "~" + names[2] + "^"
                + scores[2] + "(" + names[3] + ")" + scores[3] + "!" + names[4] + "#" + scores[4] + "%";
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            byte[] record = defaultSettings.getBytes("UTF-8");
            // Overwrites record 1 once it exists, so the store never grows past one record.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, record, 0, record.length);
            } else {
                store.addRecord(record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The save and the return to the canvas come before the send, so a failed send still
        // leaves the score saved and the game usable.
        Display.getDisplay(midlet).setCurrent(midlet.canvas);
        midlet.resetState();
        if (submit) {
            // One entry per line (name, score, country), the body the score server splits on
            // newlines.
            final String entry = name + "\n" + score + "\n" + BofP_N60.selectedCountry;
            final Display display = Display.getDisplay(midlet);
            //sent off the UI thread; a failure shows once the canvas is back
            new Thread() {
                public void run() {
                    try {
                        ScorecardScreen.exchange(midlet.getAppProperty(ScorecardScreen.SERVER_PROPERTY), entry);
                    } catch (Exception e) {
                        final Alert failure = new Alert("Global Scorecard", "Your score could not be sent: " + e,
                                null, AlertType.ERROR);
                        // callSerially puts the alert on the UI thread; once it is dismissed the
                        // canvas shows again.
                        display.callSerially(new Runnable() {
                            public void run() {
                                display.setCurrent(failure, midlet.canvas);
                            }
                        });
                    }
                }
            }.start();
        }
    }
}
