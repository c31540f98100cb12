/*
 * Checks the options, statistics and reset screens against PreferenceManager in the desktop
 * window. Each option tap is stored at once and used by the next games. Statistics labels show
 * stored counts and their sums. Each clean button clears only its own half after confirming.
 * Cleared preferences fall back to their defaults. The open and clean helpers reach each screen
 * through the game's own buttons and wait for it before tapping on.
 */
package elsara.multicheckers.game.screen;

import static elsara.multicheckers.game.screen.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;

import org.junit.BeforeClass;
import org.junit.Test;

import elsara.multicheckers.game.PreferenceManager;
import elsara.multicheckers.game.actor.game.Board;
import elsara.multicheckers.game.actor.game.EasyBot;
import elsara.multicheckers.game.actor.game.HardBot;
import elsara.multicheckers.game.actor.game.Piece.PieceColor;

public class SettingsAndStatisticsTest {

	private static PreferenceManager preferences;

	@BeforeClass
	public static void startGame() throws Exception {
		start();
		preferences = PreferenceManager.getInstance();
	}

	@Test
	public void eachSettingsRowStoresItsChoiceAtOnceAndTheNextGamesUseThem() throws Exception {
		open("menu3", OptionsScreen.class);
		Array<ImageButton> options = find(ImageButton.class, option -> true);
		// Options are tapped by index in drawing order. Index 1 sets play-as black, index 4 stores
		// no fixed first mover (null), and index 7 picks the hard bot.
		tap(options.get(1));
		assertSame(PieceColor.BLACK, preferences.getPlayAs());
		tap(options.get(4));
		assertNull(preferences.getMovesFirstOption());
		tap(options.get(7));
		assertSame(HardBot.getInstance(), preferences.getDifficulty());
		tap(button("close"));
		waitFor(() -> screen() instanceof MenuScreen);

		// With no fixed first mover, the first mover alternates, so two games in a row start once
		// with each colour.
		PieceColor first = preferences.getMovesFirst();
		for (PieceColor mover : new PieceColor[]{first, first.getOpposite()}) {
			open("menu1", GameScreen.class);
			Board board = find(Board.class, actor -> true).first();
			assertSame(HardBot.getInstance(), field(Board.class, "bot").get(board));
			waitFor(() -> counterShown(mover));
			// The player is black, so when white moves first the hard bot fills the path with a
			// white piece. When black moves first, the board waits for the player.
			if (mover == PieceColor.WHITE) {
				waitFor(() -> path(board).size > 0);
				IntArray path = path(board);
				assertSame(PieceColor.WHITE, pieces(board)[path.get(0)][path.get(1)].color);
			} else {
				waitFor(() -> playersTurn(board));
			}
		}
	}

	@Test
	public void statisticsShowTheStoredCountsAndSumsAndEachCleanAsksThenClearsOnlyItsHalf() throws Exception {
		run(() -> {
			preferences.resetSingleplayer();
			preferences.resetMultiplayer();
			preferences.increaseEasyWins();
			preferences.increaseEasyLosses();
			preferences.increaseEasyLosses();
			preferences.increaseNormalLosses();
			preferences.increaseHardWins();
			preferences.increaseHardWins();
			preferences.increaseWhiteWins();
			preferences.increaseWhiteWins();
			preferences.increaseWhiteWins();
			preferences.increaseBlackWins();
		});
		open("menu4", StatisticsScreen.class);
		// For each difficulty, the labels show wins, losses and their sum: easy 1 2 3, normal 0 1
		// 1, hard 2 0 2. Then come white wins, black wins and their sum: 3 1 4.
		assertEquals("1 2 3 0 1 1 2 0 2 3 1 4", numbers());

		// No leaves every count as it was.
		clean(0, SingleplayerResetScreen.class, "no");
		assertEquals("1 2 3 0 1 1 2 0 2 3 1 4", numbers());
		clean(0, SingleplayerResetScreen.class, "yes");
		// Only the single-player nine are cleared; the two-player 3 1 4 stay.
		assertEquals("0 0 0 0 0 0 0 0 0 3 1 4", numbers());
		clean(1, MultiplayerResetScreen.class, "yes");
		assertEquals("0 0 0 0 0 0 0 0 0 0 0 0", numbers());
	}

	@Test
	public void preferencesStartFromTheirDefaultsAndTheAlternatingFirstMoverFlips() throws Exception {
		// Clearing the stored preferences makes each getter fall back to its default.
		run(() -> Gdx.app.getPreferences("elsara.multicheckers.game").clear());
		assertTrue(preferences.isSound());
		assertSame(PieceColor.WHITE, preferences.getPlayAs());
		assertSame(PieceColor.WHITE, preferences.getMovesFirst());
		assertSame(EasyBot.getInstance(), preferences.getDifficulty());
		assertEquals(0, preferences.getHardLosses());

		// With no fixed first mover and no last first mover stored, white starts. Once white is
		// stored as the last first mover, black is next.
		preferences.setMovesFirst(null);
		assertSame(PieceColor.WHITE, preferences.getMovesFirst());
		preferences.setLastMovedFirst(PieceColor.WHITE);
		assertSame(PieceColor.BLACK, preferences.getMovesFirst());
		preferences.setMovesFirst(PieceColor.WHITE);
		assertSame(PieceColor.WHITE, preferences.getMovesFirst());
	}

	private static void open(String menuKey, Class<? extends BaseScreen> screen) throws Exception {
		run(() -> game.setScreen(MenuScreen.class));
		tap(textButton(text(menuKey)));
		waitFor(() -> screen.isInstance(screen()));
		step(0.6f);
	}

	private static void clean(int section, Class<? extends BaseScreen> question, String answer) throws Exception {
		// The clean buttons share the clean style. In drawing order, 0 is the single-player
		// section and 1 the two-player one.
		Array<Button> cleans = find(Button.class, button -> button.getStyle() == game.getSkin().get("clean", Button.ButtonStyle.class));
		tap(cleans.get(section));
		waitFor(() -> question.isInstance(screen()));
		step(0.6f);
		tap(textButton(text(answer)));
		waitFor(() -> screen() instanceof StatisticsScreen);
	}

	/** The numbers that the statistics show, in reading order. */
	private static String numbers() throws Exception {
		StringBuilder numbers = new StringBuilder();
		// Only labels whose whole text is digits are collected, joined with single spaces.
		for (Label label : find(Label.class, label -> label.getText().toString().matches("\\d+"))) {
			numbers.append(numbers.length() == 0 ? "" : " ").append(label.getText());
		}
		return numbers.toString();
	}
}
