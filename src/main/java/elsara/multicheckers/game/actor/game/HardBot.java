package elsara.multicheckers.game.actor.game;

public class HardBot extends Bot {

    /**
     * Created on the first getInstance call and then reused, so the scratch fields below carry
     * over between turns.
     */
    private static HardBot instance;

    public static HardBot getInstance() {
        if (instance == null) {
            instance = new HardBot();
        }

        return instance;
    }

    /**
     * Running value for the forEach lambdas, which cannot assign captured local variables; each
     * helper resets it before use.
     */
    private int accumulator;
    /**
     * Best total capture count among pieces tied on the best own-region count inside maxTakenOwn.
     */
    private int maxAll;
    // Результат рекурсии
    private int resultDistance;
    /**
     * Together with resultDistance, this is a second return value of takeMostOwn and maxTakenOwn:
     * total captures along the chosen route, or -1 for a rejected cell.
     */
    private int resultTakenAll;

    private HardBot() {

    }

    @Override
    protected void makeMove() {
        // Must run before minDistance reads distances, and before any search restores the board
        // and recomputes it.
        calculateDistances();

        int minDistance = minDistance();
        int piecesCount = countPieces();
        // Opposite-coloured cells entered so far on the route being built, subtracted from the
        // target so each later step looks for the captures still to come.
        int takenCount = 0;
        // Если своих шашек осталось мало
        if (piecesCount <= 3) {
            // Выбираем шашку с минимальной дистанцией
            chooseRandom((x, y) -> pieces[x][y] == color &&
                    distances[x][y] == minDistance);

            // Получаем последнего ходящего, забираем его шашку со старой позиции и перемещаем на новую
            path.add(resultX, resultY);
            // The start cell is cleared because the searches reject a cell holding this.color;
            // otherwise moveAway and takeMost would return their sentinels from the start.
            pieces[resultX][resultY] = null;

            // Если минимальная дистанция больше числа ходов
            if (minDistance > moves) {
                // Смотрим, насколько нам выгодно отойти в какую-то сторону
                int resDistance = moveAway(resultX, resultY, moves);

                // Replays the scored route one step at a time, so the cells appended after the
                // start always number exactly `moves`.
                for (int i = 1; i <= moves; ++i) {
                    // path stores flat x, y pairs, so the last two entries are the cell entered
                    // most recently.
                    int lastX = path.get(path.size - 2),
                            lastY = path.get(path.size - 1);

                    // Clearing the cell just left makes later searches treat it as passable and
                    // empty, as it will be after the move.
                    pieces[lastX][lastY] = null;

                    // Сразу ищем наиболее выгодные ходы, чтобы рандомно среди них выбрать
                    int finalI = i;
                    // A neighbour qualifies only if the best outcome from it with the remaining
                    // steps still equals resDistance. Several cells can tie, and chooseRandom
                    // picks among them.
                    chooseRandom((x, y) -> Math.abs(x - lastX) + Math.abs(y - lastY) == 1 &&
                            moveAway(x, y, moves - finalI) == resDistance);

                    path.add(resultX, resultY);
                }
            } else {
                // The start is already cleared at this point, so takeMost scores it as an empty
                // cell and counts only captures further along.
                int resTakenCount = takeMost(resultX, resultY, moves);
                // Copied at once because every later takeMost call, including those inside the
                // predicates, overwrites resultDistance.
                int resDistance = resultDistance;

                for (int i = 1; i <= moves; ++i) {
                    int lastX = path.get(path.size - 2),
                            lastY = path.get(path.size - 1);

                    // On the first pass this cell is the already-cleared start, so only cells
                    // entered on later passes can add to takenCount.
                    if (pieces[lastX][lastY] == color.getOpposite()) {
                        takenCount++;
                    }
                    pieces[lastX][lastY] = null;

                    // Сразу ищем наиболее выгодные ходы, чтобы рандомно среди них выбрать
                    int finalI = i;
                    int finalTakenCount = takenCount;
                    // The && operands run left to right, so resultDistance is read only after this
                    // takeMost call has set it for the neighbour being tested.
                    chooseRandom((x, y) -> Math.abs(x - lastX) + Math.abs(y - lastY) == 1 &&
                            takeMost(x, y, moves - finalI) == resTakenCount - finalTakenCount &&
                            resultDistance == resDistance);

                    path.add(resultX, resultY);
                }
            }
        } else {
            // Если минимальная дистанция больше числа ходов
            if (minDistance > moves) {
                // Получаем последнего ходящего, забираем его шашку со старой позиции и перемещаем на новую
                chooseRandom((x, y) -> pieces[x][y] == color &&
                        distances[x][y] == minDistance);

                path.add(resultX, resultY);
                pieces[resultX][resultY] = null;

                // Смотрим, насколько можно приблизиться
                int resDistance = moveCloser(resultX, resultY, moves);

                for (int i = 1; i <= moves; ++i) {
                    int lastX = path.get(path.size - 2),
                            lastY = path.get(path.size - 1);

                    pieces[lastX][lastY] = null;

                    // Сразу ищем наиболее выгодные ходы, чтобы рандомно среди них выбрать
                    int finalI = i;
                    chooseRandom((x, y) -> Math.abs(x - lastX) + Math.abs(y - lastY) == 1 &&
                            moveCloser(x, y, moves - finalI) == resDistance);

                    path.add(resultX, resultY);
                }
            } else {
                // Если за ход можно взять не больше двух шашек
                if (maxTaken() <= 2) {
                    // Returns the best own-region capture count; the best total among pieces tied
                    // on that count is left in resultTakenAll and copied on the next line.
                    int resTakenCount = maxTakenOwn();
                    int resTakenCountAll = resultTakenAll;

                    // Получаем последнего ходящего, забираем его шашку со старой позиции и перемещаем на новую
                    chooseRandom((x, y) -> {
                        if (pieces[x][y] == color) {
                            // takeMostOwn returns -1 on a cell holding this.color, so the
                            // candidate's own cell is emptied for the search and then restored.
                            pieces[x][y] = null;
                            boolean result = takeMostOwn(x, y, moves) == resTakenCount &&
                                    resultTakenAll == resTakenCountAll;
                            pieces[x][y] = color;
                            return result;
                        } else {
                            return false;
                        }
                    });

                    path.add(resultX, resultY);
                    pieces[resultX][resultY] = null;

                    // Called again only to set resultDistance for the chosen start, because the
                    // predicate calls inside chooseRandom may have left another piece's value
                    // there.
                    takeMostOwn(resultX, resultY, moves);
                    int resDistance = resultDistance;

                    int myTakenCount = 0;
                    for (int i = 1; i <= moves; ++i) {
                        int lastX = path.get(path.size - 2),
                                lastY = path.get(path.size - 1);

                        if (pieces[lastX][lastY] == color.getOpposite()) {
                            takenCount++;
                            // An opposite piece counts toward the own-region target only when its
                            // x lies in the half-open range from getOwnRegionLeft to
                            // getOwnRegionRight. This is the same test takeMostOwn uses.
                            if (lastX >= getOwnRegionLeft() &&
                                lastX < getOwnRegionRight()) {
                                myTakenCount++;
                            }
                        }
                        pieces[lastX][lastY] = null;

                        // Сразу ищем наиболее выгодные ходы, чтобы рандомно среди них выбрать
                        int finalI = i;
                        int finalTakenCount = takenCount;
                        int finalMyTakenCount = myTakenCount;
                        // A neighbour must match three remaining targets: the own-region captures,
                        // the total captures, and the leaf distance of the scored route.
                        chooseRandom((x, y) -> Math.abs(x - lastX) + Math.abs(y - lastY) == 1 &&
                                takeMostOwn(x, y, moves - finalI) == resTakenCount - finalMyTakenCount &&
                                resultTakenAll == resTakenCountAll - finalTakenCount &&
                                resultDistance == resDistance);

                        path.add(resultX, resultY);
                    }
                } else {
                    // Here the own region is ignored and only the largest total capture count
                    // matters, with ties decided by resultDistance.
                    int resTakenCount = maxTaken();

                    // Получаем последнего ходящего, забираем его шашку со старой позиции и перемещаем на новую
                    chooseRandom((x, y) -> {
                        if (pieces[x][y] == color) {
                            pieces[x][y] = null;
                            boolean result = takeMost(x, y, moves) == resTakenCount;
                            pieces[x][y] = color;
                            return result;
                        } else {
                            return false;
                        }
                    });

                    path.add(resultX, resultY);
                    pieces[resultX][resultY] = null;

                    // Re-run on the chosen start so resultDistance holds its leaf distance instead
                    // of the value from the last predicate call.
                    takeMost(resultX, resultY, moves);
                    int resDistance = resultDistance;

                    for (int i = 1; i <= moves; ++i) {
                        int lastX = path.get(path.size - 2),
                                lastY = path.get(path.size - 1);

                        if (pieces[lastX][lastY] == color.getOpposite()) {
                            takenCount++;
                        }
                        pieces[lastX][lastY] = null;

                        // Сразу ищем наиболее выгодные ходы, чтобы рандомно среди них выбрать
                        int finalI = i;
                        int finalTakenCount = takenCount;
                        chooseRandom((x, y) -> Math.abs(x - lastX) + Math.abs(y - lastY) == 1 &&
                                takeMost(x, y, moves - finalI) == resTakenCount - finalTakenCount &&
                                resultDistance == resDistance);

                        path.add(resultX, resultY);
                    }
                }
            }
        }
    }

