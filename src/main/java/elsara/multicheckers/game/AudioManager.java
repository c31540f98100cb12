/*
 * Lazily created single holder of the game's six sound effects, loaded once from the internal
 * sounds folder and played only while the sound preference is on. The first getInstance call must
 * come after libGDX has started, since the constructor reads Gdx.audio and Gdx.files. dispose
 * frees every sound and clears the holder so that a later call loads them again.
 */
package elsara.multicheckers.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Disposable;

public final class AudioManager implements Disposable {

	private static AudioManager instance;

	private final Sound click, roll, move, destroy, gameOver, path;

	public static AudioManager getInstance() {
		if (instance == null) {
			instance = new AudioManager();
		}
		return instance;
	}

	private AudioManager() {
		click = Gdx.audio.newSound(Gdx.files.internal("sounds/click.ogg"));
		roll = Gdx.audio.newSound(Gdx.files.internal("sounds/roll.ogg"));
		move = Gdx.audio.newSound(Gdx.files.internal("sounds/move.ogg"));
		destroy = Gdx.audio.newSound(Gdx.files.internal("sounds/destroy.ogg"));
		gameOver = Gdx.audio.newSound(Gdx.files.internal("sounds/game-over.ogg"));
		path = Gdx.audio.newSound(Gdx.files.internal("sounds/path.ogg"));
	}

	/**
	 * The preference is read on every play, so turning sound off affects the next call at once;
	 * this method never stops a sound already playing.
	 */
	private void playSound(Sound sound) {
		if (PreferenceManager.getInstance().isSound()) {
			sound.play();
		}
	}

	public void playClick() {
		playSound(click);
	}

	public void playRoll() {
		playSound(roll);
	}

	public void playMove() {
		playSound(move);
	}

	public void playDestroy() {
		playSound(destroy);
	}

	public void playGameOver() {
		playSound(gameOver);
	}

	public void playPath() {
		playSound(path);
	}

	@Override
	public void dispose() {
		click.dispose();
		roll.dispose();
		move.dispose();
		destroy.dispose();
		gameOver.dispose();
		path.dispose();
		// The next getInstance, after the game is created again in the same process, loads them anew.
		instance = null;
	}
}
