/*
 * Draws one resource fetched from ResourceCache at a position stored as shorts, stepping through
 * frames of one of its sequences. The constructor loads the resource with the keep flag. After
 * release drops it, getResource loads it again, so draw, update and getAnimation still work.
 * update treats lastTime as when the current frame began and lets Resource.advanceFrame decide, on
 * a 100 ms period, whether a new frame is due.
 */
package game.draw;

import javax.microedition.lcdui.Graphics;

import res.Animation;
import res.ResourceCache;
import res.Resource;

public final class Sprite {
	public int resourceId;
	Resource resource;
	public int anchor;
	public int transform;
	public short x;
	public short y;
	private int sequenceId;
	private int frame;
	public long lastTime;
	public boolean cached;

	public Sprite(int resId, int seqId, int anchor0, int px, int py, int transform0, boolean flag, boolean keep) {
		lastTime = System.currentTimeMillis();
		initPosition(px, py);
		resourceId = resId;
		cached = keep;
		resource = ResourceCache.get(resId, keep);
		anchor = anchor0;
		transform = transform0;
		sequenceId = seqId;
	}

	private void initPosition(int x0, int y0) {
		setPosition(x0, y0);
	}

	public final void draw(Graphics g) {
		Resource.draw(g, getResource(), x, y, sequenceId, anchor, frame, transform, 0);
	}

	// 0: no frame change, 1: advanced, 2: wrapped back to the first frame
	public final int update() {
		long curTime = System.currentTimeMillis();
		int nextFrame = Resource.advanceFrame(getResource(), sequenceId, frame, lastTime, curTime, 100L);
		if (nextFrame >= 0) {
			// The byte cast, also used by setFrame and setSequenceId, means a value such as 200 is
			// stored as -56.
			frame = (byte) nextFrame;
			// lastTime moves only when the frame changes, so time keeps adding up across calls
			// that return 0.
			lastTime = curTime;
			return nextFrame != 0 ? 1 : 2;
		}
		return 0;
	}

	public final int getFrame() {
		return frame;
	}

	public final int getSequenceId() {
		return sequenceId;
	}

	public final void setFrame(int frm) {
		frame = (byte) frm;
	}

	public final void setSequenceId(int idx) {
		sequenceId = (byte) idx;
	}

	public final int getFrameValue(int index) {
		Animation animation = getAnimation();
		if (animation == null)
			return -1;
		return animation.frameValue(index);
	}

	public final Resource getResource() {
		if (resource == null)
			resource = ResourceCache.get(resourceId, cached);
		return resource;
	}

	public final Animation getAnimation() {
		Resource resource = getResource();
		if (resource != null && (resource instanceof Animation))
			return (Animation) resource;
		return null;
	}

	public final void setPosition(int x0, int y0) {
		x = (short) x0;
		y = (short) y0;
	}

	public final void release() {
		ResourceCache.release(resourceId);
		resource = null;
	}
}
