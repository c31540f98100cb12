/*
 * Plays whole games in GameDriver's window: a one-player turn against the bot, two-player turns
 * with illegal and capturing drags, game over for each mode, and the pause overlay. It reads
 * Board's private pieces and path fields by reflection and sends taps and drags at window
 * coordinates. Tests that need a known die either read the side's counter or seed libGDX's
 * generator so the first roll is six.
 */
package elsara.multicheckers.game.screen;

import static elsara.multicheckers.game.screen.GameDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.IntArray;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.Locale;

import elsara.multicheckers.game.PreferenceManager;
import elsara.multicheckers.game.actor.game.Board;
import elsara.multicheckers.game.actor.game.EasyBot;
import elsara.multicheckers.game.actor.game.NormalBot;
import elsara.multicheckers.game.actor.game.Piece;
import elsara.multicheckers.game.actor.game.Piece.PieceColor;

public class GameTest {

	/**
	 * The board of the game that newGame last opened, found on the game screen's stage.
	 */
	private Board board;

	@BeforeClass
	public static void startGame() throws Exception {
		// As on a device set to Turkish, where "WHITE" lower-cases to a dotless i.
		Locale.setDefault(new Locale("tr", "TR"));
		// Set before start, so the whole game runs under that locale.
		start();
	}

	@Before
	public void toTheMenu() throws Exception {
		// Done on the render thread, so any screen left by the previous test is replaced before
		// the preferences are set.
		run(() -> game.setScreen(MenuScreen.class));
		PreferenceManager.getInstance().setMovesFirst(PieceColor.WHITE);
	}

	@Test
	public void onePlayerTheBotPlaysItsTurnAndThePlayerDragsAndConfirms() throws Exception {
		PreferenceManager.getInstance().setPlayAs(PieceColor.WHITE);
		PreferenceManager.getInstance().setMovesFirst(PieceColor.BLACK);
		PreferenceManager.getInstance().setDifficulty(NormalBot.getInstance());
		newGame("menu1");

		// Black's bot moves first. Its path fills with one pair for the start plus one per rolled
		// step.
		waitFor(() -> path(board).size > 0);
		int rolled = counter(PieceColor.BLACK);
		IntArray botPath = path(board);
		assertEquals(rolled + 1, botPath.size / 2);
		assertSame(PieceColor.BLACK, pieces(board)[botPath.get(0)][botPath.get(1)].color);

		// Once the board takes touches again, the bot's piece must stand on its path's last
		// square.
		waitFor(() -> playersTurn(board));
		assertSame(PieceColor.BLACK, pieces(board)[botPath.get(botPath.size - 2)][botPath.get(botPath.size - 1)].color);
		// Finds the first row, counting up from y = 0, where column 1 holds a white piece. The
		// walk goes right along that row by white's roll.
		int row = 0;
		while (pieces(board)[1][row] == null || pieces(board)[1][row].color != PieceColor.WHITE) {
			row++;
		}
		int steps = counter(PieceColor.WHITE);
		drag(walk(1, row, 1, 0, steps));
		// The confirm button is visible once the full-length path has been drawn.
		assertTrue(button("confirmw").isVisible());
		tap(button("confirmw"));
		// After confirming, the board stops taking touches and black's counter shows, so the turn
		// has passed to the bot.
		waitFor(() -> !board.isTouchable() && counterShown(PieceColor.BLACK));
		assertSame(PieceColor.WHITE, pieces(board)[1 + steps][row].color);
	}

