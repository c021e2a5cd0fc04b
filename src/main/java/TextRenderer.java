import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws text with bitmap fonts. A font image is one row of equal-width glyphs for the printable
 * ASCII characters from space to '~', in order.
 */
public final class TextRenderer {

    private static final int FIRST_CHAR = ' ';
    /**
     * 95 glyphs; a font image 570 pixels wide gives glyphs 6 wide.
     */
    private static final int GLYPHS = '~' - ' ' + 1;

    /** the screen width the layout assumes */
    private final int width;

    private String title = "";
    private String text;
    private int lineLength;
    private Vector lines = new Vector();

    /**
     * @param width screen width
     * @param height screen height; the frames are laid out from the top, so only the width is kept
     */
    public TextRenderer(int width, int height) {
        this.width = width;
    }

    /** Draws one line centred on x, its top at y. */
    public static void drawText(Graphics g, String text, int x, int y, Image font) {
        // Integer halving: 10 glyphs of 6 pixels centred on 88 start at 58.
        drawLine(g, text, x - text.length() * (font.getWidth() / GLYPHS) / 2, y, font);
    }

    private static void drawLine(Graphics g, String text, int left, int y, Image font) {
        int glyphWidth = font.getWidth() / GLYPHS;
        for (int i = 0; i < text.length(); i++) {
            drawGlyph(g, text.charAt(i), left + i * glyphWidth, y, font, glyphWidth);
        }
    }

    /** Draws one line centred on x and on y. */
    public static void drawCentered(Graphics g, String text, int x, int y, Image font) {
        drawText(g, text, x, y - font.getHeight() / 2, font);
    }

    private static void drawGlyph(Graphics g, char c, int x, int y, Image font, int glyphWidth) {
        // a space, or a character the font lacks, leaves its place blank
        if (c <= FIRST_CHAR || c >= FIRST_CHAR + GLYPHS) {
            return;
        }
        // The clip is saved so the glyph's narrower clip is undone for later drawing.
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        // clipRect intersects, so a glyph never draws outside the caller's clip either.
        g.clipRect(x, y, glyphWidth, font.getHeight());
        // Shifts the strip left so only glyph c falls in the clip; 'A' is glyph 33, so the strip
        // starts 33 glyph widths left of x.
        g.drawImage(font, x - (c - FIRST_CHAR) * glyphWidth, y, Graphics.TOP | Graphics.LEFT);
        g.setClip(clipX, clipY, clipWidth, clipHeight);
    }

    /** Sets the title and the text, broken at spaces into lines of at most n characters. */
    public void setText(String title, String text, int n) {
        this.title = title;
        // The title always updates; the lines are rebuilt only when the text or width changes.
        if (text.equals(this.text) && n == lineLength) {
            return;
        }
        this.text = text;
        lineLength = n;
        lines.removeAllElements();
        StringBuffer line = new StringBuffer();
        int start = 0;
        while (start < text.length()) {
            // Two spaces in a row give an empty word, which adds an extra space to the line.
            int end = text.indexOf(' ', start);
            if (end < 0) {
                end = text.length();
            }
            String word = text.substring(start, end);
            // A break happens only when the line already holds something, so a word longer than n
            // gets a line of its own that exceeds n.
            if (line.length() > 0 && line.length() + 1 + word.length() > n) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            if (line.length() > 0) {
                line.append(' ');
            }
            line.append(word);
            // Skips the space; at the last word this passes the end and stops the loop.
            start = end + 1;
        }
        if (line.length() > 0) {
            lines.addElement(line.toString());
        }
    }

    /** Draws the title centred at top, then the lines below it from the left margin, lineHeight apart. */
    public void drawFrame(Graphics g, int top, int margin, int lineHeight, Image titleFont, Image textFont) {
        drawText(g, title, width / 2, top, titleFont);
        for (int i = 0; i < lines.size(); i++) {
            // The first line sits one lineHeight below top, under the title.
            drawLine(g, (String) lines.elementAt(i), margin, top + (i + 1) * lineHeight, textFont);
        }
    }
}
