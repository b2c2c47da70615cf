package lifeVenture.main;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import game.GameData;
import game.ui.Fonts;
import util.MiscUtil;

/**
 * Full-screen canvas that runs the module: initGame once, then a loop thread that takes the new
 * input, updates and repaints GameData.frameRate times a second. Key and pointer events go to
 * Fonts; hiding the canvas pauses the module and showing it resumes it.
 */
public final class MainCanvas extends Canvas implements Runnable {

    public static int screenWidth = 240;
    public static int screenHeight = 320;
    private GameModule module;

    public MainCanvas(GameModule module) {
        setFullScreenMode(true);
        this.module = module;
        module.initGame();
        new Thread(this).start();
    }

    public final void run() {
        long frameTime = 1000 / GameData.frameRate;
        while (true) {
            long start = System.currentTimeMillis();
            // The keys and taps that came since the last frame, even while it ran, count for this
            // one.
            Fonts.resetInput(null);
            module.update();
            repaint();
            serviceRepaints();
            MiscUtil.sleep(frameTime - (System.currentTimeMillis() - start));
        }
    }

    protected final void paint(Graphics g) {
        module.paint(g);
    }

    protected final void keyPressed(int keyCode) {
        Fonts.keyPressed(keyCode, getGameAction(keyCode));
    }

    protected final void pointerPressed(int x, int y) {
        Fonts.pointerPressed(x, y);
    }

    protected final void hideNotify() {
        module.pauseGame();
    }

    protected final void showNotify() {
        module.resumeGame();
    }
}
