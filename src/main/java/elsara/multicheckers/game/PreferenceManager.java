/*
 * Lazily created single wrapper around one libGDX preferences store that persists the sound
 * switch, the player's color, who moves first, the bot difficulty and win and loss counts. Every
 * setter and counter increment flushes at once, so each change is saved as soon as it is made.
 * Getters supply defaults when a key is missing: sound on, playing as WHITE, WHITE moving first,
 * easy difficulty and zero for every count. The reset methods remove only the singleplayer or only
 * the multiplayer counts and leave the settings alone.
 */
package elsara.multicheckers.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

import elsara.multicheckers.game.actor.game.Bot;
import elsara.multicheckers.game.actor.game.EasyBot;
import elsara.multicheckers.game.actor.game.HardBot;
import elsara.multicheckers.game.actor.game.NormalBot;
import elsara.multicheckers.game.actor.game.Piece;

public final class PreferenceManager {

	private static PreferenceManager instance;

	private static final String SOUND = "sound";
	/**
	 * Stored under moves-first in place of a color name to mean that the first mover alternates
	 * between games.
	 */
	private static final String MOVES_FIRST_ALTERNATING = "ALTERNATING";
	private static final String MOVES_FIRST = "moves-first";
	/**
	 * Records which color moved first last time; it is read only when moves-first is set to
	 * alternate.
	 */
	private static final String LAST_MOVED_FIRST = "last-moved-first";
	private static final String PLAY_AS = "play-as";
	private static final String WHITE_WINS = "white-wins";
	private static final String BLACK_WINS = "black-wins";
	private static final String DIFFICULTY = "difficulty";
	private static final String DIFFICULTY_EASY = "easy";
	private static final String DIFFICULTY_NORMAL = "normal";
	private static final String DIFFICULTY_HARD = "hard";
	private static final String EASY_WINS = "easy-wins";
	private static final String EASY_LOSSES = "easy-losses";
	private static final String NORMAL_WINS = "normal-wins";
	private static final String NORMAL_LOSSES = "normal-losses";
	private static final String HARD_WINS = "hard-wins";
	private static final String HARD_LOSSES = "hard-losses";

	private final Preferences preferences;

	public static PreferenceManager getInstance() {
		if (instance == null) {
			instance = new PreferenceManager();
		}
		return instance;
	}

	/**
	 * Needs Gdx.app, so the first getInstance call must come after the libGDX application starts.
	 */
	private PreferenceManager() {
		preferences = Gdx.app.getPreferences("elsara.multicheckers.game");
	}

	public void setSound(boolean sound) {
		preferences.putBoolean(SOUND, sound);
		preferences.flush();
	}

	public boolean isSound() {
		return preferences.getBoolean(SOUND, true);
	}

	public void setPlayAs(Piece.PieceColor color) {
		preferences.putString(PLAY_AS, color.name());
		preferences.flush();
	}

	public Piece.PieceColor getPlayAs() {
		// valueOf throws IllegalArgumentException if the stored text is not a PieceColor name.
		return Piece.PieceColor.valueOf(preferences.getString(PLAY_AS, Piece.PieceColor.WHITE.name()));
	}

	/**
	 * A null color selects alternating mode, and any other color fixes the first mover.
	 */
	public void setMovesFirst(Piece.PieceColor color) {
		if (color == null) {
			preferences.putString(MOVES_FIRST, MOVES_FIRST_ALTERNATING);
		} else {
			preferences.putString(MOVES_FIRST, color.name());
		}
		preferences.flush();
	}

	public Piece.PieceColor getMovesFirst() {
		Piece.PieceColor movesFirstOption = getMovesFirstOption();
		if (movesFirstOption == null) {
			// In alternating mode this returns the opposite of the color that moved first last
			// time, taking BLACK as that color when nothing is stored, so the first game starts
			// with BLACK's opposite.
			return Piece.PieceColor.valueOf(preferences.getString(LAST_MOVED_FIRST, Piece.PieceColor.BLACK.name())).getOpposite();
		} else {
			return movesFirstOption;
		}
	}

	public Piece.PieceColor getMovesFirstOption() {
		// Returns null for alternating mode and the fixed color otherwise, WHITE when unset;
		// callers that need an actual color use getMovesFirst.
		String movesFirst = preferences.getString(MOVES_FIRST, Piece.PieceColor.WHITE.name());
		if (movesFirst.equals(MOVES_FIRST_ALTERNATING)) {
			return null;
		} else {
			return Piece.PieceColor.valueOf(movesFirst);
		}
	}

