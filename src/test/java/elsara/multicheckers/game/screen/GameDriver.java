package elsara.multicheckers.game.screen;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.I18NBundle;
import com.badlogic.gdx.utils.IntArray;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import elsara.multicheckers.game.MultiCheckers;
import elsara.multicheckers.game.actor.game.Board;
import elsara.multicheckers.game.actor.game.Piece;
import elsara.multicheckers.game.actor.game.Piece.PieceColor;

/**
 * Runs MultiCheckers in a libGDX desktop window, as DesktopLauncher does, with its preferences in a
 * folder of the build, and drives it on its render thread the way a user's touches would.
 */
final class GameDriver {

	static MultiCheckers game;

	private GameDriver() {
	}

	static void start() throws Exception {
		File preferences = new File("target/test-preferences/elsara.multicheckers.game");
		preferences.delete();
		Lwjgl3ApplicationConfiguration configuration = new Lwjgl3ApplicationConfiguration();
		configuration.setWindowedMode(1280, 720);
		configuration.setPreferencesConfig("target/test-preferences", Files.FileType.Local);
		game = new MultiCheckers();
		Thread thread = new Thread(() -> new Lwjgl3Application(game, configuration), "render");
		thread.setDaemon(true);
		thread.start();
		waitFor(() -> Gdx.app != null);
		on(() -> null);
	}

	/** Runs the call on the render thread, after create, and gives its result. */
	static <T> T on(Callable<T> call) throws Exception {
		CompletableFuture<T> result = new CompletableFuture<>();
		Gdx.app.postRunnable(() -> {
			try {
				result.complete(call.call());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result.get(20, TimeUnit.SECONDS);
	}

	interface Task {
		void run() throws Exception;
	}

	static void run(Task task) throws Exception {
		on(() -> {
			task.run();
			return null;
		});
	}

	/** Steps the current screen by the given time, as frames of a tenth of a second. */
	static void step(float seconds) throws Exception {
		run(() -> {
			for (float t = 0; t < seconds; t += 0.1f) {
				game.getScreen().render(0.1f);
			}
		});
	}

	interface Condition {
		boolean holds() throws Exception;
	}

	/** Steps the game, and lets real time pass for its timers, until the condition holds. */
	static void waitFor(Condition condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.holds()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(50);
			if (Gdx.app != null && game.getScreen() != null) {
				step(0.1f);
			}
		}
	}

	static BaseScreen screen() {
		return (BaseScreen) game.getScreen();
	}

	/** The actors of the current screen's stage that match, in drawing order. */
	static <T extends Actor> Array<T> find(Class<T> type, Predicate<T> predicate) throws Exception {
		return on(() -> {
			Array<T> found = new Array<>();
			collect(screen().stage.getRoot(), type, predicate, found);
			return found;
		});
	}

	private static <T extends Actor> void collect(Actor actor, Class<T> type, Predicate<T> predicate, Array<T> found) {
		if (type.isInstance(actor) && predicate.test(type.cast(actor))) {
			found.add(type.cast(actor));
		}
		if (actor instanceof Group) {
			for (Actor child : ((Group) actor).getChildren()) {
				collect(child, type, predicate, found);
			}
		}
	}

	static Label label(String text) throws Exception {
		Array<Label> labels = find(Label.class, label -> label.getText().toString().equals(text));
		assertTrue("no label " + text, labels.size > 0);
		return labels.first();
	}

	static Button button(String style) throws Exception {
		return find(Button.class, button -> button.getStyle() == game.getSkin().get(style, Button.ButtonStyle.class)).first();
	}

	static TextButton textButton(String text) throws Exception {
		return find(TextButton.class, button -> button.getText().toString().equals(text)).first();
	}

	static String text(String key) {
		return I18NBundle.createBundle(Gdx.files.internal("MyBundle")).get(key);
	}

	static Field field(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	static Piece[][] pieces(Board board) throws Exception {
		return (Piece[][]) field(Board.class, "pieces").get(board);
	}

	static IntArray path(Board board) throws Exception {
		return on(() -> new IntArray((IntArray) field(Board.class, "path").get(board)));
	}

	static boolean playersTurn(Board board) throws Exception {
		return on(board::isTouchable);
	}

	/** The roll, or the steps left, that the side's counter shows. */
	static int counter(PieceColor color) throws Exception {
		return Integer.parseInt(counterLabel(color).first().getText().toString());
	}

	static boolean counterShown(PieceColor color) throws Exception {
		return counterLabel(color).first().isVisible();
	}

	private static Array<Label> counterLabel(PieceColor color) throws Exception {
		String style = color == PieceColor.WHITE ? "noto-sans-large-white-player" : "noto-sans-large-black-player";
		return find(Label.class, label -> label.getStyle() == game.getSkin().get(style, Label.LabelStyle.class));
	}

	/** Where a point of the actor is on the window. */
	static Vector2 screenPoint(Actor actor, float x, float y) throws Exception {
		return on(() -> actor.getStage().stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(x, y))));
	}

	/** A tap at the actor's centre, through the input processor that the current screen set. */
	static void tap(Actor actor) throws Exception {
		Vector2 point = screenPoint(actor, actor.getWidth() / 2, actor.getHeight() / 2);
		run(() -> {
			Gdx.input.getInputProcessor().touchDown((int) point.x, (int) point.y, 0, 0);
			Gdx.input.getInputProcessor().touchUp((int) point.x, (int) point.y, 0, 0);
		});
	}

	/** A finger put down at the first point, dragged through the others and lifted at the last. */
	static void drag(Vector2... points) throws Exception {
		run(() -> {
			Gdx.input.getInputProcessor().touchDown((int) points[0].x, (int) points[0].y, 0, 0);
			for (int i = 1; i < points.length; i++) {
				Gdx.input.getInputProcessor().touchDragged((int) points[i].x, (int) points[i].y, 0);
			}
			Vector2 last = points[points.length - 1];
			Gdx.input.getInputProcessor().touchUp((int) last.x, (int) last.y, 0, 0);
		});
	}
}
