package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

import res.Animation;
import res.Resource;
import util.MiscUtil;
import util.MusicPlayer;

/**
 * The game's shared data and the main screen.
 */
public final class GameData {

    /** Updates a second: CountdownTimer counts in them, and Sprite steps its frames every 100 ms. */
    public static int frameRate = 10;
    /** The save record: 0 money, 1..4 the stats. */
    public static int[] saveValues = new int[10];

    public static Image loadingImage;
    public static Image loadingBar;
    public static Image[] headImages = new Image[10];
    public static Image speechBubbleImage;

    public static Animation orderBackground;
    /** The order icons, one per dish kind 0..10. */
    public static Animation[] dishIcons = new Animation[11];
    public static Animation hungerBarBack;
    public static Animation hungerBarFill;
    public static Animation hudBackground;
    public static Animation hudBackgroundAlt;
    public static Animation hudOverlay;
    public static Animation hudIcon;

    /** In mode 1 hunger never drains; in mode 3 a dish pays and feeds twice. */
    public static int gameMode = 0;
    /** [0] best combo, [1] dishes served, [2] guests gone full, [3] guests starved. */
    public static int[][] stats = new int[4][1];
    public static int combo;
    public static long money;
    public static boolean hudFlashing;
    public static int frameCounter;
    /** The number drawn at the HUD's top right. */
    public static int hudNumber;

    /** The full-screen background resource; its frames are the backgrounds. */
    static final int BACKGROUND = 119;

    public GameData() {
    }

    public final void update() {
        frameCounter++;
    }

    public final void paint(Graphics g) {
    }

    /**
     * The images the main screen draws directly.
     */
    public static final void loadAssets() {
        speechBubbleImage = MiscUtil.createImage("/png/speech.png");
    }

    public static final void cleanUp() {
        System.gc();
    }

    public static final void drawBackground(Graphics g, int index) {
        Resource.draw(g, Animation.load(BACKGROUND), 0, 0, -1, 0, index, 0, 0);
    }

    /**
     * The loading panel behind the heads, the bar and the text.
     */
    public static final void drawFrame(Graphics g) {
        g.setColor(0xffffff);
        g.fillRoundRect(6, 88, 228, 120, 16, 16);
    }

    /**
     * done of total, as a part of full.
     */
    public static final int progressWidth(int done, int total, int full) {
        return done * full / total;
    }

    public static final int scale(int value, int max, int full) {
        return progressWidth(value, max, full);
    }

    /**
     * While music is on, a short tone: the effect id picks its note, length is in tenths of a
     * second.
     */
    public static final void playEffect(int id, int length) {
        if (MusicPlayer.musicEnabled) {
            try {
                Manager.playTone(72 - id * 12, length * 100, 80);
            } catch (MediaException e) {
                e.printStackTrace();
            }
        }
    }
}
