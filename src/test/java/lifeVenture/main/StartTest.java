package lifeVenture.main;

import static lifeVenture.main.GameRun.*;
import static org.junit.Assert.*;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import game.GameData;
import game.GameMain;
import game.LoadingScreen;
import res.ResourceCache;
import util.MusicPlayer;

/**
 * Start, the intro with sound off, loading and pause, in the order a player meets them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StartTest {

    @Test
    public void test1StartPaintsTheIntroFullScreen() {
        start();
        waitFor(canvas::isShown, 5);
        assertEquals(240, canvas.getWidth());
        assertEquals(320, canvas.getHeight());
        assertEquals(0, GameMain.state);
        // The game logo (orange) centred 70 px above the middle.
        waitFor(() -> pixel(120, 90) == 0xe6a028, 5);
    }

    @Test
    public void test2SoundOffAnswerMovesOnToLoading() {
        waitFor(() -> !GameMain.instance.introScreen.introPlaying, 10);
        // The question: the sound prompt along the bottom.
        waitFor(() -> pixel(120, 310) == 0xc8c8c8, 2);
        press(-7);
        waitFor(() -> !GameMain.instance.introScreen.askingSound, 2);
        assertFalse(MusicPlayer.musicEnabled);
        assertEquals(0, GameMain.state);
        waitFor(() -> GameMain.state == 1, 10);
        assertNull(MusicPlayer.player);
    }

    @Test
    public void test3LoadingRunsEveryStepThenTheMainScreen() {
        // The bar and the heads on the loading panel.
        waitFor(() -> pixel(20, 150) == 0xf08c1e && pixel(224, 150) == 0x5a5a5a, 3);
        waitFor(() -> GameMain.instance.mainScreen != null, 10);
        assertEquals(2, GameMain.state);
        assertNull(GameMain.instance.loadingScreen);
        assertNotNull(LoadingScreen.titleImage);
        // Each resource step left its resource in the cache, which hands out the kept instance.
        int[] ids = { 34, 45, 46, 63, 67, 68, 116, 119, 6, 28, 70, 71, 72, 73, 74, 84, 75, 76, 96 };
        for (int i = 0; i < ids.length; i++)
            assertSame(ResourceCache.get(ids[i], false), ResourceCache.get(ids[i], false));
        for (int i = 0; i < GameData.headImages.length; i++)
            assertNotNull(GameData.headImages[i]);
    }

    @Test
    public void test4HidingPausesAndShowingResumes() {
        hide();
        assertTrue(GameMain.busy);
        int frame = GameData.frameCounter;
        sleep(300);
        assertEquals(frame, GameData.frameCounter);
        show();
        assertFalse(GameMain.busy);
        waitFor(() -> GameData.frameCounter > frame, 2);
    }
}
