/*
 * Starts the launcher intent's activity and expects it to open TitleActivity on its own after a
 * while, not at once.
 */
package jp.quavimex.smakLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsLogoThenOpensTitle() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("jp.quavimex.smakLite");
		Activity logo = Robolectric.buildActivity(SmakLiteActivity.class, launch).setup().get();
		assertNotNull(logo.findViewById(android.R.id.content));
		assertNull(shadowOf(logo).getNextStartedActivity());

		Intent next = null;
		// Polls in real time every 100 ms for up to five seconds, idling the main looper each
		// round so any task posted to it can run.
		for (int i = 0; i < 50 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadowOf(logo).getNextStartedActivity();
		}
		assertEquals(TitleActivity.class.getName(), next.getComponent().getClassName());
	}
}
