/*
 * Drives the splash through flags rather than phases: the constructor sets phase 5, and in that
 * phase paint calls paintScene, which clears introPlaying, then askingSound (through update), then
 * sequencing, drawing one frame of whichever stage is active. update reads the sound answer only
 * after the opening logo hold ends. When paintScene sets phase 3, the next update calls
 * GameMain.startLoading, which releases this screen. The static paintLayout methods stand apart:
 * they draw a fixed picture from two lazily loaded images for GameMain's states 99, 100 and 110.
 */
package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import game.draw.Sprite;
import game.ui.BaseScreen;
import game.ui.Fonts;
import util.MusicPlayer;

/**
 * Splash screen: shows the logo, asks about sound, plays the sequence animation, then reaches
 * phase 3, which hands over to the loading screen.
 */
public final class IntroScreen extends BaseScreen {

    /**
     * setPhase(5) loads every image and sets the slot positions, so the screen can paint on its
     * first frame.
     */
    public IntroScreen(BaseScreen parent) {
        logo51Image = null;
        logo52Image = null;
        askingSound = true;
        setPhase(5);
    }

    public final void paint(Graphics g) {
        // Only phase 5 draws; once paintScene moves to phase 3, the frame shows just GameMain's
        // background until loading takes over.
        if (5 == phase) {
            // Draw with the translation reset to the origin
            int tx = g.getTranslateX();
            int ty = g.getTranslateY();
            g.translate(-tx, -ty);
            paintScene(g);
            g.translate(tx, ty);
        }
    }

    public final void release() {
        if (animator != null) {
            animator.release();
        }
        animator = null;
    }

    /**
     * Phases 0 to 2 step the animator until its update returns 2; phase 4 reads the same two sound
     * inputs as the block below.
     */
    public final void update() {
        switch (phase) {
            case 0:
                if (animator.update() == 2) {
                    setPhase(1);
                }
                break;

            case 1:
                if (animator.update() == 2) {
                    // The animator is left on the last frame of its current sequence before the
                    // phase changes.
                    animator.setFrame(animator.getFrameValue(animator.getSequenceId()) - 1);
                    setPhase(4);
                }
                break;

            case 2:
                if (animator.update() == 2) {
                    setPhase(4);
                }
                break;

            // startLoading releases this screen and clears GameMain's reference to it, so this runs
            // once.
            case 3:
                // Hand over to the next screen
                GameMain.instance.startLoading();
                break;

            case 4:
                // The two 55 by 25 pointer boxes sit in the bottom corners of the 240 by 320
                // screen: the left one turns music on and the right one off, and input in neither
                // leaves the phase as it is.
                if (!Fonts.isKeyPressed(131072) && !Fonts.isPointerInRect(0, 295, 55, 25)) {
                    if (Fonts.isKeyPressed(262144) || Fonts.isPointerInRect(185, 295, 55, 25)) {
                        MusicPlayer.musicEnabled = false;
                        setPhase(3);
                    }
                } else {
                    MusicPlayer.musicEnabled = true;
                    setPhase(3);
                }
                break;
        }

        // Runs in every phase while the question is shown, so in phase 4 a single press is seen by
        // both checks.
        if (askingSound && !introPlaying) {
            int pressed = -1;
            if (Fonts.isKeyPressed(131072) || Fonts.isPointerInRect(0, 295, 55, 25)) {
                pressed = 1;
            } else if (Fonts.isKeyPressed(262144) || Fonts.isPointerInRect(185, 295, 55, 25)) {
                pressed = 2;
            }

            // Either answer ends the prompt, so the next paint starts the animation; only the yes
            // answer starts track 2, and soundEnabled later decides whether paintScene waits on
            // the player.
            if (pressed == 1) {
                MusicPlayer.musicEnabled = true;
                soundEnabled = true;
                sequencing = true;
                askingSound = false;
                GameMain.musicPlayer.playIndex(2, false, 1, -1);
            } else if (pressed == 2) {
                MusicPlayer.musicEnabled = false;
                soundEnabled = false;
                sequencing = true;
                askingSound = false;
            }
        }
    }

