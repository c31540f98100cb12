/*
 * Checks each bot's makeMove on hand-built boards of eight columns by four rows. A path must be
 * the rolled number of orthogonal, in-bounds steps from one of the mover's pieces. It may land on
 * empty squares, the other colour, or its own start square. In set cases it must take pieces of
 * the other colour. Each case is repeated for five seeds of libGDX's shared generator, so the
 * bots' random choices are covered and stay reproducible.
 */
package elsara.multicheckers.game.actor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.IntArray;

import org.junit.Test;

import elsara.multicheckers.game.actor.game.Piece.PieceColor;

public class BotTest {

	private static final Bot[] BOTS = {EasyBot.getInstance(), NormalBot.getInstance(), HardBot.getInstance()};

	@Test
	public void everyBotTakesInReachAndOnlyTheEasyOneStopsAfterTwo() {
		// The string "o.oxxx.." is row y = 1: from the o at (2, 1), walking right takes the x at
		// (3, 1), (4, 1) and (5, 1) in one, two and three steps.
		Piece[][] board = board(PieceColor.WHITE,
				"o.......",
				"o.......",
				"o.oxxx..",
				"o......x");
		for (Bot bot : BOTS) {
			for (int moves = 1; moves <= 3; moves++) {
				for (int seed = 0; seed < 5; seed++) {
					MathUtils.random.setSeed(seed);
					// For example, with three moves the easy bot must take two pieces and the
					// others three.
					int most = bot == EasyBot.getInstance() ? Math.min(moves, 2) : moves;
					assertEquals(most, takes(legalPath(bot, board, PieceColor.WHITE, moves), board, PieceColor.WHITE));
				}
			}
		}
	}

	@Test
	public void everyBotWalksLegallyWithNothingInReach() {
		// Black moves, so the o pieces are black. The nearest white piece is seven steps from any
		// of them: (6, 1) to (0, 0) is six plus one. So nothing is in reach for up to six moves,
		// and only legality is asserted.
		Piece[][] board = board(PieceColor.BLACK,
				"x......o",
				".......o",
				"......oo",
				"x......o");
		for (Bot bot : BOTS) {
			for (int moves = 1; moves <= 6; moves++) {
				for (int seed = 0; seed < 5; seed++) {
					MathUtils.random.setSeed(seed);
					legalPath(bot, board, PieceColor.BLACK, moves);
				}
			}
		}
		// From five steps on, the easy bot starts in its own rows, where only two pieces can move.
		Piece[][] boxedIn = board(PieceColor.WHITE,
				"oooo..xx",
				"oooo..xx",
				"oooo..xx",
				".ooo..xx");
		for (int seed = 0; seed < 5; seed++) {
			MathUtils.random.setSeed(seed);
			legalPath(EasyBot.getInstance(), boxedIn, PieceColor.WHITE, 5);
		}
	}

	@Test
	public void theNormalBotEndsTwoStepsFromTheOtherColourRatherThanOneOrThree() {
		// Only (2, 1) is two steps from the nearest x, via (0, 1). A move to (4, 1) is one step
		// from (5, 1), and a move to (3, 2) or (3, 0) is three steps from it. The single step must
		// therefore end at (2, 1).
		Piece[][] board = board(PieceColor.WHITE,
				"........",
				"........",
				"x..o.x..",
				"........");
		for (int seed = 0; seed < 5; seed++) {
			MathUtils.random.setSeed(seed);
			IntArray path = legalPath(NormalBot.getInstance(), board, PieceColor.WHITE, 1);
			// In a one-step path, ints 2 and 3 are the end square.
			assertEquals(2, path.get(2));
			assertEquals(1, path.get(3));
		}
	}

	@Test
	public void withFewPiecesLeftEveryBotWalksLegallyAndTakesWhatItReaches() {
		// The o at (4, 3) is three steps from the x at (6, 2): two across and one down. So a take
		// is possible from three moves on.
		Piece[][] board = board(PieceColor.WHITE,
				"....o...",
				"......x.",
				"...o....",
				"x......x");
		for (Bot bot : BOTS) {
			for (int moves = 1; moves <= 6; moves++) {
				for (int seed = 0; seed < 5; seed++) {
					MathUtils.random.setSeed(seed);
					IntArray path = legalPath(bot, board, PieceColor.WHITE, moves);
					// Below three moves, only legality counts.
					assertTrue(moves < 3 || takes(path, board, PieceColor.WHITE) > 0);
				}
			}
		}
	}

	/** Rows from the top of the board down: o is the mover's piece, x the other colour's. */
	private static Piece[][] board(PieceColor mover, String... rows) {
		// The skin holds only empty regions, under each colour's lower-cased name and four
		// destroy-frame names per colour, so no image files are read.
		Skin skin = new Skin();
		for (PieceColor color : PieceColor.values()) {
			String name = color.name().toLowerCase();
			skin.add(name, new TextureRegion());
			for (int i = 0; i < 4; i++) {
				skin.add("destroy/" + name + "_" + i, new TextureRegion());
			}
		}
		// Indexed [x][y]. Strings are read through rows[3 - y], so the first string is the top
		// row, y = 3.
		Piece[][] board = new Piece[8][4];
		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 8; x++) {
				char cell = rows[3 - y].charAt(x);
				board[x][y] = cell == '.' ? null : new Piece(cell == 'o' ? mover : mover.getOpposite(), skin);
			}
		}
		return board;
	}

	/** The bot's path: the rolled number of orthogonal steps on the board, from one of its pieces, never onto another. */
	private static IntArray legalPath(Bot bot, Piece[][] board, PieceColor color, int moves) {
		IntArray path = new IntArray();
		bot.makeMove(path, moves, color, board);
		// Pairs of x, y: the start plus one per step, so three moves give eight ints.
		assertEquals(moves + 1, path.size / 2);
		assertSame(color, board[path.get(0)][path.get(1)].color);
		for (int i = 2; i < path.size; i += 2) {
			int x = path.get(i), y = path.get(i + 1);
			assertTrue(x >= 0 && y >= 0 && x < 8 && y < 4);
			// A Manhattan distance of exactly one means each step goes to an orthogonal neighbour.
			assertEquals(1, Math.abs(x - path.get(i - 2)) + Math.abs(y - path.get(i - 1)));
			assertTrue(board[x][y] == null || board[x][y].color != color || x == path.get(0) && y == path.get(1));
		}
		return path;
	}

	private static int takes(IntArray path, Piece[][] board, PieceColor color) {
		IntArray taken = new IntArray();
		for (int i = 2; i < path.size; i += 2) {
			Piece piece = board[path.get(i)][path.get(i + 1)];
			// x * 4 + y names each square uniquely, for example (3, 1) is 13. Crossing the same
			// piece twice therefore counts it once.
			int cell = path.get(i) * 4 + path.get(i + 1);
			if (piece != null && piece.color != color && !taken.contains(cell)) {
				taken.add(cell);
			}
		}
		return taken.size;
	}
}
