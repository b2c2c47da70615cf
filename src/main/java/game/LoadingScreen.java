/*
 * Loads the game's resources one step per update while drawing a progress bar, then starts the
 * main screen. getInstance builds one shared screen, which starts in state 6 and loads its bar and
 * head images at once. Each update in that state runs the next code of loadSteps, and the update
 * after the last code calls GameMain.startMainScreen, which drops this screen through reset. State
 * 0 shows the title image, and state 110 waits for one of two inputs.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.ui.Fonts;
import lifeVenture.main.MainCanvas;
import lifeVenture.main.Screen;
import res.ResourceLoader;
import util.MiscUtil;

public final class LoadingScreen {

    public int state;
    public byte subState;
    public static Image titleImage = null;
    private static LoadingScreen instance = null;

    private boolean started;
    private int loadIndex = 0;
    /**
     * 304 calls GameData.cleanUp, 305 reloads the title, 306 syncs the save, and 0 to 299 load
     * that resource; any other code is skipped. With 26 codes, updates 1 to 26 run them and update
     * 27 starts the main screen.
     */
    int[] loadSteps = {
            304, 305, 304, 34, 45, 46, 63, 67, 68, 116, 119, 304,
            6, 28, 70, 71, 72, 73, 74, 84, 75, 76, 96, 304, 306, 304
    };
    private int textX = 90;
    private int textY = 180;
    private int barProgress = 0;

    public static final LoadingScreen getInstance() {
        if (instance == null) {
            instance = new LoadingScreen();
            instance.initScreen();
        }
        return instance;
    }

    private void initScreen() {
        // The canvas size is fixed to 240 by 320 before loading begins.
        MainCanvas.screenWidth = 240;
        MainCanvas.screenHeight = 320;
        startLoading();
    }

    public final void update() {
        switch (state) {
            case 0:
                if (!started) {
                    started = true;
                }
                break;
            case 6:
                advanceLoad();
                break;
            case 110:
                // The bottom-left box moves to state 99; the bottom-right one shows the title and
                // drops IntroScreen's layout images, which its layout methods reload if they are
                // drawn again.
                if (!Fonts.isKeyPressed(131072) && !Fonts.isPointerInRect(0, 295, 55, 25)) {
                    if (Fonts.isKeyPressed(262144) || Fonts.isPointerInRect(185, 295, 55, 25)) {
                        showTitle();
                        IntroScreen.lastImage = null;
                        IntroScreen.moreImage = null;
                    }
                } else {
                    state = 99;
                }
                break;
        }

        switch (subState) {
            case 6:
                return;
            case 7:
                return;
            case 8:
                return;
            case 9:
                // Only 9 is handled here, going back to -1; 6 to 8 are left as they are.
                subState = -1;
        }
    }

    public final void paint(Graphics g) {
        g.setColor(0);
        g.setClip(0, 0, Screen.width, Screen.height);
        g.fillRect(0, 0, Screen.width, Screen.height);

        switch (state) {
            case 0:
                g.drawImage(titleImage, 0, 0, 0);
                break;
            case 6:
                drawLoading(g);
        }
    }

    public final void startLoading() {
        state = 6;
        loadImages();
    }

    public final void showTitle() {
        state = 0;
        if (titleImage == null) {
            titleImage = MiscUtil.createImage("/png/title.png");
        }
    }

    private void loadImages() {
        GameData.loadAssets();
        if (GameData.loadingImage == null) {
            GameData.loadingImage = MiscUtil.createImage("/png/loading.png");
            GameData.loadingBar = MiscUtil.createImage("/png/loading1.png");
        }
        loadIndex = 0;
        for (int i = 0; i < GameData.headImages.length; i++) {
            GameData.headImages[i] = MiscUtil.createImage("/png/head" + i + ".png");
        }
    }

    private void advanceLoad() {
        // The index is advanced before the lookup and counts the steps run; once it passes the
        // last entry the main screen starts and input is not reset that frame.
        loadIndex++;
        if (loadIndex > loadSteps.length) {
            GameMain.instance.startMainScreen();
            return;
        } else {
            int key = loadSteps[loadIndex - 1];
            if (key == 304) {
                GameData.cleanUp();
            } else if (key == 306) {
                SaveManager.sync();
            } else if (key == 305) {
                titleImage = MiscUtil.createImage("/png/title.png");
            } else {
                if (key >= 0 && key < 300) {
                    ResourceLoader.load(key, true);
                }
            }
        }
        Fonts.resetInput(null);
    }

    private void drawLoading(Graphics g) {
        GameData.drawBackground(g, 0);
        GameData.drawFrame(g);
        g.setColor(0);
        g.drawString("\u8bfb\u53d6\u4e2d...", textX, textY, 0);

        // The bar is centred across 240 pixels, 35 above the text; the fill clip starts 4 pixels
        // inside it, is 11 tall, and takes its width from GameData.progressWidth for the steps
        // done out of 26.
        int left = (240 - GameData.loadingImage.getWidth()) / 2;
        int top = textY - 35;
        int innerX = left + 4;
        int innerY = top + 4;

        // Draw loading bar frame
        g.setClip(left, top, GameData.loadingImage.getWidth(), GameData.loadingImage.getHeight());
        g.drawImage(GameData.loadingImage, left, top, 0);
        g.setClip(innerX, innerY, GameData.progressWidth(loadIndex - 1, loadSteps.length, 208), 11);

        // The fill image is tiled across the whole bar; only the part inside the clip shows.
        int tiles = GameData.loadingImage.getWidth() / GameData.loadingBar.getWidth();
        for (int i = 0; i < tiles; i++) {
            g.drawImage(GameData.loadingBar, innerX + i * GameData.loadingBar.getWidth(), innerY, 0);
        }

        if (loadIndex - 1 > loadSteps.length) {
            return;
        }

        // Character head positions above the bar
        int spacing = (GameData.loadingImage.getWidth() - 154) / 6;
        // xPositions has five entries and the second loop reads index i + 5, so these loops expect
        // ten head images.
        int[] xPositions = {
                spacing * 1 + left,
                spacing * 2 + left + 25,
                spacing * 3 + left + 52,
                spacing * 4 + left + 84,
                spacing * 5 + left + 120
        };
        int[] yPositions = {
                top - 15 - GameData.headImages[0].getHeight(),
                top - 15 - GameData.headImages[1].getHeight(),
                top - 15 - GameData.headImages[2].getHeight(),
                top - 15 - GameData.headImages[3].getHeight(),
                top - 15 - GameData.headImages[4].getHeight()
        };

        // Draw the first half of the heads
        for (int i = 0; i < GameData.headImages.length / 2; i++) {
            g.setClip(left, top - 47, GameData.loadingImage.getWidth(), GameData.headImages[i].getHeight());
            g.drawImage(GameData.headImages[i], xPositions[i], yPositions[i], 0);
        }

        // Reveal the second half of the heads up to barProgress
        for (int i = 0; i < GameData.headImages.length / 2; i++) {
            // The second five heads are drawn at the same places as the first, revealed from the
            // left edge as barProgress grows.
            g.setClip(left, top - 47, barProgress, GameData.headImages[i].getHeight());
            g.drawImage(GameData.headImages[i + 5], xPositions[i], yPositions[i], 0);
        }

        // barProgress grows by a third of a head's width plus one on each paint until it reaches
        // 205, so the reveal follows frames drawn, not loading steps.
        if (barProgress < 205) {
            barProgress += GameData.headImages[0].getWidth() / 3 + 1;
        }
    }

    public final void reset() {
        instance = null;
    }
}
