/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package elsara.multicheckers.game.screen;

public final /* synthetic */ class GameScreen$$ExternalSyntheticStaticInterfaceCall2 {
}
