package elsara.multicheckers.game.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.ExtendViewport;

import elsara.multicheckers.game.MultiCheckers;

/**
 * A screen with one stage over a 1920 x 1080 world, drawn with the game's shared batch. Showing it
 * gives input to its stage.
 */
public class BaseScreen extends ScreenAdapter {

    private static final float WORLD_WIDTH = 1920, WORLD_HEIGHT = 1080;

    protected final MultiCheckers game;
    protected final Stage stage;

    public BaseScreen(MultiCheckers game) {
        this.game = game;
        stage = new Stage(new ExtendViewport(WORLD_WIDTH, WORLD_HEIGHT), game.getBatch());
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        stage.act(delta);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void dispose() {
        // The stage does not own the shared batch, so this leaves it to MultiCheckers.
        stage.dispose();
    }
}
