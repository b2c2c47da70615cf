package game.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;

/**
 * The game's font and its input. A key or a tap counts from the first resetInput after its event
 * until the next one, so each is seen by the updates of one frame. Key bits: bit n for the number
 * key n, 10 '*', 11 '#', 12 up, 13 down, 14 left, 15 right, 16 fire, 17 the left soft key
 * (131072) and 18 the right one (262144).
 */
public final class Fonts {

    public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    /** The same font, measured by text layout. */
    public static Font defaultFont = font;

    /** The keys and the tap that came since the last resetInput. */
    private static int keys = 0;
    private static boolean tapped = false;
    private static int tapX;
    private static int tapY;
    /** The keys and the tap that the updates see until the next resetInput. */
    private static int frameKeys = 0;
    private static boolean frameTapped = false;
    private static int frameTapX;
    private static int frameTapY;

    public static final synchronized void keyPressed(int keyCode, int gameAction) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            keys |= 1 << (keyCode - Canvas.KEY_NUM0);
        } else if (keyCode == Canvas.KEY_STAR) {
            keys |= 1 << 10;
        } else if (keyCode == Canvas.KEY_POUND) {
            keys |= 1 << 11;
        } else if (keyCode == -6) {
            // The emulator's devices send -6 and -7 for the left and right soft keys.
            keys |= 1 << 17;
        } else if (keyCode == -7) {
            keys |= 1 << 18;
        } else if (gameAction == Canvas.UP) {
            keys |= 1 << 12;
        } else if (gameAction == Canvas.DOWN) {
            keys |= 1 << 13;
        } else if (gameAction == Canvas.LEFT) {
            keys |= 1 << 14;
        } else if (gameAction == Canvas.RIGHT) {
            keys |= 1 << 15;
        } else if (gameAction == Canvas.FIRE) {
            keys |= 1 << 16;
        }
    }

    public static final synchronized void pointerPressed(int x, int y) {
        tapped = true;
        tapX = x;
        tapY = y;
    }

    public static final boolean isKeyPressed(int mask) {
        return (frameKeys & mask) != 0;
    }

    public static final boolean isPointerInRect(int x, int y, int w, int h) {
        return frameTapped && frameTapX >= x && frameTapX < x + w && frameTapY >= y && frameTapY < y + h;
    }

    /**
     * Clears the keys and the tap the updates saw, and hands them the ones that came since the
     * last call; the argument is not used.
     */
    public static final synchronized void resetInput(Object unused) {
        frameKeys = keys;
        frameTapped = tapped;
        frameTapX = tapX;
        frameTapY = tapY;
        keys = 0;
        tapped = false;
    }
}
