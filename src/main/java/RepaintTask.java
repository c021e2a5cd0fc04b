import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;

/**
 * Repaints the canvas on each timer tick. The canvas's paint is also the game's clock.
 */
public final class RepaintTask extends TimerTask {

    private final Canvas canvas;

    public RepaintTask(Canvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        // This only asks for a paint; the canvas paints later on the UI thread.
        canvas.repaint();
    }
}