    // Количество своих шашек
    private int countPieces() {
        accumulator = 0;

        forEach((x, y) -> {
            if (pieces[x][y] == color) {
                accumulator++;
            }
        });

        return accumulator;
    }

    // Минимальная дистанция среди своих шашек
    private int minDistance() {
        // Starts at Integer.MAX_VALUE, which is returned unchanged when no own piece is on the
        // board.
        accumulator = Integer.MAX_VALUE;

        forEach((x, y) -> {
            if (pieces[x][y] == color) {
                accumulator = Math.min(accumulator, distances[x][y]);
            }
        });

        return accumulator;
    }

    // Наибольшее количество взятых за ход при максимальном перемещении
    private int maxTaken() {
        accumulator = 0;

        forEach((x, y) -> {
            if (pieces[x][y] == color) {
                // Emptied so takeMost does not reject the piece's own square; the colour is put
                // back before the next cell is visited.
                pieces[x][y] = null;
                accumulator = Math.max(accumulator, takeMost(x, y, moves));
                pieces[x][y] = color;
            }
        });

        return accumulator;
    }

    // Наибольшее количество взятых за ход в своём регионе; общее количество кладётся в resultTakenAll
    private int maxTakenOwn() {
        accumulator = 0;
        maxAll = 0;

        forEach((x, y) -> {
            if (pieces[x][y] == color) {
                pieces[x][y] = null;
                int takenOwnCount = takeMostOwn(x, y, moves);
                // Pieces are ranked by own-region captures first, then by total captures. For
                // example, own 2/all 3 followed by own 2/all 4 gives 2 and 4, and a later own
                // 3/all 3 replaces both with 3 and 3.
                if (accumulator < takenOwnCount) {
                    accumulator = takenOwnCount;
                    maxAll = resultTakenAll;
                } else if (accumulator == takenOwnCount) {
                    if (maxAll < resultTakenAll) {
                        maxAll = resultTakenAll;
                    }
                }
                pieces[x][y] = color;
            }
        });

        // The chosen total is published through the field so makeMove can copy it into
        // resTakenCountAll.
        resultTakenAll = maxAll;
        return accumulator;
    }

