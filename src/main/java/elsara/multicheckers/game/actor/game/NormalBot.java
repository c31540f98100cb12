/*
 * Picks the bot's move by exhaustive search. For each own piece it explores every orthogonal path
 * of `moves` steps and scores each path by three things in order: opponent pieces captured inside
 * the own region, all captures, and the distance of the end cell. For distance, 2 beats 3, and 3
 * beats any smaller value. makeMove first finds the best score, then picks a random start cell
 * that reaches it, then walks the path one step at a time, each time picking a random neighbour
 * that still reaches the same score, and records the cells in path. The search clears cells and
 * recomputes distances on the way in, restores both on the way out, and returns its extra results
 * through resultTakenAll and resultDistance.
 */
package elsara.multicheckers.game.actor.game;

public class NormalBot extends Bot {

    private static NormalBot instance;

    public static NormalBot getInstance() {
        if (null == instance)
            instance = new NormalBot();
        return instance;
    }

    private NormalBot() {
    }

    @Override
    protected void makeMove() {

        calculateDistances();
        // maxTakenOwn also leaves the best total capture count in resultTakenAll, so it must be
        // read now, before the next takeMostOwn call overwrites it.
        int maxOwn = maxTakenOwn();
        int maxAll = resultTakenAll;
        chooseRandom((x, y) -> {
            // The piece is lifted off its cell for the test because takeMostOwn rejects cells that
            // hold own color. It is put back so the next candidate sees the original board.
            if (pieces[x][y] == color) {
                pieces[x][y] = null;
                boolean result =  takeMostOwn(x, y, moves) == maxOwn && resultTakenAll == maxAll;
                pieces[x][y] = color;
                return result;
            } else {
                return false;
            }
        });
        // path stores flat x,y pairs; the start cell picked above, read from resultX and resultY,
        // becomes the first pair.
        path.add(resultX, resultY);


        // The start cell stays empty from here on, so later searches see the piece as gone;
        // maxDist is the end distance of the best path.
        pieces[resultX][resultY] = null;
        takeMostOwn(resultX, resultY, moves);
        int maxDist = resultDistance;
        int takenAll = 0;
        int takenOwn = 0;
        for (int i = 1; i <= moves; i++) {
            // The last pair in path is the current cell.
            int x = path.get(path.size - 2);
            int y = path.get(path.size - 1);

            // The capture is counted before the cell is cleared, and the cleared cell is no longer
            // an opponent, so later searches do not count it again.
            if (pieces[x][y] == color.getOpposite()) {
                takenAll++;
                // The own region spans columns from getOwnRegionLeft inclusive to
                // getOwnRegionRight exclusive, the same test takeMostOwn uses.
                if (x >= getOwnRegionLeft() && x < getOwnRegionRight())
                    takenOwn++;
            }

            pieces[x][y] = null;
            // The targets shrink as captures happen. With maxAll 3 and maxOwn 2, one own-region
            // capture on the first step means the next neighbour must still reach 2 total and 1
            // own in moves - 1 steps.
            int left = moves - i;
            int remainingAll = maxAll - takenAll;
            int remainingOwn = maxOwn - takenOwn;
            chooseRandom( (j, k) ->
                checkMove(j, k, x, y, remainingAll, remainingOwn, maxDist, left));
            path.add(resultX, resultY);
        }
    }

    // A step is accepted if it is adjacent to the previous cell and still leads to the best result found.
    private boolean checkMove(int x, int y, int x1, int y1, int remainingAll, int remainingOwn, int dist, int moves) {
        // Manhattan distance 1 admits only the four orthogonal neighbours that takeMostOwn
        // explores: from (3,4), cell (3,5) gives 1 but diagonal (4,5) gives 2.
        if (Math.abs(x - x1) + Math.abs(y - y1) == 1) {
            int takenOwn = takeMostOwn(x, y, moves);
            return takenOwn == remainingOwn && resultTakenAll == remainingAll && resultDistance == dist;
        } else {
            return false;
        }
    }

    private int maxTakenOwn() {
        // These are fields because the lambda below cannot assign local variables. Ties on own
        // captures go to more total captures, and the winning total is handed back through
        // resultTakenAll.
        maxOwn = maxAll = 0;
        forEach((x, y) -> {
            if (pieces[x][y] == color) {
                pieces[x][y] = null;
                int takenOwn = takeMostOwn(x, y, moves);
                if (maxOwn < takenOwn) {
                    maxOwn = takenOwn;
                    maxAll = resultTakenAll;
                } else if (maxOwn == takenOwn && maxAll < resultTakenAll) {
                    maxAll = resultTakenAll;
                }

                pieces[x][y] = color;
            }
        });

        resultTakenAll = maxAll;
        return maxOwn;
    }

