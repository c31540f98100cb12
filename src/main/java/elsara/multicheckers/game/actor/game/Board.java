/*
 * Runs a two-player race-and-capture game on an 8-by-4 grid as a scene2d widget. It owns the piece
 * array, rolls each turn's step count and collects a path of orthogonal steps, either from touch
 * or from a bot. It then animates the chosen piece along that path and draws the grid with a
 * dashed path overlay. Each turn starts in nextMove, called from startGame or at the end of
 * makeMove, which flips the side to move and rolls. Touch then stays off until allowMove either
 * enables it for a human or has the bot fill path and schedules makeMove. The path IntArray is
 * shared by the input listener, the bot, makeMove and draw. Outside startGame, pieces changes only
 * in makeMove's animation callbacks.
 */
package elsara.multicheckers.game.actor.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.WidgetGroup;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.IntArray;

import java.util.Arrays;

import elsara.multicheckers.game.AudioManager;
import elsara.multicheckers.game.PreferenceManager;
import elsara.multicheckers.game.screen.GameScreen;

/**
 * Tile (0,0) is bottom-left in the group's local coordinates; x grows rightward across WIDTH
 * columns and y upward across HEIGHT rows.
 */
public class Board extends WidgetGroup {

    /**
     * Width-to-height ratio kept by getRealWidth and getRealHeight; with 8 by 4 tiles it makes
     * tiles square.
     */
    private static final float RATIO = 2;

    /**
     * Thickness of the grid lines, each drawn centred on a tile edge.
     */
    private static final float LINE_BOARD = 8;
    private static final float LINE_WIDTH = 11;

    private static final float CIRCLE_RADIUS = 15;

    private static final float STRIPE_LENGTH = 32;
    private static final float STRIPE_SPACING = 16;

    /**
     * Each arrowhead arm reaches this far on both axes, so it runs back from the tip at 45
     * degrees.
     */
    private static final float ARROW_ORTHOGONAL_DISTANCE = 32;

    /**
     * Seconds for one step of the move animation; captures start at its midpoint.
     */
    private static final float MOVE_DURATION = 0.5f;

    /**
     * Columns filled per side at start: white gets columns 0 and 1, black 6 and 7, 8 pieces each.
     */
    private static final int START_COLUMNS = 2;

    static final int WIDTH = 8;
    static final int HEIGHT = 4;

    /**
     * Indexed [x][y]; null means an empty tile.
     */
    private final Piece[][] pieces = new Piece[WIDTH][HEIGHT];

    /**
     * Touch pointer that owns the path being dragged, or -1 when none does.
     */
    private int pointer = -1;

    /**
     * Flat x,y pairs: the first pair is the moving piece's tile, each later pair one step on, so
     * steps = size/2 - 1.
     */
    private final IntArray path = new IntArray();

    private Piece.PieceColor playerColor;
    private Piece.PieceColor currentMove;
    /**
     * Steps rolled for the current turn, 1 to 6.
     */
    private int moves;

    // Per tile, which drawing lanes of the path overlay are already taken
    private final boolean[][][] nodes = new boolean[WIDTH][HEIGHT][6];

    private Bot bot;

    /**
     * lastMoves holds the last roll and movesBeforeLast the roll before it. The re-roll rules in
     * nextMove read them.
     */
    private int lastMoves = 0;
    private int movesBeforeLast = 0;
    /**
     * Roll trace handed to the screen along with the remaining count.
     */
    private String rollLog = "";

    /**
     * Pieces left per colour; nextMove ends the game when either count reaches zero.
     */
    private int whitePieces;
    private int blackPieces;

    private final GameScreen screen;
    private final Color whitePlayer;
    private final Color blackPlayer;
    private final ShapeRenderer shapeRenderer;

    /**
     * Remaining steps are the roll minus steps already on the path: with moves 4 and three tiles
     * (size 6) it reports 4 - 3 + 1 = 2; an empty or start-only path reports the full roll.
     */
    private void updateRemaining() {
        screen.updateRemaining(currentMove, path.isEmpty() ? moves : moves - path.size / 2 + 1, rollLog);
    }

    public Board(GameScreen screen) {
        this.screen = screen;
        this.whitePlayer = screen.getSkin().getColor("white-player");
        this.blackPlayer = screen.getSkin().getColor("black-player");
        this.shapeRenderer = screen.getShapeRenderer();
        // One static listener serves every board and finds its board through the event.
        this.addListener(LISTENER);
    }