	public void setLastMovedFirst(Piece.PieceColor color) {
		preferences.putString(LAST_MOVED_FIRST, color.name());
		preferences.flush();
	}

	public void setDifficulty(Bot difficulty) {
		// Matches by identity against the three bot singletons; any other Bot, null included,
		// leaves the stored difficulty unchanged, though the flush still runs.
		if (difficulty == EasyBot.getInstance()) {
			preferences.putString(DIFFICULTY, DIFFICULTY_EASY);
		}
		if (difficulty == NormalBot.getInstance()) {
			preferences.putString(DIFFICULTY, DIFFICULTY_NORMAL);
		}
		if (difficulty == HardBot.getInstance()) {
			preferences.putString(DIFFICULTY, DIFFICULTY_HARD);
		}
		preferences.flush();
	}

	public Bot getDifficulty() {
		String difficulty = preferences.getString(DIFFICULTY, DIFFICULTY_EASY);
		if (difficulty.equals(DIFFICULTY_EASY)) {
			return EasyBot.getInstance();
		} else if (difficulty.equals(DIFFICULTY_NORMAL)) {
			return NormalBot.getInstance();
		} else if (difficulty.equals(DIFFICULTY_HARD)) {
			return HardBot.getInstance();
		}
		// Reached only when the stored text is none of the three names, so the result is null.
		return null;
	}

	public void increaseEasyWins() {
		// Read, add one, write back: a missing key counts as 0, so the first win stores 1.
		preferences.putInteger(EASY_WINS, preferences.getInteger(EASY_WINS, 0) + 1);
		preferences.flush();
	}

	public int getEasyWins() {
		return preferences.getInteger(EASY_WINS, 0);
	}

	public void increaseEasyLosses() {
		preferences.putInteger(EASY_LOSSES, preferences.getInteger(EASY_LOSSES, 0) + 1);
		preferences.flush();
	}

	public int getEasyLosses() {
		return preferences.getInteger(EASY_LOSSES, 0);
	}

	public void increaseNormalWins() {
		preferences.putInteger(NORMAL_WINS, preferences.getInteger(NORMAL_WINS, 0) + 1);
		preferences.flush();
	}

	public int getNormalWins() {
		return preferences.getInteger(NORMAL_WINS, 0);
	}

	public void increaseNormalLosses() {
		preferences.putInteger(NORMAL_LOSSES, preferences.getInteger(NORMAL_LOSSES, 0) + 1);
		preferences.flush();
	}

	public int getNormalLosses() {
		return preferences.getInteger(NORMAL_LOSSES, 0);
	}

	public void increaseHardWins() {
		preferences.putInteger(HARD_WINS, preferences.getInteger(HARD_WINS, 0) + 1);
		preferences.flush();
	}

	public int getHardWins() {
		return preferences.getInteger(HARD_WINS, 0);
	}

	public void increaseHardLosses() {
		preferences.putInteger(HARD_LOSSES, preferences.getInteger(HARD_LOSSES, 0) + 1);
		preferences.flush();
	}

	public int getHardLosses() {
		return preferences.getInteger(HARD_LOSSES, 0);
	}

	public void increaseWhiteWins() {
		preferences.putInteger(WHITE_WINS, preferences.getInteger(WHITE_WINS, 0) + 1);
		preferences.flush();
	}

	public int getWhiteWins() {
		return preferences.getInteger(WHITE_WINS, 0);
	}

	public void increaseBlackWins() {
		preferences.putInteger(BLACK_WINS, preferences.getInteger(BLACK_WINS, 0) + 1);
		preferences.flush();
	}

	public int getBlackWins() {
		return preferences.getInteger(BLACK_WINS, 0);
	}

	public void resetSingleplayer() {
		// Removing the keys rather than writing 0 makes the getters fall back to their default of
		// 0.
		preferences.remove(EASY_WINS);
		preferences.remove(EASY_LOSSES);
		preferences.remove(NORMAL_WINS);
		preferences.remove(NORMAL_LOSSES);
		preferences.remove(HARD_WINS);
		preferences.remove(HARD_LOSSES);
		preferences.flush();
	}

	public void resetMultiplayer() {
		// Clears only the WHITE and BLACK win counts; the difficulty counts and the settings stay.
		preferences.remove(WHITE_WINS);
		preferences.remove(BLACK_WINS);
		preferences.flush();
	}
}