    private int maxOwn, maxAll;

    private int takeMostOwn(int x, int y, int moves) {
        // Off-board cells and cells holding own pieces end a path; they report -1 captures and an
        // infinite distance.
        if (isValid(x, y) && pieces[x][y] != color) {
            int result = -1;
            int minDistance = Integer.MAX_VALUE;
            int maxAll = -1;
            Piece.PieceColor prev = pieces[x][y];

            // Clearing the cell before recursing lets the distances computed for deeper steps see
            // this cell as empty.
            pieces[x][y] = null;
            calculateDistances();

            // Neighbours compete on own captures, then on total captures, then on distance. A
            // distance of 2 wins outright; 3 wins unless 2 is held; otherwise the smaller wins.
            // For example, held 5 and new 3 switches to 3, but held 3 and new 1 keeps 3.
            if (moves > 0) {
                // The first neighbour only seeds the best values; an unreachable one leaves result
                // at -1 and minDistance at Integer.MAX_VALUE.
                int takenOwn = takeMostOwn(x - 1, y, moves - 1);
                if (-1 < takenOwn) {
                    result = takenOwn;
                    maxAll = resultTakenAll;
                    minDistance = resultDistance;
                }
                else if (-1 == takenOwn && -1 < resultTakenAll) {
                    maxAll = resultTakenAll;
                    minDistance = resultDistance;
                }
                else if (-1 == takenOwn && -1 == resultTakenAll
                        && (2 == resultDistance || 3 == resultDistance
                        || Integer.MAX_VALUE > resultDistance))
                    minDistance = resultDistance;

                takenOwn = takeMostOwn(x, y - 1, moves - 1);
                if (result < takenOwn) {
                    result = takenOwn;
                    maxAll = resultTakenAll;
                    minDistance = resultDistance;
                }
                else if (result == takenOwn && maxAll < resultTakenAll) {
                    maxAll = resultTakenAll;
                    minDistance = resultDistance;
                }
                else if (result == takenOwn && maxAll == resultTakenAll
                        && (2 == resultDistance || minDistance != 2 && (resultDistance == 3
                        || minDistance != 3 && minDistance > resultDistance)))
                    minDistance = resultDistance;

                takenOwn = takeMostOwn(x + 1, y, moves - 1);
                if (result < takenOwn) {
                    result = takenOwn;
                    maxAll = resultTakenAll;
                    minDistance = resultDistance;
                }
                else if (result == takenOwn && maxAll < resultTakenAll) {
                    maxAll = resultTakenAll;
                    minDistance = resultDistance;
                }
                else if (result == takenOwn && maxAll == resultTakenAll
                        && (2 == resultDistance || minDistance != 2 && (resultDistance == 3
                        || minDistance != 3 && minDistance > resultDistance)))
                    minDistance = resultDistance;

                takenOwn = takeMostOwn(x, y + 1, moves - 1);
                if (result < takenOwn) {
                    result = takenOwn;
                    maxAll = resultTakenAll;
                    minDistance = resultDistance;
                }
                else if (result == takenOwn && maxAll < resultTakenAll) {
                    maxAll = resultTakenAll;
                    minDistance = resultDistance;
                }
                else if (result == takenOwn && maxAll == resultTakenAll
                        && (2 == resultDistance || minDistance != 2 && (resultDistance == 3
                        || minDistance != 3 && minDistance > resultDistance))) {
                    minDistance = resultDistance;
                }

            } else {
                // With no steps left the path ends here, scored by this cell's distance on the
                // board with the path's cells cleared.
                minDistance = distances[x][y];
                maxAll = 0;
                result = 0;
            }

            // This cell's capture is added on the way back up, so it counts once per path. A cell
            // with steps left but no reachable neighbour keeps -1 unless it holds an opponent.
            if (prev == color.getOpposite()) {
                maxAll++;
                if (x >= getOwnRegionLeft() && x < getOwnRegionRight())
                    result++;
            }
            // Restoring the piece and the distances lets sibling branches and callers see the
            // board unchanged.
            pieces[x][y] = prev;
            calculateDistances();
            resultTakenAll = maxAll;
            resultDistance = minDistance;
            return result;
        } else {
            resultTakenAll = -1;
            resultDistance = Integer.MAX_VALUE;
            return -1;
        }
    }

    private int resultDistance, resultTakenAll;
}