	@Test
	public void twoPlayersPathsFollowTheRulesTakeTheOtherColourAndBothSidesMove() throws Exception {
		// menu2 seeds the die, so white's first roll reads six.
		newGame("menu2");
		waitFor(() -> playersTurn(board));
		assertEquals(6, counter(PieceColor.WHITE));

		// Each of these five drags breaks a rule. None of them counts: the counter stays at six
		// and confirm stays hidden.
		drag(tile(6, 0), tile(5, 0));
		drag(tile(1, 0), tile(2, 1));
		drag(tile(1, 0), tile(0, 0));
		drag(tile(1, 0), tile(1, 1));
		drag(tile(1, 3), tile(1, 4));
		assertEquals(6, counter(PieceColor.WHITE));
		assertFalse(button("confirmw").isVisible());

		// The walk runs five steps right over the black piece at (6, 0), then one step back to (5,
		// 0). The piece is kept so its removal from the stage can be checked.
		Piece taken = pieces(board)[6][0];
		drag(tile(1, 0), tile(2, 0), tile(3, 0), tile(4, 0), tile(5, 0), tile(6, 0), tile(5, 0));
		tap(button("confirmw"));
		waitFor(() -> playersTurn(board));
		assertSame(PieceColor.WHITE, pieces(board)[5][0].color);
		assertNull(taken.getParent());
		// Sixteen pieces start, eight per colour, so one capture leaves seven.
		assertEquals(7, count(PieceColor.BLACK));

		int steps = counter(PieceColor.BLACK);
		drag(walk(6, 1, -1, 0, steps));
		tap(button("confirmb"));
		// Waiting for white's counter as well makes sure the turn has come back before the board
		// is read.
		waitFor(() -> playersTurn(board) && counterShown(PieceColor.WHITE));
		assertSame(PieceColor.BLACK, pieces(board)[6 - steps][1].color);
	}

	@Test
	public void theLastPieceTakenEndsTheGameForTheWinnerAndCountsIt() throws Exception {
		newGame("menu2");
		waitFor(() -> playersTurn(board));
		// Black is left one piece at (6, 0), in the path of white's six-step walk, so taking it
		// ends the game.
		leaveOnly(6, 0, PieceColor.BLACK);
		drag(tile(1, 0), tile(2, 0), tile(3, 0), tile(4, 0), tile(5, 0), tile(6, 0), tile(5, 0));
		tap(button("confirmw"));
		waitFor(() -> screen() instanceof GameOverScreen);
		label(text("gameover1"));
		// A two-player win counts for the winning colour only.
		assertEquals(1, PreferenceManager.getInstance().getWhiteWins());
		assertEquals(0, PreferenceManager.getInstance().getBlackWins());

		tap(textButton(text("gameover3")));
		waitFor(() -> screen() instanceof GameScreen);
		assertEquals(16, count(PieceColor.WHITE) + count(PieceColor.BLACK));
		// Puts the menu back and white first, as before each test.
		toTheMenu();

		PreferenceManager.getInstance().setPlayAs(PieceColor.WHITE);
		PreferenceManager.getInstance().setMovesFirst(PieceColor.BLACK);
		PreferenceManager.getInstance().setDifficulty(EasyBot.getInstance());
		newGame("menu1");
		leaveOnly(1, 0, PieceColor.WHITE);
		// White's last piece is moved by hand to (5, 0), beside black's pieces, so the easy bot,
		// moving first, can take it and end the game.
		run(() -> {
			Piece last = pieces(board)[1][0];
			pieces(board)[1][0] = null;
			pieces(board)[5][0] = last;
			// Marks the board for layout again after its array was changed directly.
			board.invalidate();
		});
		waitFor(() -> screen() instanceof GameOverScreen);
		label(text("gameover2"));
		// A one-player loss is counted against the chosen difficulty, here easy.
		assertEquals(1, PreferenceManager.getInstance().getEasyLosses());
		assertEquals(0, PreferenceManager.getInstance().getEasyWins());

		tap(textButton(text("gameover4")));
		waitFor(() -> screen() instanceof MenuScreen);
	}

