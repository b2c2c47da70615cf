package game;

import static lifeVenture.main.GameRun.*;
import static org.junit.Assert.*;

import javax.microedition.media.Player;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import util.MusicPlayer;

/**
 * The intro with sound on, the menu music and pausing it, in the order a player meets them.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SoundTest {

    @Test
    public void test1SoundOnPlaysTheJingleOnceThenMovesOn() {
        start();
        waitFor(() -> !GameMain.instance.introScreen.introPlaying, 10);
        press(-6);
        waitFor(() -> MusicPlayer.getState() == Player.STARTED, 2);
        assertTrue(MusicPlayer.musicEnabled);
        assertEquals(2, GameMain.musicPlayer.musicIndex);
        // Paused and resumed, the jingle plays again from its start, still once.
        hide();
        show();
        assertTrue(MusicPlayer.isPlaying());
        // The 1.5 s jingle ends back in PREFETCHED while the sequence still plays.
        waitFor(() -> MusicPlayer.getState() == Player.PREFETCHED, 3);
        assertEquals(0, GameMain.state);
        waitFor(() -> GameMain.state == 1, 10);
    }

    @Test
    public void test2LoadingLoopsTheMenuTrack() {
        waitFor(MusicPlayer::isPlaying, 2);
        assertEquals(0, GameMain.musicPlayer.musicIndex);
        assertEquals(-1, GameMain.musicPlayer.loopCount);
        Player menu = MusicPlayer.player;
        // The 4 s track is still playing after its end.
        sleep(4500);
        assertSame(menu, MusicPlayer.player);
        assertEquals(Player.STARTED, menu.getState());
    }

    @Test
    public void test3PauseStopsTheMusicAndResumePlaysItAgain() {
        hide();
        assertNull(MusicPlayer.player);
        assertTrue(GameMain.savedSoundOn);
        show();
        assertTrue(MusicPlayer.isPlaying());
        assertEquals(0, GameMain.musicPlayer.musicIndex);
        assertEquals(-1, GameMain.musicPlayer.loopCount);
    }
}
