/*
 * Shows the global scorecard. start puts Loading... into the form's one text item and runs run on
 * a new thread, which fetches the list through exchange with a null body and replaces the text
 * with the answer or an error message. Back returns to the midlet's canvas and calls resetState.
 * exchange is static, so NameEntryScreen also posts scores through it; both take the address from
 * the same JAD property.
 */
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/**
 * Shows the global scorecard fetched from the game's score server
 */
public final class ScorecardScreen extends Form implements CommandListener, Runnable {

    /** JAD property holding the score server's address */
    static final String SERVER_PROPERTY = "Score-Server-URL";

    private BofP_N60 midlet;
    private StringItem list = new StringItem(null, "");

    public ScorecardScreen(BofP_N60 midlet) {
        super("Global Scorecard");
        this.midlet = midlet;
        append(list);
        addCommand(new Command("Back", Command.BACK, 1));
        setCommandListener(this);
    }

    /** Fetches the list off the UI thread. */
    public final void start() {
        list.setText("Loading...");
        new Thread(this).start();
    }

    public final void run() {
        String text;
        try {
            // A null body sends no POST, so the server answers with its current list.
            text = exchange(midlet.getAppProperty(SERVER_PROPERTY), null);
        } catch (Exception e) {
            // A failure, including a non-200 status that exchange turns into an IOException, still
            // replaces Loading... with this message.
            text = "The Global Scorecard could not be reached: " + e;
        }
        list.setText(text);
    }

    public final void commandAction(Command c, Displayable d) {
        Display.getDisplay(midlet).setCurrent(midlet.canvas);
        midlet.resetState();
    }

    /**
     * Sends body to the score server, or only asks it when body is null.
     * @return the server's answer
     */
    static String exchange(String url, String body) throws IOException {
        HttpConnection connection = (HttpConnection) Connector.open(url);
        try {
            if (body != null) {
                // Set before the output stream is opened, while the connection is still being set
                // up.
                connection.setRequestMethod(HttpConnection.POST);
                OutputStream out = connection.openOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // Asking for the status sends the request; any status but 200 throws, e.g. "HTTP 404".
            if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            InputStream in = connection.openInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            // Read byte by byte until -1, so the answer's length need not be known.
            for (int b = in.read(); b != -1; b = in.read()) {
                answer.write(b);
            }
            in.close();
            return new String(answer.toByteArray(), "UTF-8");
        } finally {
            connection.close();
        }
    }
}