	@Test
	public void thePauseOverlayRestartsTogglesSoundShowsRulesAndAsksBeforeLeaving() throws Exception {
		PreferenceManager.getInstance().setPlayAs(PieceColor.WHITE);
		PreferenceManager.getInstance().setMovesFirst(PieceColor.BLACK);
		newGame("menu1");
		tap(button("menu"));
		waitFor(() -> screen() instanceof GameOverlayScreen);
		step(0.6f);
		waitFor(() -> path(board).size > 0);
		// A copy of column 7 taken before restarting. After the restart, a different object at (7,
		// 0) shows the pieces were built anew.
		Piece[] before = pieces(board)[7].clone();
		tap(button("restart"));
		waitFor(() -> screen() instanceof GameScreen);
		assertNotSame(before[0], pieces(board)[7][0]);
		assertEquals(16, count(PieceColor.WHITE) + count(PieceColor.BLACK));
		waitFor(() -> path(board).size > 0);
		waitFor(() -> playersTurn(board));

		tap(button("menu"));
		waitFor(() -> screen() instanceof GameOverlayScreen);
		step(1);
		tap(button("sound"));
		// Each tap flips the stored sound setting.
		assertFalse(PreferenceManager.getInstance().isSound());
		tap(button("sound"));
		assertTrue(PreferenceManager.getInstance().isSound());

		tap(button("rules"));
		waitFor(() -> screen() instanceof RulesScreen);
		step(1);
		tap(button("close"));
		waitFor(() -> screen() instanceof GameOverlayScreen);

		tap(button("home"));
		waitFor(() -> screen() instanceof ExitScreen);
		step(1);
		// Answering no returns to the overlay; yes leaves for the menu.
		tap(textButton(text("no")));
		waitFor(() -> screen() instanceof GameOverlayScreen);
		tap(button("home"));
		waitFor(() -> screen() instanceof ExitScreen);
		step(1);
		tap(textButton(text("yes")));
		waitFor(() -> screen() instanceof MenuScreen);
	}

	/** Seeds libGDX's random numbers so that the next roll of the die is a six. */
	private static void rollSixFirst() {
		// A fresh RandomXS128 and MathUtils.random seeded alike give the same sequence. So the
		// first seed whose first nextInt(6) is 5 is given to the game's generator.
		long seed = 0;
		while (new RandomXS128(seed).nextInt(6) != 5) {
			seed++;
		}
		MathUtils.random.setSeed(seed);
	}

	private void newGame(String menuKey) throws Exception {
		waitFor(() -> screen() instanceof MenuScreen);
		// Only the two-player test relies on a six.
		if (menuKey.equals("menu2")) {
			rollSixFirst();
		}
		tap(textButton(text(menuKey)));
		waitFor(() -> screen() instanceof GameScreen);
		board = find(Board.class, b -> true).first();
	}

	private Vector2 tile(int x, int y) throws Exception {
		// The drawn board is the largest 2:1 rectangle centred in the actor. For example, a 1000 x
		// 400 actor gives 800 x 400, so cells are 100 square and tile (0, 0) is centred at (150,
		// 50).
		float realWidth = Math.min(board.getWidth(), board.getHeight() * 2);
		float realHeight = Math.min(board.getHeight(), board.getWidth() / 2);
		return screenPoint(board, board.getWidth() / 2 - realWidth / 2 + (x + 0.5f) * realWidth / 8,
				board.getHeight() / 2 - realHeight / 2 + (y + 0.5f) * realHeight / 4);
	}

	/** The tiles of a straight walk of the given steps. */
	private Vector2[] walk(int x, int y, int dx, int dy, int steps) throws Exception {
		// There are steps + 1 points, because the finger goes down on the start tile.
		Vector2[] points = new Vector2[steps + 1];
		for (int i = 0; i <= steps; i++) {
			points[i] = tile(x + i * dx, y + i * dy);
		}
		return points;
	}

	private int count(PieceColor color) throws Exception {
		return on(() -> {
			int count = 0;
			for (Piece[] column : pieces(board)) {
				for (Piece piece : column) {
					count += piece != null && piece.color == color ? 1 : 0;
				}
			}
			return count;
		});
	}

	/** Takes every piece of the colour off the board but the one at x, y. */
	private void leaveOnly(int x, int y, PieceColor color) throws Exception {
		run(() -> {
			Piece[][] pieces = pieces(board);
			for (int i = 0; i < 8; i++) {
				for (int j = 0; j < 4; j++) {
					if (pieces[i][j] != null && pieces[i][j].color == color && (i != x || j != y)) {
						// Taken off the stage as well as out of the array.
						pieces[i][j].remove();
						pieces[i][j] = null;
					}
				}
			}
			// The board's own count of that colour is set to match the single piece left.
			field(Board.class, color == PieceColor.WHITE ? "whitePieces" : "blackPieces").setInt(board, 1);
		});
	}
}
