/*
 * Base for computer players: the public makeMove stores the turn's inputs, copies the board into a
 * colour grid and calls the subclass's makeMove. The helpers share that grid: calculateDistances
 * fills distances by breadth-first search, chooseRandom writes a random matching cell to resultX
 * and resultY, and the region bounds give the bot's own columns.
 */
package elsara.multicheckers.game.actor.game;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Queue;

import java.util.function.BiConsumer;
import java.util.function.BiPredicate;

public abstract class Bot {
    /**
     * The bot's own rows are the first three columns for white and the last three for any other
     * colour.
     */
    private static final int OWN_REGION = 3;

    /**
     * Colour per cell, indexed [x][y], with null marking an empty cell.
     */
    protected final Piece.PieceColor[][] pieces = new Piece.PieceColor[Board.WIDTH][Board.HEIGHT];
    /**
     * Steps from the nearest opponent piece for each cell; Integer.MAX_VALUE marks a cell the
     * search never reaches.
     */
    protected final int[][] distances = new int[Board.WIDTH][Board.HEIGHT];
    private final Queue<Integer> queue = new Queue<>();
    /**
     * Cached predicate results, so the second pass of chooseRandom picks from exactly the same
     * cells.
     */
    private final boolean[][] predicates = new boolean[Board.WIDTH][Board.HEIGHT];

    protected Piece.PieceColor color;
    protected int moves;

    private int matches;

    protected int resultX, resultY;
    protected IntArray path;

    /**
     * The copy holds only colours, so planning can clear cells without writing to the caller's
     * Piece array; the chosen moves go back through path.
     */
    public void makeMove(IntArray path, int moves, Piece.PieceColor color, Piece[][] pieces){
        this.path = path;
        this.moves = moves;
        this.color = color;
        for(int i = 0; i < Board.WIDTH; i++){
            for(int j = 0; j < Board.HEIGHT; j++){
                this.pieces[i][j] = pieces[i][j] == null ? null : pieces[i][j].color;
            }
        }
        makeMove();
    }

    protected abstract void makeMove();

    // Breadth-first distances from the opponent's pieces; own pieces are reached but not passed through.
    protected void calculateDistances(){
        queue.clear();
        for(int i = 0; i < Board.WIDTH; i++){
            for(int j = 0; j < Board.HEIGHT; j++){
                if(pieces[i][j] == color.getOpposite()){
                    distances[i][j] = 0;
                    // Coordinates sit in the queue as consecutive x, y pairs, so each removal
                    // below takes two values.
                    queue.addLast(i);
                    queue.addLast(j);
                } else {
                    distances[i][j] = Integer.MAX_VALUE;
                }
            }
        }
        while(!queue.isEmpty()){
            int x = queue.removeFirst();
            int y = queue.removeFirst();
            // Own pieces receive a distance but spread nothing further, so they block the search.
            if(pieces[x][y] == color){
                continue;
            }
            // The strict comparison acts as the visited check; a dequeued cell always has a finite
            // distance, so adding one cannot overflow.
            if(x > 0 && distances[x - 1][y] > distances[x][y] + 1){
                distances[x - 1][y] = distances[x][y] + 1;
                queue.addLast(x - 1);
                queue.addLast(y);
            }
            if(y > 0 && distances[x][y - 1] > distances[x][y] + 1){
                distances[x][y - 1] = distances[x][y] + 1;
                queue.addLast(x);
                queue.addLast(y - 1);
            }
            if(x < Board.WIDTH - 1 && distances[x + 1][y] > distances[x][y] + 1){
                distances[x + 1][y] = distances[x][y] + 1;
                queue.addLast(x + 1);
                queue.addLast(y);
            }
            if(y < Board.HEIGHT - 1 && distances[x][y + 1] > distances[x][y] + 1){
                distances[x][y + 1] = distances[x][y] + 1;
                queue.addLast(x);
                queue.addLast(y + 1);
            }
        }
    }

    protected int getOwnRegionLeft(){
        // The range is half-open: left is included and right is not, matching loops of the form x
        // < right.
        return color == Piece.PieceColor.WHITE ? 0 : Board.WIDTH - OWN_REGION;
    }

    protected int getOwnRegionRight(){
        return color == Piece.PieceColor.WHITE ? OWN_REGION : Board.WIDTH;
    }

    protected void forEach(BiConsumer<Integer, Integer> consumer){
        for(int i = 0; i < Board.WIDTH; i++){
            for(int j = 0; j < Board.HEIGHT; j++){
                consumer.accept(i, j);
            }
        }
    }

    // Stores a uniformly random cell matching the predicate in resultX/resultY, or -1 if none matches.
    protected void chooseRandom(BiPredicate<Integer, Integer> predicate){
        matches = 0;
        forEach((x, y) -> {
            predicates[x][y] = predicate.test(x, y);
            if(predicates[x][y]){
                matches++;
            }
        });
        if(matches == 0){
            resultX = -1;
            resultY = -1;
        } else {
            // Draws k from 1 to matches inclusive; the second pass counts matching cells down and
            // keeps the k-th in scan order. Example: three matches and k = 2 select the second
            // matching cell.
            matches = MathUtils.random(1, matches);
            forEach((x, y) -> {
                if(predicates[x][y]){
                    matches--;
                    if(matches == 0){
                        resultX = x;
                        resultY = y;
                    }
                }
            });
        }
    }

    protected boolean isValid(int x, int y){
        return x >= 0 && y >= 0 && x < Board.WIDTH && y < Board.HEIGHT;
    }
}