    public void startGame() {
        // A bot's move still pending from the last game would play on this board.
        clearActions();
        clearChildren();

        for (int x = 0; x < START_COLUMNS; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                pieces[x][y] = new Piece(Piece.PieceColor.WHITE, screen.getSkin());
                this.addActor(pieces[x][y]);
            }
        }

        // Middle columns 2 to 5 are emptied so no piece from a prior game stays in the array.
        for (int x = START_COLUMNS; x < WIDTH - START_COLUMNS; x++) {
            Arrays.fill(pieces[x], null);
        }

        for (int x = WIDTH - START_COLUMNS; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                pieces[x][y] = new Piece(Piece.PieceColor.BLACK, screen.getSkin());
                this.addActor(pieces[x][y]);
            }
        }

        lastMoves = 0;
        movesBeforeLast = 0;

        whitePieces = START_COLUMNS * HEIGHT;
        blackPieces = START_COLUMNS * HEIGHT;

        // Set to the opposite so the flip in nextMove lands on the preferred first mover.
        currentMove = PreferenceManager.getInstance().getMovesFirst().getOpposite();
        PreferenceManager.getInstance().setLastMovedFirst(currentMove.getOpposite());

        setTouchable(Touchable.enabled);
        // Any half-built path from the previous game is dropped before the first roll.
        path.clear();
        nextMove();
        pointer = -1;
    }

    /**
     * At this point currentMove is still the side that just moved, so on a finished game it is
     * passed as the winner and credited to the bot-specific tally or, without a bot, to its
     * colour.
     */
    private void nextMove() {
        if (whitePieces == 0 || blackPieces == 0) {
            screen.gameOver(currentMove);

            if (bot == EasyBot.getInstance()) {
                if (currentMove == playerColor) {
                    PreferenceManager.getInstance().increaseEasyWins();
                } else {
                    PreferenceManager.getInstance().increaseEasyLosses();
                }
            } else if (bot == NormalBot.getInstance()) {
                if (currentMove == playerColor) {
                    PreferenceManager.getInstance().increaseNormalWins();
                } else {
                    PreferenceManager.getInstance().increaseNormalLosses();
                }
            } else if (bot == HardBot.getInstance()) {
                if (currentMove == playerColor) {
                    PreferenceManager.getInstance().increaseHardWins();
                } else {
                    PreferenceManager.getInstance().increaseHardLosses();
                }
            } else {
                if (currentMove == Piece.PieceColor.WHITE) {
                    PreferenceManager.getInstance().increaseWhiteWins();
                } else {
                    PreferenceManager.getInstance().increaseBlackWins();
                }
            }

            AudioManager.getInstance().playGameOver();
            return;
        }

        currentMove = currentMove.getOpposite();

        // The log runs the roll two back, the last roll and the new roll together: 3, 5 then 4
        // gives ---354.
        moves = MathUtils.random(1, 6);
        rollLog = "---"+movesBeforeLast + lastMoves + moves;
        // Re-roll when the value repeats the roll from two moves ago
        if (movesBeforeLast == moves)
        {
            // Only one re-roll is made here, so the new value can match again.
            rollLog = "переброс "+movesBeforeLast + lastMoves + moves;
            moves = MathUtils.random(1, 6);
            rollLog = rollLog+moves;
        }

        // Against weaker bots, re-roll repeated low rolls for the player and repeated high rolls for the easy bot
        if(bot != null) {
            if (currentMove == playerColor) {
                if ((bot == EasyBot.getInstance()) || (bot == NormalBot.getInstance())) {
                    // movesBeforeLast is this side's own previous roll since turns alternate; the
                    // single re-roll can land low again.
                    if ((movesBeforeLast == 1 || movesBeforeLast == 2) && (moves == 1 || moves == 2)) {
                        moves = MathUtils.random(1, 6);
                        rollLog = rollLog + " >>> " + moves;
                    }
                }
            }
            else {
                if (bot == EasyBot.getInstance()) {
                    if ((movesBeforeLast == 5 || movesBeforeLast == 6) && (moves == 5 || moves == 6)) {
                        moves = MathUtils.random(1, 6);
                        rollLog = rollLog + " === " + moves;
                    }
                }

            }
        }
        rollLog = rollLog + "   ";

        // After this shift movesBeforeLast holds the opponent's roll, which is the two-back roll
        // when the opponent rolls next.
        movesBeforeLast = lastMoves;
        lastMoves = moves;
        updateRemaining();
        // Input stays off until allowMove is called.
        setTouchable(Touchable.disabled);

        screen.setRemaining(currentMove, moves);
    }

    public void allowMove() {
        updateRemaining();

        if (bot == null || currentMove == playerColor) {
            setTouchable(Touchable.enabled);
        } else {
            // The bot receives path and the board; makeMove, run 0.75 seconds later, animates
            // whatever path then holds, starting from its first pair.
            bot.makeMove(path, moves, currentMove, pieces);
            addAction(Actions.delay(0.75f, Actions.run(() -> makeMove())));
        }
    }

    public void makeMove() {
        setTouchable(Touchable.disabled);

        Piece piece = pieces[path.get(0)][path.get(1)];
        // One action per step: a path of 4 tiles (size 8) gives 3.
        Action[] actions = new Action[path.size / 2 - 1];

        for (int i = 2; i < path.size; i += 2) {
            int x1 = path.get(i - 2);
            int y1 = path.get(i - 1);
            int x2 = path.get(i);
            int y2 = path.get(i + 1);

            // Each step runs two branches together: a midpoint check that starts the destroy
            // animation of a piece on the target, and the slide, which afterwards updates counts
            // and the array.
            actions[i/2 - 1] = Actions.parallel(
                    Actions.delay(MOVE_DURATION / 2, Actions.run(() -> {
                        // The array changes only when the slide ends, so this still sees the
                        // tile's old occupant.
                        Piece piece2 = pieces[x2][y2];
                        if (piece2 != null) {
                            piece2.startAnimation();
                            AudioManager.getInstance().playDestroy();
                        }
                    })),
                    Actions.sequence(
                            Actions.run(() -> AudioManager.getInstance().playMove()),
                            Actions.moveToAligned(getTileCenterX(x2), getTileCenterY(y2), Align.center, MOVE_DURATION, Interpolation.fade),
                            Actions.run(() -> {
                                Piece piece2 = pieces[x2][y2];
                                // Counts drop by the captured piece's own colour; the moving piece
                                // itself is never counted.
                                if (piece2 != null && piece2 != piece) {
                                    if (piece2.color == Piece.PieceColor.WHITE) {
                                        whitePieces--;
                                    } else {
                                        blackPieces--;
                                    }
                                }

                                // Tracking the piece step by step makes later steps' checks see it
                                // on its current tile and its earlier tiles empty.
                                pieces[x1][y1] = null;
                                pieces[x2][y2] = piece;
                            })
                    )
            );
        }

        // The queued actions hold their coordinates in captured locals, so clearing here leaves
        // them intact and hides the overlay during the animation.
        path.clear();
        // Putting the piece first in the child list draws it beneath the others while it moves.
        piece.toBack();
        piece.addAction(Actions.sequence(
                Actions.sequence(actions),
                Actions.run(() -> {
                    setTouchable(Touchable.enabled);
                    // Invalidating makes the next draw run layout, which drops pieces made
                    // invisible and re-snaps the rest to their tiles.
                    invalidate();
                    nextMove();
                })
        ));
    }

    /**
     * Draws a dashed thick line; positions are fractions of the segment scaled by dx and dy.
     */
    private void stripedLine(float x1, float y1, float x2, float y2) {
        float dx = x2 - x1;
        float dy = y2 - y1;
        float length = (float) Math.sqrt(dx * dx + dy * dy);

        int stripes = (int) ((length + STRIPE_SPACING) / (STRIPE_LENGTH + STRIPE_SPACING));

        // Lines shorter than one stripe, zero length included, are drawn solid, which also avoids
        // dividing by length below.
        if (stripes == 0) {
            shapeRenderer.rectLine(x1, y1, x2, y2, LINE_WIDTH);
            return;
        }

        float stripeLength = STRIPE_LENGTH / length;
        float spacingLength = STRIPE_SPACING / length;

        float totalLength = stripeLength + spacingLength;
        // offset halves the leftover so stripes are centred: length 100 gives 2 stripes, fractions
        // 0.32 and 0.16, offset (1.16 % 0.48) / 2 = 0.10, so stripes cover 0.10 to 0.42 and 0.58
        // to 0.90.
        float offset = (spacingLength + 1) % totalLength / 2;

        for (int i = 0; i < stripes; i++) {
            float progressStart = i * totalLength + offset;
            float progressEnd = progressStart + stripeLength;

            float sx1 = x1 + progressStart * dx;
            float sy1 = y1 + progressStart * dy;

            float sx2 = x1 + progressEnd * dx;
            float sy2 = y1 + progressEnd * dy;

            shapeRenderer.rectLine(sx1, sy1, sx2, sy2, LINE_WIDTH);
        }
    }

    @Override
    public void layout() {
        // Captured pieces are removed from the group once they are no longer visible.
        for (Actor actor : getChildren()) {
            if (!actor.isVisible()) {
                actor.remove();
            }
        }

        for (int x = 0; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                if (pieces[x][y] != null) {
                    // 90 percent of the smaller tile side leaves a gap between neighbouring
                    // pieces.
                    float pieceWidthAndHeight = Math.min(getTileWidth(), getTileHeight()) * 0.9f;
                    pieces[x][y].setSize(pieceWidthAndHeight, pieceWidthAndHeight);

                    pieces[x][y].setPosition(getTileCenterX(x), getTileCenterY(y), Align.center);
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Layout must be current before tile sizes are used for drawing.
        validate();

        // Batch and ShapeRenderer cannot draw at the same time, so the batch is ended around each
        // shape pass and begun again.
        batch.end();

        shapeRenderer.setProjectionMatrix(getStage().getCamera().combined);

        shapeRenderer.setColor(Color.DARK_GRAY);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

        for (int x = 0; x < WIDTH; x++) {
            for (int y = 0; y < HEIGHT; y++) {
                // Each tile draws its bottom and left edge; the top and right borders follow the
                // loop.
                float tileX = getX() + getOffsetX() + x * getTileWidth();
                float tileY = getY() + getOffsetY() + y * getTileHeight();

                shapeRenderer.rect(tileX, tileY - LINE_BOARD / 2, getTileWidth(), LINE_BOARD);
                shapeRenderer.rect(tileX - LINE_BOARD / 2, tileY, LINE_BOARD, getTileHeight());
            }
        }

        // The top border is widened by LINE_BOARD so both corners are covered.
        shapeRenderer.rect(getX() + getOffsetX() - LINE_BOARD / 2, getY() + getOffsetY() + getRealHeight() - LINE_BOARD / 2, getRealWidth() + LINE_BOARD, LINE_BOARD);
        shapeRenderer.rect(getX() + getOffsetX() + getRealWidth() - LINE_BOARD / 2, getY() + getOffsetY() - LINE_BOARD / 2, LINE_BOARD, getRealHeight() + LINE_BOARD);

        shapeRenderer.end();

        // Resets the batch tint before the pieces draw.
        batch.setColor(Color.WHITE);
        batch.begin();
        super.draw(batch, parentAlpha);

        // The overlay appears once a start tile is picked and is tinted by the side to move.
        if (path.size > 1) {
            batch.end();
            shapeRenderer.setColor(currentMove == Piece.PieceColor.WHITE ? whitePlayer : blackPlayer);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

            int x0 = path.get(0);
            int y0 = path.get(1);

            // Mark the start tile if the piece has at least one free neighbour
            if ((x0 > 0 && (pieces[x0 - 1][y0] == null || pieces[x0 - 1][y0].color != currentMove)) ||
                (y0 > 0 && (pieces[x0][y0 - 1] == null || pieces[x0][y0 - 1].color != currentMove)) ||
                (x0 < WIDTH - 1 && (pieces[x0 + 1][y0] == null || pieces[x0 + 1][y0].color != currentMove)) ||
                (y0 < HEIGHT - 1 && (pieces[x0][y0 + 1] == null || pieces[x0][y0 + 1].color != currentMove))) {
                
                shapeRenderer.circle(getX() + getTileCenterX(x0), getY() + getTileCenterY(y0), CIRCLE_RADIUS);
            }

            // posX and posY hold the end of the last drawn segment; lane is the offset lane in
            // use.
            float posX = 0, posY = 0;
            int lane = 0;
            if (path.size > 2) {
                for (int x = 0; x < WIDTH; x++) {
                    for (int y = 0; y < HEIGHT; y++) {
                        Arrays.fill(nodes[x][y], false);
                    }
                }

                // Lane 0 is taken in advance at the first two tiles, so a path crossing them again
                // is drawn to one side.
                nodes[path.get(0)][path.get(1)][0] = true;
                nodes[path.get(2)][path.get(3)][0] = true;

                posX = getX() + getTileCenterX(path.get(0));
                posY = getY() + getTileCenterY(path.get(1));

                for (int i = 2; i < path.size - 2; i += 2) {
                    int x1 = path.get(i);
                    int y1 = path.get(i + 1);
                    int x2 = path.get(i + 2);
                    int y2 = path.get(i + 3);

                    int nextLane = lane;

                    // Switch to the first free lane when the current one is already used at the next tile
                    if (nodes[x2][y2][lane]) {
                        for (nextLane = 0; nodes[x2][y2][nextLane]; nextLane++) ;
                    }

                    float nextX = getX() + getTileX(x1, lane);
                    float nextY = getY() + getTileY(y1, lane);

                    // The left side is true when the step into x1 was vertical, the right side
                    // when the step out is; equal means the path goes straight on, so the line
                    // first runs to this tile's lane point.
                    if ((path.get(i - 2) == x1) == (x1 == x2)) {
                        stripedLine(posX, posY, nextX, nextY);
                        posX = nextX;
                        posY = nextY;
                    }

                    // At a turn this extends the line across to the new lane before turning; on a
                    // straight run it is a short sideways jog when the lane changes and zero
                    // length when it does not.
                    if (x1 == x2) {
                        nextX = getX() + getTileX(x2, nextLane);
                    } else {
                        nextY = getY() + getTileY(y2, nextLane);
                    }

                    stripedLine(posX, posY, nextX, nextY);

                    // The lane is marked taken at both ends of the step.
                    nodes[x1][y1][nextLane] = true;
                    nodes[x2][y2][nextLane] = true;

                    posX = nextX;
                    posY = nextY;
                    lane = nextLane;
                }

                // The listener only adds orthogonal steps, so one of these signs is zero.
                float dirX = Math.signum(path.get(path.size - 2) - path.get(path.size - 4));
                float dirY = Math.signum(path.get(path.size - 1) - path.get(path.size - 3));

                x0 = path.get(path.size - 2);
                y0 = path.get(path.size - 1);

                float nextX = getX() + getTileX(x0, lane);
                float nextY = getY() + getTileY(y0, lane);

                stripedLine(posX, posY, nextX, nextY);

                // A LINE_WIDTH square rotated 45 degrees about its centre caps the joint at the
                // tip.
                shapeRenderer.rect(nextX - LINE_WIDTH / 2, nextY - LINE_WIDTH / 2, LINE_WIDTH / 2, LINE_WIDTH / 2, LINE_WIDTH, LINE_WIDTH, 1, 1, 45);

                // Each condition draws one arm: a step right meets the first two, giving arms back
                // to the left at plus and minus 45 degrees, and each other direction likewise
                // meets exactly two.
                if (dirX > 0 || dirY > 0) {
                    shapeRenderer.rectLine(nextX, nextY, nextX - ARROW_ORTHOGONAL_DISTANCE, nextY - ARROW_ORTHOGONAL_DISTANCE, LINE_WIDTH);
                }
                if (dirX > 0 || dirY < 0) {
                    shapeRenderer.rectLine(nextX, nextY, nextX - ARROW_ORTHOGONAL_DISTANCE, nextY + ARROW_ORTHOGONAL_DISTANCE, LINE_WIDTH);
                }
                if (dirX < 0 || dirY > 0) {
                    shapeRenderer.rectLine(nextX, nextY, nextX + ARROW_ORTHOGONAL_DISTANCE, nextY - ARROW_ORTHOGONAL_DISTANCE, LINE_WIDTH);
                }
                if (dirX < 0 || dirY < 0) {
                    shapeRenderer.rectLine(nextX, nextY, nextX + ARROW_ORTHOGONAL_DISTANCE, nextY + ARROW_ORTHOGONAL_DISTANCE, LINE_WIDTH);
                }
            }

            shapeRenderer.end();
            batch.begin();
        }
    }

    /**
     * Centres the ratio-kept board inside the widget bounds.
     */
    private float getOffsetX() {
        return getWidth() / 2 - getRealWidth() / 2;
    }

    private float getOffsetY() {
        return getHeight() / 2 - getRealHeight() / 2;
    }

    /**
     * For a 1000 by 400 widget: real size 800 by 400, x offset 100, tiles 100 by 100.
     */
    private float getRealWidth() {
        return Math.min(getWidth(), getHeight() * RATIO);
    }

    private float getRealHeight() {
        return Math.min(getHeight(), getWidth() / RATIO);
    }

    private float getTileWidth() {
        return getRealWidth() / WIDTH;
    }

    private float getTileHeight() {
        return getRealHeight() / HEIGHT;
    }

    /**
     * A tile's centre is its lane 0 point.
     */
    private float getTileCenterX(int x) {
        return getTileX(x, 0);
    }

    private float getTileCenterY(int y) {
        return getTileY(y, 0);
    }

    // Lanes alternate around the tile center: 0, +0.1, -0.1, +0.2, -0.2, ...
    private float getTileX(int x, int lane) {
        // For tile x, lane 1 gives x + 0.4 tile widths, lane 2 x + 0.6, lane 3 x + 0.3.
        return getOffsetX() + (x + 0.5f + (lane % 2 == 0 ? 1 : -1) * ((lane + 1) / 2) * 0.1f) * getTileWidth();
    }

    private float getTileY(int y, int lane) {
        return getOffsetY() + (y + 0.5f + (lane % 2 == 0 ? 1 : -1) * ((lane + 1) / 2) * 0.1f) * getTileHeight();
    }

    /**
     * In single play the bot and the human's colour come from preferences; a null bot makes both
     * sides play by touch.
     */
    public void setSingleplayer(boolean singleplayer) {
        if (singleplayer) {
            playerColor = PreferenceManager.getInstance().getPlayAs();
            bot = PreferenceManager.getInstance().getDifficulty();
        } else {
            bot = null;
        }
    }

    private static final InputListener LISTENER = new InputListener() {
        @Override
        public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
            Board board = (Board) event.getListenerActor();

            // floor yields -1 for a touch just left of or below the board, which the bounds test
            // then rejects.
            int pathX = MathUtils.floor((x - board.getOffsetX()) / board.getTileWidth());
            int pathY = MathUtils.floor((y - board.getOffsetY()) / board.getTileHeight());

            // Touching a tile already on the path cuts the path back to that tile and hands the
            // drag to this pointer, so a player can back up.
            for (int i = 0; i < board.path.size; i += 2) {
                if (pathX == board.path.get(i) && pathY == board.path.get(i + 1)) {
                    board.pointer = pointer;
                    board.path.setSize(i + 2);
                    board.updateRemaining();
                    return true;
                }
            }

            // A new path starts only when no pointer is dragging and the tile holds a piece of the
            // side to move.
            if (board.pointer < 0 && (pathX >= 0 && pathY >= 0 && pathX < WIDTH && pathY < HEIGHT) && board.pieces[pathX][pathY] != null && board.pieces[pathX][pathY].color == board.currentMove) {
                board.pointer = pointer;
                board.path.clear();
                board.path.add(pathX, pathY);
                board.updateRemaining();
                return true;
            }

            if (board.pointer < 0) {
                board.path.clear();
            }

            board.updateRemaining();
            // Returning false means scene2d sends this touch no drag or up events.
            return false;
        }

        @Override
        public void touchDragged(InputEvent event, float x, float y, int pointer) {
            Board board = (Board) event.getListenerActor();

            int pathX = MathUtils.floor((x - board.getOffsetX()) / board.getTileWidth());
            int pathY = MathUtils.floor((y - board.getOffsetY()) / board.getTileHeight());

            // Drags only arrive after touchDown returned true, which always leaves at least the
            // start pair in path.
            int prevX = board.path.get(board.path.size - 2);
            int prevY = board.path.get(board.path.size - 1);

            // Accepts one orthogonal step at a time until the steps equal the roll; a fast drag
            // that skips a tile adds nothing.
            if (pointer == board.pointer && board.path.size / 2 - 1 != board.moves && Math.abs(pathX - prevX) + Math.abs(pathY - prevY) == 1) {
                // The target must be on the board and be empty, hold an opponent, or be the start
                // tile, which the moving piece vacates.
                if ((pathX >= 0 && pathY >= 0 && pathX < WIDTH && pathY < HEIGHT) &&
                        (board.pieces[pathX][pathY] == null || board.pieces[pathX][pathY].color != board.currentMove || (pathX == board.path.get(0) && pathY == board.path.get(1)))) {
                    board.path.add(pathX, pathY);
                    board.updateRemaining();
                    AudioManager.getInstance().playPath();
                }
            }
        }

        @Override
        public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
            Board board = (Board) event.getListenerActor();
            // Releasing frees the drag but keeps the path shown.
            board.pointer = -1;
        }
    };
}
