/*
 * Declares an empty final class in this package, with no state or behaviour.
 */
package elsara.multicheckers.game.actor.game;

public final /* synthetic */ class Bot$$ExternalSyntheticApiModelOutline0 {
}
