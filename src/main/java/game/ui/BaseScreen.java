package game.ui;

/**
 * Base class of the game's screens.
 */
public abstract class BaseScreen {
}
