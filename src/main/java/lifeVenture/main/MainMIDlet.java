/*
 * Keeps the running MIDlet in a static field so that setDisplay can reach its Display from any
 * code, and builds the canvas once.
 */
package lifeVenture.main;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import game.GameMain;

/**
 * The MIDlet the phone starts: the first startApp creates the canvas with the game and shows it.
 */
public final class MainMIDlet extends MIDlet {

    private static MainMIDlet instance = null;
    private MainCanvas canvas;

    public MainMIDlet() {
        // getInstance returns null until the phone has constructed the MIDlet.
        instance = this;
    }

    public static final MainMIDlet getInstance() {
        return instance;
    }

    public static final void setDisplay(Displayable displayable) {
        Display.getDisplay(instance).setCurrent(displayable);
    }

    public final MainCanvas getCanvas() {
        return canvas;
    }

    protected final void startApp() {
        // Without this check, a startApp after a pause would build a second canvas, module and
        // loop thread.
        if (canvas == null) {
            canvas = new MainCanvas(new GameMain());
            setDisplay(canvas);
        }
    }

    protected final void pauseApp() {
    }

    protected final void destroyApp(boolean unconditional) {
    }
}
