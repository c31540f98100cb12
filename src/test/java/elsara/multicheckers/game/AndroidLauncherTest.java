/*
 * Checks under Robolectric that the app's launcher entry opens a libGDX Android application whose
 * listener is MultiCheckers and whose GL view sits directly in the content view. The activity
 * class comes from the package's launch intent rather than being named, so the test follows
 * whatever the manifest declares.
 */
package elsara.multicheckers.game;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidGraphics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class AndroidLauncherTest {

	@Test
	public void theLauncherIntentStartsMultiCheckersInLibgdxsGlView() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> activityClass = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);

		// setup() takes the activity through create, start and resume, so the graphics and their
		// view exist before the asserts.
		AndroidApplication application = (AndroidApplication) Robolectric.buildActivity(activityClass, launch).setup().get();

		assertTrue(application.getApplicationListener() instanceof MultiCheckers);
		ViewGroup content = application.findViewById(android.R.id.content);
		// The content view's first child must be the very view that libGDX's graphics render into.
		assertSame(((AndroidGraphics) application.getGraphics()).getView(), content.getChildAt(0));
	}
}
