package lifeVenture.main;

/**
 * The phone's screen, 240x320.
 */
public final class Screen {

    public static int width = 240;
    public static int height = 320;
}
