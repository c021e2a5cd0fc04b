// Stand-in for Nokia's UI API class, which no registry serves: a Canvas in full-screen mode and
// nothing more. It goes into the game's jar so the emulator finds it, as a phone would have it.
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Accepts commands, unlike Nokia's FullCanvas.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }
}
