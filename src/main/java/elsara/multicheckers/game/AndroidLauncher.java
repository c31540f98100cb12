/*
 * Android activity entry point that starts the libGDX application running MultiCheckers, with the
 * accelerometer and compass switched off in the configuration.
 */
package elsara.multicheckers.game;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AndroidApplicationConfiguration configuration = new AndroidApplicationConfiguration();
		configuration.useAccelerometer = false;
		configuration.useCompass = false;
		initialize(new MultiCheckers(), configuration);
	}
}
