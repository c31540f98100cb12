/*
 * Root libGDX game object that creates the shared sprite batch, shape renderer and UI skin, builds
 * one instance of each screen up front and switches among them by class. Screens receive this
 * object and reach the shared drawing resources through its getters. Switching to an overlay
 * screen first tells the overlay which screen was showing, while the raw variants switch without
 * that step. Each frame is cleared to white before the current screen renders, and dispose
 * releases the screens, the shared resources and the sounds.
 */
package elsara.multicheckers.game;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ScreenUtils;

import elsara.multicheckers.game.actor.game.Piece;
import elsara.multicheckers.game.screen.ExitScreen;
import elsara.multicheckers.game.screen.GameOverScreen;
import elsara.multicheckers.game.screen.GameOverlayScreen;
import elsara.multicheckers.game.screen.GameScreen;
import elsara.multicheckers.game.screen.MenuOverlayScreen;
import elsara.multicheckers.game.screen.MenuScreen;
import elsara.multicheckers.game.screen.MultiplayerResetScreen;
import elsara.multicheckers.game.screen.OptionsScreen;
import elsara.multicheckers.game.screen.OverlayScreen;
import elsara.multicheckers.game.screen.RulesScreen;
import elsara.multicheckers.game.screen.SingleplayerResetScreen;
import elsara.multicheckers.game.screen.StatisticsScreen;

public class MultiCheckers extends Game {

	/**
	 * Keyed by each screen's exact runtime class, so a lookup must use that class; an unregistered
	 * class yields null.
	 */
	private final ObjectMap<Class<? extends Screen>, Screen> screens = new ObjectMap<>();
	private SpriteBatch batch;
	private ShapeRenderer shapeRenderer;
	private Skin skin;

	@Override
	public void create() {
		// The batch, renderer and skin are built before any screen is constructed, so the getters
		// return them from the screens' constructors onward.
		batch = new SpriteBatch();
		shapeRenderer = new ShapeRenderer();
		skin = new Skin(Gdx.files.internal("graphics/skin.json"));

		// Smooth filtering for fonts drawn at non-integer positions
		for (BitmapFont font : skin.getAll(BitmapFont.class).values()) {
			// Turning off integer positioning keeps glyphs from snapping to whole pixels, and each
			// font page texture then gets linear filtering for both shrinking and enlarging.
			font.setUseIntegerPositions(false);
			for (TextureRegion region : font.getRegions()) {
				region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
			}
		}

		registerScreen(new MenuScreen(this));
		registerScreen(new MenuOverlayScreen(this));
		registerScreen(new GameScreen(this));
		registerScreen(new GameOverlayScreen(this));
		registerScreen(new ExitScreen(this));
		registerScreen(new GameOverScreen(this));
		registerScreen(new OptionsScreen(this));
		registerScreen(new StatisticsScreen(this));
		registerScreen(new SingleplayerResetScreen(this));
		registerScreen(new MultiplayerResetScreen(this));
		registerScreen(new RulesScreen(this));

		// Registration above must come first, or this lookup would return null.
		setScreen(MenuScreen.class);
	}

	public void setScreen(Class<? extends Screen> screenClass) {
		setScreen(screens.get(screenClass));
	}

	@Override
	public void setScreen(Screen screen) {
		// this.screen is still the outgoing screen here, so the overlay is handed the screen shown
		// before the switch.
		if (screen instanceof OverlayScreen) {
			((OverlayScreen) screen).setScreen(this.screen);
		}
		super.setScreen(screen);
	}

	/**
	 * Switches without the overlay hand-off, so an overlay keeps whatever screen it was given by
	 * its last setScreen.
	 */
	public void setScreenRaw(Class<? extends Screen> screenClass) {
		super.setScreen(screens.get(screenClass));
	}

	public void setScreenRaw(Screen screen) {
		super.setScreen(screen);
	}

	private void registerScreen(Screen screen) {
		screens.put(screen.getClass(), screen);
	}

	/**
	 * The GameScreen is registered only in create, so calling this earlier fails with a
	 * NullPointerException.
	 */
	public void setSingleplayer(boolean singleplayer) {
		((GameScreen) screens.get(GameScreen.class)).setSingleplayer(singleplayer);
	}

	public void startGame() {
		((GameScreen) screens.get(GameScreen.class)).startGame();
	}

	public void gameOver(Piece.PieceColor winner) {
		GameOverScreen screen = (GameOverScreen) screens.get(GameOverScreen.class);
		// The winner is passed before the switch so the screen's state is set by the time it is
		// shown; switching goes through setScreen, so the overlay hand-off applies.
		screen.gameOver(winner);
		setScreen(screen);
	}

	@Override
	public void render() {
		// Clears to white every frame before the current screen draws.
		ScreenUtils.clear(Color.WHITE);
		super.render();
	}

	@Override
	public void dispose() {
		// super.dispose hides the current screen before the screens themselves and the shared
		// resources are disposed.
		super.dispose();
		batch.dispose();
		shapeRenderer.dispose();
		skin.dispose();
		screens.values().forEach(Screen::dispose);
		AudioManager.getInstance().dispose();
	}

	public SpriteBatch getBatch() {
		return batch;
	}

	public ShapeRenderer getShapeRenderer() {
		return shapeRenderer;
	}

	public Skin getSkin() {
		return skin;
	}
}
