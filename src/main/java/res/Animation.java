package res;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A resource played as sequences of frames.
 */
public final class Animation extends Resource {

	Animation(int id, Image image, int frameWidth, int frameHeight, int[][] sequences, int size) {
		super(id, image, frameWidth, frameHeight, sequences, size);
	}

	/** The number of frames in sequence seq. */
	public final int frameValue(int seq) {
		return sequences[seq].length;
	}

	/** Fetched through the cache and kept there. */
	public static final Animation load(int id) {
		return (Animation) ResourceCache.get(id, true);
	}

	/** Every frame of a resource has the same width. */
	public static final int frameWidth(Animation a, int frame) {
		return a.frameWidth;
	}

	public static final void drawImage(Graphics g, Resource r, int x, int y, int seq, int anchor, int frame, int transform, int last) {
		draw(g, r, x, y, seq, anchor, frame, transform, last);
	}
}
