/*
 * Stand-in for the phone's sound device, which this workplace lacks: a silent
 * javax.microedition.media.Manager. It lies ahead of the emulator's Manager on the test and start
 * classpaths and never in the MIDlet jar. Its players follow MMAPI's states: a started MIDI goes
 * back to PREFETCHED at the end of its media, timed from the MIDI's own length, or plays over
 * again while its loop count allows (-1 for ever).
 */
package javax.microedition.media;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.control.VolumeControl;
import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiSystem;

public final class Manager {

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        try {
            long length = MidiSystem.getSequence(new BufferedInputStream(stream)).getMicrosecondLength();
            return new SilentPlayer(type, length);
        } catch (InvalidMidiDataException e) {
            throw new MediaException(e.getMessage());
        }
    }

    public static void playTone(int note, int duration, int volume) throws MediaException {
        if (note < 0 || note > 127 || duration <= 0) {
            throw new IllegalArgumentException("note " + note + ", duration " + duration);
        }
    }

    private static final class SilentPlayer implements Player, VolumeControl {

        private final String type;
        /** Microseconds. */
        private final long length;
        private int state = UNREALIZED;
        private int loopCount = 1;
        private int level = 100;
        private boolean muted;
        /** Counts the starts and stops, so that a run's timer knows when it is no longer current. */
        private int run;

        SilentPlayer(String type, long length) {
            this.type = type;
            this.length = length;
        }

        public synchronized void realize() {
            checkOpen();
            if (state == UNREALIZED) {
                state = REALIZED;
            }
        }

        public synchronized void prefetch() {
            realize();
            if (state == REALIZED) {
                state = PREFETCHED;
            }
        }

        public synchronized void start() {
            prefetch();
            if (state == STARTED) {
                return;
            }
            state = STARTED;
            final int thisRun = ++run;
            new Thread() {
                public void run() {
                    play(thisRun);
                }
            }.start();
        }

        /** Waits out each loop of the media; at the end of the last one the player is PREFETCHED. */
        private void play(int thisRun) {
            for (int played = 1;; played++) {
                try {
                    Thread.sleep(length / 1000);
                } catch (InterruptedException e) {
                    return;
                }
                synchronized (this) {
                    if (run != thisRun) {
                        return;
                    }
                    if (loopCount != -1 && played >= loopCount) {
                        state = PREFETCHED;
                        return;
                    }
                }
            }
        }

        public synchronized void stop() {
            checkOpen();
            if (state == STARTED) {
                run++;
                state = PREFETCHED;
            }
        }

        public synchronized void deallocate() {
            checkOpen();
            stop();
            if (state == PREFETCHED) {
                state = REALIZED;
            }
        }

        public synchronized void close() {
            run++;
            state = CLOSED;
        }

        public synchronized void setLoopCount(int count) {
            checkOpen();
            if (state == STARTED) {
                throw new IllegalStateException("started");
            }
            if (count == 0) {
                throw new IllegalArgumentException("loop count 0");
            }
            loopCount = count;
        }

        public synchronized int getState() {
            return state;
        }

        public long getDuration() {
            return length;
        }

        public long getMediaTime() {
            return TIME_UNKNOWN;
        }

        public long setMediaTime(long now) {
            return TIME_UNKNOWN;
        }

        public String getContentType() {
            return type;
        }

        public void addPlayerListener(PlayerListener listener) {
        }

        public void removePlayerListener(PlayerListener listener) {
        }

        public Control[] getControls() {
            return new Control[] { this };
        }

        public Control getControl(String name) {
            return "VolumeControl".equals(name) || "javax.microedition.media.control.VolumeControl".equals(name) ? this : null;
        }

        public int setLevel(int level) {
            this.level = Math.max(0, Math.min(100, level));
            return this.level;
        }

        public int getLevel() {
            return level;
        }

        public void setMute(boolean mute) {
            muted = mute;
        }

        public boolean isMuted() {
            return muted;
        }

        private void checkOpen() {
            if (state == CLOSED) {
                throw new IllegalStateException("closed");
            }
        }
    }
}
