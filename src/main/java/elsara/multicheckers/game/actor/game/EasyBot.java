/*
 * Plays a turn by choosing one of its pieces and walking it moves steps. The starting piece is
 * preferred among those within moves steps of an opponent, then those that can reach one, then any
 * with an empty neighbour. Each step goes one cell closer to an opponent and takes the piece it
 * lands on, until two are taken; after that the walk enters only empty cells. Visited cells are
 * cleared in the local grid and appended to path as x, y pairs.
 */
package elsara.multicheckers.game.actor.game;

import com.badlogic.gdx.math.MathUtils;

public class EasyBot extends Bot {
    private static EasyBot instance;

    /**
     * Lazily created, so every caller shares one instance along with its board copies between
     * turns.
     */
    public static EasyBot getInstance(){
        if(instance == null){
            instance = new EasyBot();
        }
        return instance;
    }

    private EasyBot(){
    }

    @Override
    public void makeMove() {
        calculateDistances();
        int left, right;
        // From five moves on, the starting piece is sought only in the bot's own rows. If none
        // there can move, the whole board is searched instead.
        if(moves >= 5){
            left = getOwnRegionLeft();
            right = getOwnRegionRight();
        } else {
            left = 0;
            right = Board.WIDTH;
        }
        int choice = 0,
            available = 0,
            close = 0,
            candidates = 0;

        for(int x = left; x < right; x++){
            for(int y = 0; y < Board.HEIGHT; y++){
                if(pieces[x][y] == color){
                    // close counts pieces within reach of an opponent this turn, available counts
                    // those that can reach one at all, and candidates counts the own pieces in the
                    // rows searched that can move: those that reach one or have an empty neighbour.
                    if(distances[x][y] <= moves){
                        close++;
                    }
                    if(distances[x][y] < Integer.MAX_VALUE){
                        available++;
                    }
                    if(distances[x][y] < Integer.MAX_VALUE || hasEmptyNeighbour(x, y)){
                        candidates++;
                    }
                }
            }
        }
        // No own piece in the searched rows can move, so the counts are taken again over every
        // column.
        if(candidates == 0){
            for(int x = 0; x < Board.WIDTH; x++){
                for(int y = 0; y < Board.HEIGHT; y++){
                    if(pieces[x][y] == color){
                        if(distances[x][y] <= moves){
                            close++;
                        }
                        if(distances[x][y] < Integer.MAX_VALUE){
                            available++;
                        }
                        if(distances[x][y] < Integer.MAX_VALUE || hasEmptyNeighbour(x, y)){
                            candidates++;
                        }
                    }
                }
            }
            // Priority goes to close pieces, then available ones, then those counted only for an
            // empty neighbour; the scan below uses the same test, so the counted cells are the
            // ones it can select.
            if(close > 0){
                candidates = close;
            } else if(available > 0){
                candidates = available;
            }
            choice = MathUtils.random(1, candidates);
            for(int x = 0; x < Board.WIDTH; x++){
                for(int y = 0; y < Board.HEIGHT; y++){
                    if(pieces[x][y] == color && (
                            close > 0 ? distances[x][y] <= moves :
                            available > 0 ? distances[x][y] < Integer.MAX_VALUE :
                                    hasEmptyNeighbour(x, y))){
                        // Example: close = 2 gives choice 1 or 2, and 2 picks the second close
                        // piece in scan order. Afterwards choice stays negative, so a later cell
                        // that gains an empty neighbour from the cleared start cell is not picked.
                        if((--choice) == 0){
                            pieces[x][y] = null;
                            path.add(x, y);
                        }
                    }
                }
            }
        } else {
            if(close > 0){
                candidates = close;
            } else if(available > 0){
                candidates = available;
            }
            choice = MathUtils.random(1, candidates);
            for(int x = left; x < right; x++){
                for(int y = 0; y < Board.HEIGHT; y++){
                    if(pieces[x][y] == color && (
                            close > 0 ? distances[x][y] <= moves :
                            available > 0 ? distances[x][y] < Integer.MAX_VALUE :
                                    hasEmptyNeighbour(x, y))){
                        if((--choice) == 0){
                            // Clearing the start cell lets the walk pass back through it, since
                            // isDirectionValid rejects only cells of the bot's colour.
                            pieces[x][y] = null;
                            path.add(x, y);
                        }
                    }
                }
            }
        }
        // Counts opponent pieces taken this turn; isDirectionValid reads it to change its rule
        // after two.
        taken = 0;
        for(int i = 0; i < moves; i++){
            // The last pair in path is the current cell. Directions are tested in the order x-1,
            // y-1, x+1, y+1, and each branch decrements choice only when valid, so the choice-th
            // valid direction wins. Example: with only x-1 and x+1 valid and choice 2, x+1 is
            // taken.
            choice = MathUtils.random(1, (isDirectionValid(path.get(path.size - 2) - 1, path.get(path.size - 1)) ? 1 : 0) +
                                            (isDirectionValid(path.get(path.size - 2), path.get(path.size - 1) - 1) ? 1 : 0) +
                                            (isDirectionValid(path.get(path.size - 2) + 1, path.get(path.size - 1)) ? 1 : 0) +
                                            (isDirectionValid(path.get(path.size - 2), path.get(path.size - 1) + 1) ? 1 : 0));
            int x = -1, y = -1;
            if(isDirectionValid(path.get(path.size - 2) - 1, path.get(path.size - 1)) && (--choice) == 0){
                x = path.get(path.size - 2) - 1;
                y = path.get(path.size - 1);
            }
            if(isDirectionValid(path.get(path.size - 2), path.get(path.size - 1) - 1) && (--choice) == 0){
                x = path.get(path.size - 2);
                y = path.get(path.size - 1) - 1;
            }
            if(isDirectionValid(path.get(path.size - 2) + 1, path.get(path.size - 1)) && (--choice) == 0){
                x = path.get(path.size - 2) + 1;
                y = path.get(path.size - 1);
            }
            if(isDirectionValid(path.get(path.size - 2), path.get(path.size - 1) + 1) && (--choice) == 0){
                x = path.get(path.size - 2);
                y = path.get(path.size - 1) + 1;
            }
            // Extending path moves the current cell, so the next step starts from here.
            path.add(x, y);
            pieces[x][y] = null;
            // Distance zero means an opponent piece stood here; with it cleared, distances are
            // rebuilt from the remaining opponents before the next step.
            if(distances[x][y] == 0){
                calculateDistances();
                taken++;
            }
        }
    }

    private int taken;

    /**
     * True when any orthogonal neighbour on the board is empty.
     */
    private boolean hasEmptyNeighbour(int x, int y){
        return x > 0 && pieces[x - 1][y] == null ||
                y > 0 && pieces[x][y - 1] == null ||
                x < Board.WIDTH - 1 && pieces[x + 1][y] == null ||
                y < Board.HEIGHT - 1 && pieces[x][y + 1] == null;
    }

    /**
     * A step must stay on the board and avoid own pieces. From a cell the distance search never
     * reached, any such step is allowed. Otherwise, before two captures the step must go exactly
     * one closer, for example from 3 to 2, and after that only empty cells qualify.
     */
    private boolean isDirectionValid(int x, int y){
        return isValid(x, y) && pieces[x][y] != color && (distances[path.get(path.size - 2)][path.get(path.size - 1)] == Integer.MAX_VALUE
                || (taken < 2 ? distances[x][y] == distances[path.get(path.size - 2)][path.get(path.size - 1)] - 1 : pieces[x][y] == null));
    }
}
