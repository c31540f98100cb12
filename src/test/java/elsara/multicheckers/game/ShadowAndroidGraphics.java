package elsara.multicheckers.game;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's stand-in: Robolectric has no EGL 1.0 (EGLImpl's natives are missing, and its javax
 * entry point is not one Robolectric can shadow), so where libGDX's AndroidGraphics asks EGL for a
 * GLES 2 config, this device answers that it has one.
 */
@Implements(className = "com.badlogic.gdx.backends.android.AndroidGraphics", isInAndroidSdk = false)
public class ShadowAndroidGraphics {

	@Implementation
	protected boolean checkGL20() {
		return true;
	}
}