    // Дистанция после depth шагов, ближайшая к 6 или 7 (при равенстве меньшая)
    private int moveAway(int x, int y, int depth) {
        // Integer.MAX_VALUE marks a cell that is off the board or holds this.color; the
        // comparisons below rank it worse than any real distance.
        int res = Integer.MAX_VALUE;

        if (isValid(x, y) && pieces[x][y] != color) {
            // This local shadows the field, so the check above uses the bot's colour while the
            // restore below puts back whatever stood on the cell.
            Piece.PieceColor color = pieces[x][y];
            pieces[x][y] = null;
            // Distances are recomputed with the cell emptied so the leaf value reflects every cell
            // cleared along the current route.
            calculateDistances();

            if (depth > 0) {
                int currResult = moveAway(x - 1, y, depth - 1);
                // A candidate wins when it is nearer to 6 or 7, or equally near but smaller. For
                // example, 5 and 8 are both 1 away, so 5 is kept; 6 beats 7; 9 loses to 5.
                if (Math.min(Math.abs(res - 6), Math.abs(res - 7)) >
                        Math.min(Math.abs(currResult - 6), Math.abs(currResult - 7)) ||
                        Math.min(Math.abs(res - 6), Math.abs(res - 7)) ==
                                Math.min(Math.abs(currResult - 6), Math.abs(currResult - 7)) &&
                                res > currResult) {
                    res = currResult;
                }
                currResult = moveAway(x, y - 1, depth - 1);
                if (Math.min(Math.abs(res - 6), Math.abs(res - 7)) >
                        Math.min(Math.abs(currResult - 6), Math.abs(currResult - 7)) ||
                        Math.min(Math.abs(res - 6), Math.abs(res - 7)) ==
                                Math.min(Math.abs(currResult - 6), Math.abs(currResult - 7)) &&
                                res > currResult) {
                    res = currResult;
                }
                currResult = moveAway(x + 1, y, depth - 1);
                if (Math.min(Math.abs(res - 6), Math.abs(res - 7)) >
                        Math.min(Math.abs(currResult - 6), Math.abs(currResult - 7)) ||
                        Math.min(Math.abs(res - 6), Math.abs(res - 7)) ==
                                Math.min(Math.abs(currResult - 6), Math.abs(currResult - 7)) &&
                                res > currResult) {
                    res = currResult;
                }
                currResult = moveAway(x, y + 1, depth - 1);
                if (Math.min(Math.abs(res - 6), Math.abs(res - 7)) >
                        Math.min(Math.abs(currResult - 6), Math.abs(currResult - 7)) ||
                        Math.min(Math.abs(res - 6), Math.abs(res - 7)) ==
                                Math.min(Math.abs(currResult - 6), Math.abs(currResult - 7)) &&
                                res > currResult) {
                    res = currResult;
                }
            } else {
                // At depth zero the score is the distance at the final cell, read while that cell
                // and the route behind it are empty.
                res = distances[x][y];
            }

            // Restoring the cell and distances on the way out leaves the board as it was before
            // the call, so sibling branches start from the same state.
            pieces[x][y] = color;
            calculateDistances();
        }

        return res;
    }

