package lifeVenture.main;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

import game.GameMain;

/**
 * Runs the MIDlet in the emulator without a window, in the test's JVM (one per test class), and
 * drives its canvas as the host does.
 */
public final class GameRun {

    public static MainCanvas canvas;

    public static MainCanvas start() {
        if (canvas == null) {
            Headless.main(new String[] { "--device", "org/microemu/device/large/device.xml",
                    "--appclassloader", "system", "lifeVenture.main.MainMIDlet" });
            waitFor(() -> MainMIDlet.getInstance() != null && MainMIDlet.getInstance().getCanvas() != null, 10);
            canvas = MainMIDlet.getInstance().getCanvas();
        }
        return canvas;
    }

    public static void waitFor(BooleanSupplier condition, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("waited " + seconds + " s", System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void press(int keyCode) {
        canvas.keyPressed(keyCode);
    }

    public static void tap(int x, int y) {
        canvas.pointerPressed(x, y);
    }

    public static void hide() {
        canvas.hideNotify();
    }

    public static void show() {
        canvas.showNotify();
    }

    /** The screen's pixel as last painted, as 0xRRGGBB; -1 before the first paint. */
    public static int pixel(int x, int y) {
        J2SEMutableImage screen = (J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        return screen == null ? -1 : ((BufferedImage) screen.getImage()).getRGB(x, y) & 0xffffff;
    }

    /** Starts the game, answers the intro's sound question with a soft key and waits for the main screen. */
    public static void playToMainScreen(int softKey) {
        start();
        waitFor(() -> GameMain.instance.introScreen != null && !GameMain.instance.introScreen.introPlaying, 10);
        press(softKey);
        waitFor(() -> GameMain.instance.mainScreen != null, 20);
    }
}
