/*
 * Starts the game once, then checks resource rules through their public calls. A Graphics that
 * records each drawRegion call as text captures the draws. advanceFrame's return value shows the
 * frame timing, and assertSame and assertNotSame show what the cache keeps.
 */
package res;

import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import lifeVenture.main.GameRun;

/**
 * The rules the screens draw and animate by: frames picked from the index's sequences, their
 * timing, and what the cache keeps.
 */
public class ResourceTest {

    @BeforeClass
    public static void startTheGame() {
        // Runs once before any test in the class, so each test works against a started game.
        GameRun.start();
    }

    @Test
    public void framesComeFromTheSequenceOrTheFrameNumber() {
        final Vector regions = new Vector();
        // Only drawRegion is overridden; each call becomes one entry giving source x,y, size,
        // transform, destination and anchor.
        Graphics g = new Graphics() {
            public void drawRegion(Image image, int sx, int sy, int w, int h, int transform, int x, int y, int anchor) {
                regions.addElement(sx + "," + sy + " " + w + "x" + h + " t" + transform + " @" + x + "," + y + " a" + anchor);
            }
        };
        // The bubble's sequence 1 repeats frame 1; with seq < 0 the frame is the frame number.
        Resource.draw(g, Animation.load(43), 5, 6, 1, 0, 3, 0, 0);
        Resource.draw(g, Animation.load(54), 5, 6, -1, 0, 13, 5, 0);
        Resource.draw(g, Animation.load(54), 5, 6, 19, Graphics.BOTTOM | Graphics.RIGHT, 0, 0, 0);
        // Anchor 0 is recorded as 20, which is Graphics.TOP | Graphics.LEFT, while BOTTOM | RIGHT
        // comes through as 40.
        assertEquals("[30,0 30x24 t0 @5,6 a20, 104,0 8x12 t5 @5,6 a20, 152,0 8x12 t0 @5,6 a40]", regions.toString());
    }

    @Test
    public void theNextFrameComesOnlyOnceTheIntervalHasPassed() {
        Animation bubble = Animation.load(43);
        assertEquals(10, bubble.frameValue(0));
        // An elapsed 99 against an interval of 100 yields -1, meaning no new frame; at exactly
        // 100, frame 3 moves on to 4.
        assertEquals(-1, Resource.advanceFrame(bubble, 0, 3, 1000, 1099, 100));
        assertEquals(4, Resource.advanceFrame(bubble, 0, 3, 1000, 1100, 100));
        // From frame 9 the next frame is 0, so the sequence wraps.
        assertEquals(0, Resource.advanceFrame(bubble, 0, 9, 1000, 1100, 100));
    }

    @Test
    public void theCacheKeepsOnlyWhatItIsAskedToWithinItsBudget() {
        assertNull(ResourceCache.get(1, true));
        assertNotSame(ResourceCache.get(80, false), ResourceCache.get(80, false));
        Resource kept = ResourceCache.get(80, true);
        assertSame(kept, ResourceCache.get(80, false));
        ResourceCache.release(80);
        assertNotSame(kept, ResourceCache.get(80, false));

        int budget = ResourceLoader.budget;
        // With the budget at 0, even a request to keep gives a fresh resource each time; the old
        // budget is put back so later tests see it.
        ResourceLoader.budget = 0;
        assertNotSame(ResourceCache.get(80, true), ResourceCache.get(80, true));
        ResourceLoader.budget = budget;

        // A sprite lets go of its resource again before it fetched it back.
        game.draw.Sprite sprite = new game.draw.Sprite(80, 0, 0, 0, 0, 0, false, true);
        sprite.release();
        sprite.release();
    }

    @Test
    public void aSeparatorOfTwoCharactersSplitsLikeOne() {
        assertArrayEquals(new String[] { "a", "b" }, util.MiscUtil.split("a, b", ", "));
        assertArrayEquals(new String[] { "ab" }, util.MiscUtil.split("ab", ", "));
    }
}
