/*
 * Lets a screen run on top of another: render, resize, pause and resume go first to the stored
 * underlying screen, when one is set, and then to this screen's own handling, so whatever this
 * screen draws comes after the underlying frame.
 */
package elsara.multicheckers.game.screen;

import com.badlogic.gdx.Screen;

import elsara.multicheckers.game.MultiCheckers;

public class OverlayScreen extends BaseScreen {
    protected Screen screen;

    public OverlayScreen(MultiCheckers game) {
        super(game);
    }

    @Override
    public void render(float delta) {
        if (screen != null) {
            screen.render(delta);
        }
        super.render(delta);
    }

    @Override
    public void resize(int width, int height) {
        if (screen != null) {
            screen.resize(width, height);
        }
        super.resize(width, height);
    }

    @Override
    public void pause() {
        if (screen != null) {
            screen.pause();
        }
        super.pause();
    }

    @Override
    public void resume() {
        if (screen != null) {
            screen.resume();
        }
        super.resume();
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
    }
}
