/*
 * Runs the game as a small state machine: the static state byte picks which screen paint and
 * update hand off to, moving from the intro (0) through loading (1) to the main screen (2), while
 * states 99, 100 and 110 draw fixed IntroScreen layouts. Each start method releases the screen
 * before it: the intro is stopped before loading starts, and loading before the main screen. The
 * busy flag set by pauseGame stops update but not paint, and resumeGame restarts the music that
 * was playing. initGame must run first, because the intro's sound prompt plays through the static
 * musicPlayer that it creates.
 */
package game;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Graphics;

import game.ui.Fonts;
import lifeVenture.main.GameModule;
import lifeVenture.main.MainMIDlet;
import res.ResourceLoader;
import util.MusicPlayer;

public final class GameMain extends GameModule {

    /**
     * Starts at 1 so that, before initGame runs, paint and update go to the loading branch, whose
     * null check draws nothing past the background; initGame then sets it to 0.
     */
    public static byte state = 1;
    public IntroScreen introScreen;
    public LoadingScreen loadingScreen;
    public GameData mainScreen;
    public static MusicPlayer musicPlayer;
    /**
     * Set by the constructor; IntroScreen and LoadingScreen reach the running module through it to
     * start the next screen.
     */
    public static GameMain instance = null;
    public static boolean switching = false;
    public int[] slotStates;
    public int[] slotValues;
    public int[] slotCounts;
    /**
     * Static, unlike the other three slot arrays; resetArrays allocates all four only while this
     * one is still null.
     */
    public static long[] slotTimes;
    public static int timerIndex;
    public static boolean savedSoundOn;
    public static boolean locked;
    public static boolean busy = false;

    public GameMain() {
        instance = this;
        resetArrays();
    }

    public final void paint(Graphics g) {
        g.setFont(Fonts.font);
        // The background is drawn before the switch, so states 4 and 11, which return at once,
        // show only the background.
        GameData.drawBackground(g, 0);

        switch (state) {
            case 0:
                paintIntro(g);
                return;
            case 1:
                paintLoading(g);
                return;
            case 2:
                paintMainScreen(g);
                return;
            case 4:
                return;
            case 11:
                return;
            case 99:
                IntroScreen.paintLayoutThree(g);
                return;
            case 100:
                IntroScreen.paintLayoutOne(g);
                break;
            case 110:
                IntroScreen.paintLayoutTwo(g);
                return;
        }
    }

    public final void resetArrays() {
        timerIndex = 0;
        if (slotTimes == null) {
            slotStates = new int[30];
            slotValues = new int[30];
            slotCounts = new int[30];
            slotTimes = new long[30];
        }

        // Each of the 30 slots goes back to state 2 with zero value, count and time, whether the
        // arrays are new or reused.
        for (int i = 0; i < slotTimes.length; i++) {
            slotStates[i] = 2;
            slotValues[i] = 0;
            slotCounts[i] = 0;
            slotTimes[i] = 0L;
        }
    }

    public final void initGame() {
        // The loader and music player are set up before the intro starts, since the intro's first
        // sound answer plays through musicPlayer.
        ResourceLoader.init("", 360000);
        musicPlayer = new MusicPlayer();

        startIntro();
    }

    public final void update() {
        // While paused no screen advances; paint is not gated, so the current frame keeps being
        // drawn.
        if (!busy) {
            switch (state) {
                case 0:
                    updateIntro();
                    return;
                case 1:
                    updateLoading();
                    return;
                case 2:
                    updateMainScreen();
                default:
                    return;
            }
        }
    }

    public final void pauseGame() {
        // When locked, the pause is refused: busy stays false and savedSoundOn keeps its earlier
        // value.
        if (!locked) {
            busy = true;
            // The flag is captured before the music stops, so resumeGame knows whether to restart
            // it.
            savedSoundOn = MusicPlayer.musicEnabled;
            MusicPlayer.stopMusic();
        }
    }

    public final void resumeGame() {
        // busy is cleared even if the matching pause was refused; savedSoundOn stays false until a
        // pause stores it, so resuming before any pause plays nothing.
        busy = false;
        // Music that pauseGame stopped plays again from its start with its loop count; only the
        // intro's jingle (track 2) plays once.
        if (savedSoundOn) {
            musicPlayer.playIndex(musicPlayer.musicIndex, musicPlayer.musicIndex != 2, 1, musicPlayer.loopCount);
        }
    }

    // Intro sequence management
    public final void startIntro() {
        state = 0;
        // The constructor enters phase 5, which loads the intro images before the first paint.
        introScreen = new IntroScreen(null);
    }

    public final void stopIntro() {
        if (introScreen != null) {
            introScreen.release();
        }
        introScreen = null;
    }

    public final void updateIntro() {
        if (introScreen != null) {
            introScreen.update();
        }
    }

    public final void paintIntro(Graphics g) {
        if (introScreen != null) {
            introScreen.paint(g);
        }
    }

    // Loading screen management
    public final void startLoading() {
        stopIntro();
        state = 1;
        // getInstance creates the shared loading screen on its first call, and that call already
        // sets its state to 6 and loads its images.
        loadingScreen = LoadingScreen.getInstance();

        // Restart music from track 0 when it is enabled
        if (MusicPlayer.musicEnabled) {
            MusicPlayer.stopMusic();
            musicPlayer.playIndex(0, true, 1, -1);
        }
    }

    public final void stopLoading() {
        if (loadingScreen != null) {
            // reset clears LoadingScreen's shared instance, so a later startLoading builds a new
            // one with its step counter at zero.
            loadingScreen.reset();
        }
        loadingScreen = null;
    }

    public final void updateLoading() {
        if (loadingScreen != null) {
            loadingScreen.update();
        }
    }

    public final void paintLoading(Graphics g) {
        if (loadingScreen != null) {
            loadingScreen.paint(g);
        }
    }

    // Main game screen
    public final void startMainScreen() {
        // The null check lets only the first call tear down loading and create GameData.
        if (mainScreen == null) {
            stopLoading();
            state = 2;
            mainScreen = new GameData();
        }
    }

    public final void updateMainScreen() {
        if (mainScreen != null) {
            mainScreen.update();
        }
    }

    public final void paintMainScreen(Graphics g) {
        if (mainScreen != null) {
            mainScreen.paint(g);
        }
    }

    public static final void openUrl(String url) {
        try {
            // A failed request is only printed; the boolean that platformRequest returns is
            // ignored.
            MainMIDlet.getInstance().platformRequest(url);
        } catch (ConnectionNotFoundException e) {
            e.printStackTrace();
        }
    }
}