    /**
     * Phase 5 is the only one with setup work: entering it loads all the images again.
     */
    private void setPhase(int phaseId) {
        phase = phaseId;
        if (phaseId == 5) {
            loadImages();
        }
    }

    /**
     * Each call draws one frame; the checks run in the order finishing, introPlaying, askingSound,
     * sequencing, so only the first true flag's stage draws, and frameCount is shared among the
     * stages and reset at each hand-off.
     */
    public final void paintScene(Graphics g) {
        int centerX = screenWidth / 2;
        int centerY = screenHeight / 2;

        // A timed fade: frames 1 to 20 show the logo on black, 21 to 40 show logoImages[2] on
        // white, 41 to 70 show logoImages[4] on white, and frame 71 frees those images and moves
        // to phase 3.
        if (finishing) {
            frameCount++;
            g.setClip(0, 0, screenWidth, screenHeight);
            if (frameCount > 70) {
                logoImage = null;
                logoImages[4] = null;
                logoImages[2] = null;
                setPhase(3);
                sequenceIndex = 0;
            } else if (frameCount > 40) {
                g.setColor(0xffffff);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(logoImages[4], centerX, centerY - 10, 3);
            } else if (frameCount > 20) {
                g.setColor(0xffffff);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(logoImages[2], centerX, centerY - 10, 3);
            } else if (frameCount > 0) {
                g.setColor(0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(logoImage, centerX, centerY - 70, 3);
                g.drawImage(logoImages[2], centerX, centerY + 10, 3);
            }
            return;
        }

        // The opening hold draws over GameMain's background without clearing it, and ends after 51
        // frames.
        if (introPlaying) {
            g.drawImage(logoImages[2], centerX, centerY + 10, 3);
            g.drawImage(logoImage, centerX, centerY - 70, 3);
            g.drawImage(logoImages[2], centerX, centerY + 10, 3);
            frameCount++;
            if (frameCount > 50) {
                introPlaying = false;
                frameCount = 0;
            }
            return;
        }

        if (askingSound) {
            g.setColor(0);
            g.fillRect(0, 0, screenWidth, screenHeight);
            g.drawImage(logoImage, centerX, centerY - 70, 3);
            g.drawImage(logoImages[2], centerX, centerY + 10, 3);
            frameCount++;
            g.setColor(0xff0000);
            // Anchor 36 is BOTTOM|LEFT, so the prompt image sits in the screen's bottom-left
            // corner.
            g.drawImage(soundAskImage, 0, screenHeight, 36);
        } else if (sequencing) {
            // The index grows before drawing, so starting from 0 the first row shown is row 1;
            // when it reaches 33, the last of the 34 rows, sequencing ends and that row keeps
            // being drawn by the branch below.
            sequenceIndex++;
            if (sequenceIndex >= sequence.length - 1) {
                sequencing = false;
                frameCount = 0;
            }
            paintSequence(g);
        } else {
            g.setColor(0);
            g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
            paintSequence(g);
            frameCount++;
            // After the animation, 21 more frames of the last row pass; then with sound on the
            // hand-off waits until MusicPlayer.getState() returns 300, while with sound off it
            // happens at once. Either way the images are dropped and the static sequenceIndex goes
            // back to 0 for the next screen.
            if (frameCount > 20) {
                if (soundEnabled) {
                    if (MusicPlayer.getState() == 300) {
                        setPhase(3);
                        logoImage = null;
                        soundAskImage = null;
                        bgImage = null;
                        logoImages = null;
                        logo51Image = null;
                        logo52Image = null;
                        sequenceIndex = 0;
                    }
                } else {
                    setPhase(3);
                    logoImage = null;
                    soundAskImage = null;
                    bgImage = null;
                    logoImages = null;
                    logo51Image = null;
                    logo52Image = null;
                    sequenceIndex = 0;
                }
            }
        }
    }

    /**
     * Each sequence row holds three pairs, one per slot: an image index, or -1 for an empty slot,
     * and a value used as a y offset. Index 3 draws at slot 0's x and index 4 at slot 2's x,
     * whatever slot holds it. With the loaded positions, row 3's first pair {2, 16} draws
     * logoImages[2] centred at x 66, y 16 + 80 + 28 + 55 = 179.
     */
    public final void paintSequence(Graphics g) {
        g.setClip(0, 0, g.getClipWidth(), g.getClipHeight());
        g.setColor(0);
        g.fillRect(0, 0, g.getClipWidth(), g.getClipHeight());
        g.drawImage(bgImage, screenWidth / 2, screenHeight / 2, 3);

        for (int slot = 0; slot < 3; slot++) {
            if (sequence[sequenceIndex][slot * 2] != -1) {
                int offsetX = slotX[slot];
                if (sequence[sequenceIndex][slot * 2] == 3) {
                    offsetX = slotX[0];
                } else if (sequence[sequenceIndex][slot * 2] == 4) {
                    offsetX = slotX[2];
                }

                // For image 5 the second value selects the picture: 18 draws logo51 top-anchored
                // at baseY + 55, 15 draws logoImages[5] centred 28 pixels lower, -2 draws logo52,
                // and 0 draws nothing; logo51 and logo52 are shifted one pixel left in slots 1 and
                // 2.
                if (sequence[sequenceIndex][slot * 2] == 5) {
                    int[] dxOffsets = {0, -1, -1};
                    int dx = dxOffsets[slot];
                    if (sequence[sequenceIndex][slot * 2 + 1] == rowOffsets[0]) {
                        g.drawImage(logo51Image, offsetX + dx, baseY + 55, 17);
                    } else if (sequence[sequenceIndex][slot * 2 + 1] == rowOffsets[1]) {
                        g.drawImage(logoImages[sequence[sequenceIndex][slot * 2]],
                                offsetX, baseY + 28 + 55, 3);
                    } else if (sequence[sequenceIndex][slot * 2 + 1] == rowOffsets[2]) {
                        g.drawImage(logo52Image, offsetX + dx, baseY + 55, 17);
                    }
                } else {
                    g.drawImage(logoImages[sequence[sequenceIndex][slot * 2]],
                            offsetX, sequence[sequenceIndex][slot * 2 + 1] + baseY + 28 + 55, 3);
                }
            }
        }
    }

    /**
     * screenWidth is set to 240 just above, so the first branch is taken. A failed load ends the
     * try at that point and leaves the later images null, but the slot positions below are set
     * either way.
     */
    public final void loadImages() {
        screenWidth = 240;
        screenHeight = 320;

        try {
            logoImage = Image.createImage("/logoPng/gameLogo.png");
            if (screenWidth >= 240) {
                bgImage = Image.createImage("/logoPng/bg.png");
                soundAskImage = Image.createImage("/logoPng/soundAsk.png");
            } else if (screenWidth > 128 && screenWidth < 240) {
                bgImage = Image.createImage("/logoPng/bg.png");
                soundAskImage = Image.createImage("/logoPng/soundAsk.png");
            } else {
                bgImage = Image.createImage("/logoPng/z_bg.png");
                soundAskImage = Image.createImage("/logoPng/soundAsk.png");
            }

            logoImages = new Image[6];
            for (int i = 0; i < 6; i++) {
                logoImages[i] = Image.createImage("/logoPng/logo" + i + ".png");
            }

            logo51Image = Image.createImage("/logoPng/logo51.png");
            logo52Image = Image.createImage("/logoPng/logo52.png");
        } catch (Exception e) {
        }

        // With 240 by 320 this gives slot x positions 66, 120 and 172 and baseY 80, replacing the
        // field defaults.
        slotX[0] = screenWidth / 2 - 54;
        slotX[1] = screenWidth / 2;
        slotX[2] = screenWidth / 2 + 52;
        baseY = screenHeight / 2 - 80;
    }

    /**
     * Each clip window shows one region of moreImage: in the second window the image is drawn 120
     * pixels left of the clip, so its columns 120 to 239 show, and in the corner windows it is
     * drawn 90 pixels higher, so its rows 90 to 101 show. Both images are loaded once and kept
     * until LoadingScreen clears them; a failed load leaves them null.
     */
    public static final void paintLayoutOne(Graphics g) {
        try {
            if (lastImage == null) {
                lastImage = Image.createImage("/logoPng/last.png");
            }
            if (moreImage == null) {
                moreImage = Image.createImage("/logoPng/more.png");
            }
        } catch (Exception e) {
        }

        g.setClip(0, 0, designWidth, designHeight);
        g.setColor(0);
        g.fillRect(0, 0, designWidth, designHeight);
        g.drawImage(lastImage, designWidth / 2, designHeight / 2, 3);

        g.setClip(designWidth / 2 - 60, designHeight / 2, 120, 12);
        g.drawImage(moreImage, designWidth / 2 - 60, designHeight / 2, 0);
        g.setClip(designWidth / 2 - 40, designHeight / 2 + 20, 120, 12);
        g.drawImage(moreImage, designWidth / 2 - 40 - 120, designHeight / 2 + 20, 0);
        g.setClip(0, designHeight - 14, 24, 12);
        g.drawImage(moreImage, 0, designHeight - 14 - 90, 0);
        g.setClip(designWidth - 24, designHeight - 14, 24, 12);
        g.drawImage(moreImage, designWidth - 24 - 24, designHeight - 14 - 90, 0);
    }

    /**
     * Same scheme with narrower windows: the centre window, 80 by 12, shows moreImage from column
     * 54, row 18, and the 12-pixel corner windows show columns 72 to 83 and 84 to 95 of rows 90 to
     * 101.
     */
    public static final void paintLayoutTwo(Graphics g) {
        try {
            if (lastImage == null) {
                lastImage = Image.createImage("/logoPng/last.png");
            }
            if (moreImage == null) {
                moreImage = Image.createImage("/logoPng/more.png");
            }
        } catch (Exception e) {
        }

        g.setClip(0, 0, designWidth, designHeight);
        g.setColor(0);
        g.fillRect(0, 0, designWidth, designHeight);
        g.drawImage(lastImage, designWidth / 2, designHeight / 2, 3);

        g.setClip(designWidth / 2 - 40, designHeight / 2, 80, 12);
        g.drawImage(moreImage, designWidth / 2 - 40 - 54, designHeight / 2 - 18, 0);
        g.setClip(0, designHeight - 14, 12, 12);
        g.drawImage(moreImage, -72, designHeight - 14 - 90, 0);
        g.setClip(designWidth - 12, designHeight - 14, 12, 12);
        g.drawImage(moreImage, designWidth - 12 - 84, designHeight - 14 - 90, 0);
    }

    /**
     * As in the other layouts, but the centre window is 48 pixels tall and shows moreImage from
     * column 54, row 36; the corners show columns 0 to 23 and 48 to 71.
     */
    public static final void paintLayoutThree(Graphics g) {
        try {
            if (lastImage == null) {
                lastImage = Image.createImage("/logoPng/last.png");
            }
            if (moreImage == null) {
                moreImage = Image.createImage("/logoPng/more.png");
            }
        } catch (Exception e) {
        }

        g.setClip(0, 0, designWidth, designHeight);
        g.setColor(0);
        g.fillRect(0, 0, designWidth, designHeight);
        g.drawImage(lastImage, designWidth / 2, designHeight / 2, 3);

        g.setClip(designWidth / 2 - 40, designHeight / 2, 80, 48);
        g.drawImage(moreImage, designWidth / 2 - 40 - 54, designHeight / 2 - 36, 0);
        g.setClip(0, designHeight - 14, 24, 12);
        g.drawImage(moreImage, 0, designHeight - 14 - 90, 0);
        g.setClip(designWidth - 24, designHeight - 14, 24, 12);
        g.drawImage(moreImage, designWidth - 24 - 48, designHeight - 14 - 90, 0);
    }

    /**
     * Starts at 0, but the constructor sets it to 5 at once.
     */
    private int phase = 0;
    private int frameCount;
    public boolean soundEnabled;
    public boolean sequencing = true;
    public boolean introPlaying = true;
    public boolean askingSound = true;
    public boolean finishing;
    public Sprite animator;
    Image logoImage;
    Image soundAskImage;
    Image bgImage = null;
    Image[] logoImages;
    public int screenWidth;
    public int screenHeight;
    /**
     * Default slot x positions; loadImages replaces them.
     */
    int[] slotX = {48, 120, 190};
    int[] offsets = {16, 14, 5, 1, -3, -2, 2};
    /**
     * Values that image 5 rows are matched against in paintSequence; 0 matches no drawing branch.
     */
    int[] rowOffsets = {18, 15, -2, 0};
    int baseY = 72;

    /**
     * Read when each screen's sequence table is built, so a change affects only screens created
     * afterwards.
     */
    public static int stepDelay = 40;


    /**
     * The 34 rows are shown one per paintScene call while sequencing is set.
     */
    int[][] sequence = {
            {2, offsets[6], 0, offsets[6], 1, offsets[6], 500},
            {2, offsets[2], 0, offsets[2], 1, offsets[2], stepDelay},
            {2, offsets[1], 0, offsets[1], 1, offsets[1], stepDelay},
            {2, offsets[0], 0, offsets[0], 1, offsets[0], stepDelay, 2},
            {-1, rowOffsets[0], -1, rowOffsets[0], -1, rowOffsets[0], stepDelay},
            {-1, rowOffsets[0], 5, rowOffsets[0], -1, rowOffsets[0], stepDelay},
            {-1, rowOffsets[0], 5, rowOffsets[1], -1, rowOffsets[0], stepDelay},
            {-1, rowOffsets[0], 5, rowOffsets[2], -1, rowOffsets[0], stepDelay},
            {-1, rowOffsets[0], 5, rowOffsets[3], -1, rowOffsets[0], stepDelay},
            {-1, rowOffsets[0], 5, rowOffsets[0], -1, rowOffsets[0], stepDelay},
            {-1, rowOffsets[0], 5, rowOffsets[1], 5, rowOffsets[0], stepDelay, 1},
            {-1, rowOffsets[0], 5, rowOffsets[2], 5, rowOffsets[1], stepDelay},
            {5, rowOffsets[0], 5, rowOffsets[3], 5, rowOffsets[2], stepDelay},
            {5, rowOffsets[1], 5, rowOffsets[0], 5, rowOffsets[3], stepDelay},
            {5, rowOffsets[2], 5, rowOffsets[1], 5, rowOffsets[0], stepDelay},
            {5, rowOffsets[3], 5, rowOffsets[2], 5, rowOffsets[1], stepDelay},
            {5, rowOffsets[0], 5, rowOffsets[3], 5, rowOffsets[2], stepDelay},
            {5, rowOffsets[1], 5, rowOffsets[0], 5, rowOffsets[3], stepDelay},
            {5, rowOffsets[2], 2, offsets[0], 5, rowOffsets[0], stepDelay},
            {5, rowOffsets[3], 2, offsets[1], 5, rowOffsets[1], stepDelay},
            {5, rowOffsets[0], 2, offsets[2], 5, rowOffsets[2], stepDelay},
            {5, rowOffsets[1], 2, offsets[3], 5, rowOffsets[3], stepDelay},
            {5, rowOffsets[2], 2, offsets[4], 5, rowOffsets[0], stepDelay},
            {5, rowOffsets[3], 2, offsets[5], 5, rowOffsets[1], stepDelay},
            {3, offsets[0], 2, offsets[6], 5, rowOffsets[2], stepDelay},
            {3, offsets[1], 2, offsets[6], 5, rowOffsets[3], stepDelay},
            {3, offsets[2], 2, offsets[6], 5, rowOffsets[0], stepDelay},
            {3, offsets[3], 2, offsets[6], 5, rowOffsets[1], stepDelay},
            {3, offsets[4], 2, offsets[6], 5, rowOffsets[2], stepDelay},
            {3, offsets[5], 2, offsets[6], 5, rowOffsets[3], stepDelay},
            {4, offsets[0], 2, offsets[6], 3, offsets[6], stepDelay},
            {4, offsets[1], 2, offsets[6], 3, offsets[6], stepDelay},
            {4, offsets[2], 2, offsets[6], 3, offsets[6], stepDelay},
            {4, offsets[6], 2, offsets[6], 3, offsets[6], 1000}
    };

    Image logo51Image = null;
    Image logo52Image = null;

    static Image lastImage = null;
    static Image moreImage = null;
    static int designWidth = 240;
    static int designHeight = 320;
    /**
     * Static, so it outlives a screen; paintScene sets it back to 0 each time it moves to phase 3.
     */
    public static int sequenceIndex = 0;
}
