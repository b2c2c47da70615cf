package lifeVenture.main;

import javax.microedition.lcdui.Graphics;

/**
 * The game's top-level module, driven by MainCanvas: initGame once, then update and paint every
 * frame; pauseGame and resumeGame follow the canvas being hidden and shown.
 */
public abstract class GameModule {

    public abstract void initGame();

    public abstract void update();

    public abstract void paint(Graphics g);

    public abstract void pauseGame();

    public abstract void resumeGame();
}
