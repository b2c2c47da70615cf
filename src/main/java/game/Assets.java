package game;

import res.Animation;

/**
 * The dishes' art, one entry per dish kind 0..10: the icon, and the dish on a plate.
 */
public final class Assets {

    public static Animation[] elementIcons = new Animation[11];
    public static Animation markerIcon;
    public static Animation[] elementEffects = new Animation[11];
}
