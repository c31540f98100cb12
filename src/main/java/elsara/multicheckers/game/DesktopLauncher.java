package elsara.multicheckers.game;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * The phone's stand-in for running the game here: a landscape libGDX desktop window that gets a
 * MultiCheckers the way AndroidLauncher does.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration configuration = new Lwjgl3ApplicationConfiguration();
		configuration.setTitle("MultiCheckers");
		configuration.setWindowedMode(1280, 720);
		new Lwjgl3Application(new MultiCheckers(), configuration);
	}
}