    // Дистанция после depth шагов, ближайшая к 2 или 3 (при равенстве меньшая)
    private int moveCloser(int x, int y, int depth) {
        // Same search as moveAway, but it targets 2 or 3. For example, 1 and 4 are both 1 away, so
        // 1 is kept.
        int res = Integer.MAX_VALUE;

        if (isValid(x, y) && pieces[x][y] != color) {
            Piece.PieceColor color = pieces[x][y];
            pieces[x][y] = null;
            calculateDistances();

            if (depth > 0) {
                int currResult = moveCloser(x - 1, y, depth - 1);
                if (Math.min(Math.abs(res - 2), Math.abs(res - 3)) >
                        Math.min(Math.abs(currResult - 2), Math.abs(currResult - 3)) ||
                        Math.min(Math.abs(res - 2), Math.abs(res - 3)) ==
                                Math.min(Math.abs(currResult - 2), Math.abs(currResult - 3)) &&
                                res > currResult) {
                    res = currResult;
                }
                currResult = moveCloser(x, y - 1, depth - 1);
                if (Math.min(Math.abs(res - 2), Math.abs(res - 3)) >
                        Math.min(Math.abs(currResult - 2), Math.abs(currResult - 3)) ||
                        Math.min(Math.abs(res - 2), Math.abs(res - 3)) ==
                                Math.min(Math.abs(currResult - 2), Math.abs(currResult - 3)) &&
                                res > currResult) {
                    res = currResult;
                }
                currResult = moveCloser(x + 1, y, depth - 1);
                if (Math.min(Math.abs(res - 2), Math.abs(res - 3)) >
                        Math.min(Math.abs(currResult - 2), Math.abs(currResult - 3)) ||
                        Math.min(Math.abs(res - 2), Math.abs(res - 3)) ==
                                Math.min(Math.abs(currResult - 2), Math.abs(currResult - 3)) &&
                                res > currResult) {
                    res = currResult;
                }
                currResult = moveCloser(x, y + 1, depth - 1);
                if (Math.min(Math.abs(res - 2), Math.abs(res - 3)) >
                        Math.min(Math.abs(currResult - 2), Math.abs(currResult - 3)) ||
                        Math.min(Math.abs(res - 2), Math.abs(res - 3)) ==
                                Math.min(Math.abs(currResult - 2), Math.abs(currResult - 3)) &&
                                res > currResult) {
                    res = currResult;
                }
            } else {
                res = distances[x][y];
            }

            pieces[x][y] = color;
            calculateDistances();
        }

        return res;
    }

