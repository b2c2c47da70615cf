package res;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into frames of one size, left to right and top to bottom, and the sequences of
 * frame numbers played from it.
 */
public class Resource {
	public int id;
	Image image;
	int frameWidth;
	int frameHeight;
	int[][] sequences;
	/** Bytes of the image file, counted against the cache's budget. */
	int size;

	Resource(int id, Image image, int frameWidth, int frameHeight, int[][] sequences, int size) {
		this.id = id;
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		this.sequences = sequences;
		this.size = size;
	}

	/**
	 * seq >= 0 draws frame `frame` of sequence seq, seq < 0 draws frame number `frame`; transform
	 * is a MIDP Sprite.TRANS_* value and anchor 0 means top-left. last is not used.
	 */
	public static final void draw(Graphics g, Resource r, int x, int y, int seq, int anchor, int frame, int transform, int last) {
		int index = seq >= 0 ? r.sequences[seq][frame] : frame;
		int columns = r.image.getWidth() / r.frameWidth;
		g.drawRegion(r.image, index % columns * r.frameWidth, index / columns * r.frameHeight, r.frameWidth, r.frameHeight,
				transform, x, y, anchor == 0 ? Graphics.TOP | Graphics.LEFT : anchor);
	}

	/**
	 * The next frame of the sequence once interval ms have passed since lastTime, 0 after its last
	 * frame, else -1.
	 */
	public static final int advanceFrame(Resource r, int seq, int frame, long lastTime, long now, long interval) {
		if (now - lastTime < interval)
			return -1;
		return frame + 1 < r.sequences[seq].length ? frame + 1 : 0;
	}
}
