/*
 * Holds one game element's kind, size and display state, and draws it with Assets icons or
 * effects. Which image is drawn depends on both phase and variant. An optional CountdownTimer runs
 * a frame countdown for the element. It is created by setAnimation, moved forward by
 * updateAnimation and read through getAnimationFrame and isAnimationDone.
 */
package game.element;

import game.Assets;

import javax.microedition.lcdui.Graphics;

import res.Resource;
import util.CountdownTimer;

public final class Element {

    public int kind;
    public int size;
    private int variant;
    private int phase;
    public int markerSequence;

    /**
     * The one-argument constructor indexes this by kind, so kind must be 0 to 10; kind 5 gives
     * size 15, and kind 11 throws.
     */
    public byte[] sizes = { 4, 4, 4, 8, 10, 15, 18, 25, 30, 40, 50 };
    CountdownTimer animator;

    public Element(int kind0) {
        markerSequence = -1;
        kind = kind0;
        size = sizes[kind];
    }

    /**
     * Leaves kind and size at 0, so size here differs from sizes[0], which is 4.
     */
    public Element() {
        markerSequence = -1;
    }

    /**
     * Only four pairs draw anything: phase 0 with variant 0 or 3, and any nonzero phase with
     * variant 1 or 2.
     */
    public final void draw(Graphics g, int x, int y) {
        if (phase == 0) {
            if (variant == 0) {
                Resource.draw(g, Assets.elementIcons[kind], x, y, -1, 0, 0, 0, 0);
                return;
            }
            if (variant == 3) {
                Resource.draw(g, Assets.markerIcon, x, y, markerSequence, 0, 0, 0, 0);
                return;
            }
        } else {
            if (variant == 1) {
                Resource.draw(g, Assets.elementEffects[kind], x, y, -1, 0, 0, 5, 0);
                return;
            }
            if (variant == 2) {
                Resource.draw(g, Assets.elementEffects[kind], x, y, -1, 0, 0, 0, 0);
            }
        }
    }

    public final void setAnimation(int frameCount) {
        animator = CountdownTimer.create(frameCount);
        animator.setPaused(false);
    }

    public final void setAnimationPosition(int timeIndex) {
        if (animator != null) {
            animator.reset(timeIndex);
        }
    }

    public final void setPlaying(boolean playing) {
        if (animator != null) {
            animator.setPaused(playing);
        }
    }

    public final void updateAnimation() {
        if (animator != null && !animator.isPaused()) {
            animator.tick();
            // After a tick the count is clamped, so it never stays below 0.
            if (animator.getCount() <= 0) {
                animator.setCount(0);
            }
        }
    }

    public final boolean isAnimationDone() {
        if (animator != null) {
            return animator.isPaused();
        }
        // With no animator the element counts as finished, and getAnimationFrame returns -1.
        return true;
    }

    public final int getAnimationFrame() {
        if (animator != null) {
            return animator.getCount();
        }
        return -1;
    }

    public final void setVariant(int type) {
        variant = type;
    }

    public final int getVariant() {
        return variant;
    }

    public final void setPhase(int value) {
        phase = value;
    }

    public final int getPhase() {
        return phase;
    }
}