    // Максимальное количество взятых шашек за depth шагов из клетки (x, y)
    private int takeMost(int x, int y, int depth) {
        // -1 is below any real count, so rejected neighbours never replace a real result.
        int res = -1;

        // Only this.color blocks a step. Empty cells, including ones the route itself emptied, can
        // be entered again, and because they are cleared, an opposite piece is never counted
        // twice.
        if (isValid(x, y) && pieces[x][y] != color) {
            Piece.PieceColor color = pieces[x][y];
            pieces[x][y] = null;
            calculateDistances();

            int distanceAlong = -1;

            if (depth > 0) {
                int currResult = takeMost(x - 1, y, depth - 1);
                // Among neighbours with equal capture counts the larger leaf distance is kept. For
                // example, (2, 4) then (2, 6) gives 2 and 6, and a later (3, 1) gives 3 and 1.
                if (res < currResult) {
                    res = currResult;
                    distanceAlong = resultDistance;
                } else if (res == currResult && distanceAlong < resultDistance) {
                    distanceAlong = resultDistance;
                }
                currResult = takeMost(x, y - 1, depth - 1);
                if (res < currResult) {
                    res = currResult;
                    distanceAlong = resultDistance;
                } else if (res == currResult && distanceAlong < resultDistance) {
                    distanceAlong = resultDistance;
                }
                currResult = takeMost(x + 1, y, depth - 1);
                if (res < currResult) {
                    res = currResult;
                    distanceAlong = resultDistance;
                } else if (res == currResult && distanceAlong < resultDistance) {
                    distanceAlong = resultDistance;
                }
                currResult = takeMost(x, y + 1, depth - 1);
                if (res < currResult) {
                    res = currResult;
                    distanceAlong = resultDistance;
                } else if (res == currResult && distanceAlong < resultDistance) {
                    distanceAlong = resultDistance;
                }
            } else {
                // At depth zero the count starts from 0 and the leaf distance is taken with this
                // cell emptied.
                res = 0;
                distanceAlong = distances[x][y];
            }

            // The local colour is what stood here before clearing, so a capture is counted
            // whenever the route passes an opposite piece, including the final cell.
            if (color == this.color.getOpposite()) {
                res++;
            }

            pieces[x][y] = color;
            calculateDistances();

            // Published only after the board and distances are restored, so it describes the best
            // branch below this cell.
            resultDistance = distanceAlong;

            return res;
        } else {
            resultDistance = -1;
            return -1;
        }
    }

