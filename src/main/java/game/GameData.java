package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;

import game.element.Element;
import game.element.Guest;
import game.ui.Fonts;
import res.Animation;
import res.Resource;
import util.MiscUtil;
import util.MusicPlayer;
import util.NumberRenderer;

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
    static final int GUEST_SPRITE = 116;
    /** Each guest's sprite origin by seat: 0 top, 1 left, 2 bottom, 3 right. */
    static final short[][] GUEST_ORIGINS = { { 100, 48 }, { 10, 146 }, { 100, 230 }, { 190, 146 } };
    /** The guest sprite's sequences: waiting, eating, hungry, leaving full, starved, content. */
    static final int[] GUEST_SEQUENCES = { 0, 1, 2, 3, 4, 5 };
    /** The number key that serves each seat: 2 top, 4 left, 8 bottom, 6 right. */
    static final int[] SERVE_KEYS = { 2, 4, 8, 6 };
    /** Where the picked dish is drawn, and tapped to take the next one. */
    static final int[] TABLE_CENTRE = { 107, 148, 26, 25 };

    public Guest[] guests = new Guest[4];
    /** The dish the player serves next, drawn under the marker. */
    public Element pickedDish = new Element(0);
    private Element marker = new Element();

    /**
     * Money and the stats come back from the save; the four guests sit down and start waiting.
     */
    public GameData() {
        money = saveValues[0];
        for (int i = 0; i < stats.length; i++) {
            stats[i][0] = saveValues[i + 1];
        }
        orderBackground = Animation.load(46);
        hungerBarBack = Animation.load(63);
        hungerBarFill = Animation.load(67);
        hudBackground = Animation.load(6);
        hudBackgroundAlt = Animation.load(28);
        hudOverlay = Animation.load(34);
        hudIcon = Animation.load(45);
        Assets.markerIcon = Animation.load(68);
        for (int kind = 0; kind < 11; kind++) {
            Assets.elementIcons[kind] = Animation.load(70 + kind);
            Assets.elementEffects[kind] = Animation.load(84 + kind);
            dishIcons[kind] = Animation.load(96 + kind);
        }
        marker.setVariant(3);

        for (byte seat = 0; seat < guests.length; seat++) {
            // Seats 0 and 2 lay their plates in a row, seats 1 and 3 in a column.
            guests[seat] = new Guest(MiscUtil.randomInRange(0, 15), (byte) (seat % 2), seat);
            guests[seat].setup((short) GUEST_SPRITE, GUEST_ORIGINS[seat], GUEST_SEQUENCES);
            guests[seat].startWaiting();
        }
    }

    public final void update() {
        frameCounter++;
        // Left and right step through the dish kinds 0..10; a tap on the table's centre takes the
        // next one.
        if (Fonts.isKeyPressed(1 << 14)) {
            pickedDish = new Element((pickedDish.kind + 10) % 11);
        } else if (Fonts.isKeyPressed(1 << 15)
                || Fonts.isPointerInRect(TABLE_CENTRE[0], TABLE_CENTRE[1], TABLE_CENTRE[2], TABLE_CENTRE[3])) {
            pickedDish = new Element((pickedDish.kind + 1) % 11);
        }

        for (int seat = 0; seat < guests.length; seat++) {
            Guest guest = guests[seat];
            int[] rect = guest.speechRects[seat];
            if (Fonts.isKeyPressed(1 << SERVE_KEYS[seat]) || Fonts.isPointerInRect(rect[0], rect[1], rect[2], rect[3])) {
                guest.placeDish(new Element(pickedDish.kind), guest.layout);
            }
            guest.update();
        }
        hudNumber = combo;

        // Money or a stat that differs from the save is written back, once a frame.
        boolean changed = (int) money != saveValues[0];
        saveValues[0] = (int) money;
        for (int i = 0; i < stats.length; i++) {
            changed |= stats[i][0] != saveValues[i + 1];
            saveValues[i + 1] = stats[i][0];
        }
        if (changed) {
            SaveManager.writeSave();
        }
    }

    public final void paint(Graphics g) {
        for (int seat = 0; seat < guests.length; seat++) {
            guests[seat].render(g);
        }
        pickedDish.draw(g, TABLE_CENTRE[0], TABLE_CENTRE[1]);
        marker.draw(g, TABLE_CENTRE[0], TABLE_CENTRE[1] - 10);
        NumberRenderer.drawHud(g);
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
