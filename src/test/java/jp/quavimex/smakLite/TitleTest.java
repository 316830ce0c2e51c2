/*
 * Drives the title screen under Robolectric with the FrameSurface shadow. It taps points on the
 * title's surface and steps frames to check which screen each of four buttons starts, and on which
 * frame. It then checks that a pause and resume leave one bottom banner, and that a rotated bitmap
 * keeps its centre. Started activities are read only after the main looper has been idled.
 */
package jp.quavimex.smakLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FrameSurface.class)
public class TitleTest {

	@Test
	public void eachButtonOpensItsScreen() throws Exception {
		// setup() takes the activity through its lifecycle up to resume, so the surface has the
		// size that the tap coordinates below are scaled by.
		ActivityController<TitleActivity> controller = Robolectric.buildActivity(TitleActivity.class).setup();
		TitleActivity title = controller.get();
		ViewGroup content = title.findViewById(android.R.id.content);
		// The surface is taken as the content frame's first child, and the banner later as its
		// last.
		SurfaceView view = (SurfaceView) content.getChildAt(0);
		int w = view.getWidth(), h = view.getHeight();

		// beside the buttons: nothing starts
		FrameSurface.frames(view, 25);
		// At 0.5 of the width this point lies between the two upper buttons, at 0.27 and 0.72.
		FrameSurface.tap(view, w * 0.5f, h * 0.65f);
		FrameSurface.frames(view, 25);
		// Idling runs anything already posted to the main thread, so a start made that way would
		// be recorded before the null check.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(title).getNextStartedActivity());

		// Each pair is a width and height fraction, and screens is matched to it by index.
		float[][] buttons = {{0.27f, 0.65f}, {0.72f, 0.65f}, {0.27f, 0.77f}, {0.72f, 0.77f}};
		Class<?>[] screens = {GameActivity.class, GameActivity.class, ScoreActivity.class,
				WebMoreGameActivity.class};
		for (int i = 0; i < 4; i++) {
			FrameSurface.tap(view, w * buttons[i][0], h * buttons[i][1]);
			// Nineteen frames after a tap start nothing; the start arrives on the twentieth.
			FrameSurface.frames(view, 19);
			shadowOf(Looper.getMainLooper()).idle();
			assertNull("sent only when the buttons have left", shadowOf(title).getNextStartedActivity());
			FrameSurface.frames(view, 1);
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(title).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			if (i < 2) {
				// With a default of false, the second button's check also passes when the extra is
				// absent.
				assertEquals(i == 0, started.getBooleanExtra("GameMode", false));
			}
			// back on the title, the buttons slide in again
			controller.pause().stop().restart().start().resume();
			FrameSurface.frames(view, 25);
		}
		// Exactly one banner after a resume, so resuming does not stack a second AdView.
		assertEquals(1, bannersAfterPauseAndResume(controller));
		View banner = content.getChildAt(content.getChildCount() - 1);
		assertTrue(banner instanceof AdView);
		// Masking accepts any gravity that includes BOTTOM, for example BOTTOM with
		// CENTER_HORIZONTAL.
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity & Gravity.BOTTOM);
	}

	/** Pauses and resumes a screen, and counts its banners once each request has laid its own. */
	static int bannersAfterPauseAndResume(ActivityController<?> controller) throws InterruptedException {
		// Settling before the pause lets the first request lay its banner before the second
		// request starts.
		settle();
		controller.pause().resume();
		settle();
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		int banners = 0;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof AdView) {
				banners++;
			}
		}
		return banners;
	}

	/** Gives a banner request's worker thread time to post, then runs what it posted. */
	private static void settle() throws InterruptedException {
		// The count relies on the worker posting within this wait.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void rotatedImageKeepsItsCentre() {
		// 150 and 225 are the midpoints of 100 and 200 and of 200 and 250 among these numbers.
		BitmapUtil image = new BitmapUtil(RuntimeEnvironment.getApplication(), 100, 200, 200, 250, "coat");
		Bitmap rotated = image.rotBitmap(90);
		// getChangeX plus half the rotated width gives the rotated image's centre.
		assertEquals(150, image.getChangeX() + rotated.getWidth() / 2);
		assertEquals(225, image.getChangeY() + rotated.getHeight() / 2);
	}
}