    /**
     * Works like takeMost, but its return counts only captures inside the own x-range, while
     * resultTakenAll receives the total and resultDistance the leaf distance.
     */
    private int takeMostOwn(int x, int y, int depth) {
        int res = -1;

        if (isValid(x, y) && pieces[x][y] != color) {
            Piece.PieceColor color = pieces[x][y];
            pieces[x][y] = null;
            calculateDistances();

            int takenAlong = -1;
            int distanceAlong = -1;

            if (depth > 0) {
                int currResult = takeMostOwn(x - 1, y, depth - 1);
                // Ties are broken first by the larger total, then by the larger leaf distance. A
                // larger total replaces the distance even when the new one is smaller.
                if (res < currResult) {
                    res = currResult;
                    takenAlong = resultTakenAll;
                    distanceAlong = resultDistance;
                } else if (res == currResult && takenAlong < resultTakenAll) {
                    takenAlong = resultTakenAll;
                    distanceAlong = resultDistance;
                } else if (res == currResult && takenAlong == resultTakenAll &&
                        distanceAlong < resultDistance) {
                    distanceAlong = resultDistance;
                }
                currResult = takeMostOwn(x, y - 1, depth - 1);
                if (res < currResult) {
                    res = currResult;
                    takenAlong = resultTakenAll;
                    distanceAlong = resultDistance;
                } else if (res == currResult && takenAlong < resultTakenAll) {
                    takenAlong = resultTakenAll;
                    distanceAlong = resultDistance;
                } else if (res == currResult && takenAlong == resultTakenAll &&
                        distanceAlong < resultDistance) {
                    distanceAlong = resultDistance;
                }
                currResult = takeMostOwn(x + 1, y, depth - 1);
                if (res < currResult) {
                    res = currResult;
                    takenAlong = resultTakenAll;
                    distanceAlong = resultDistance;
                } else if (res == currResult && takenAlong < resultTakenAll) {
                    takenAlong = resultTakenAll;
                    distanceAlong = resultDistance;
                } else if (res == currResult && takenAlong == resultTakenAll &&
                        distanceAlong < resultDistance) {
                    distanceAlong = resultDistance;
                }
                currResult = takeMostOwn(x, y + 1, depth - 1);
                if (res < currResult) {
                    res = currResult;
                    takenAlong = resultTakenAll;
                    distanceAlong = resultDistance;
                } else if (res == currResult && takenAlong < resultTakenAll) {
                    takenAlong = resultTakenAll;
                    distanceAlong = resultDistance;
                } else if (res == currResult && takenAlong == resultTakenAll &&
                        distanceAlong < resultDistance) {
                    distanceAlong = resultDistance;
                }
            } else {
                res = 0;
                takenAlong = 0;
                distanceAlong = distances[x][y];
            }

            // The total always grows on an opposite piece; the returned count grows only when x is
            // inside the own region.
            if (color == this.color.getOpposite()) {
                takenAlong++;
                if (x >= getOwnRegionLeft() &&
                    x < getOwnRegionRight()) {
                    res++;
                }
            }

            pieces[x][y] = color;
            calculateDistances();

            resultTakenAll = takenAlong;
            resultDistance = distanceAlong;

            return res;
        } else {
            // Both secondary results become -1 so the caller's tie checks cannot prefer a rejected
            // neighbour.
            resultTakenAll = resultDistance = -1;
            return -1;
        }
    }
}
