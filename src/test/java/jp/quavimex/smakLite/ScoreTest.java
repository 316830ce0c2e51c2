/*
 * Seeds two scores in each mode, opens ScoreActivity and draws its view into a bitmap canvas. It
 * checks the ranking texts and which mode button carries a color filter, then taps the right-hand
 * buttons by screen fraction to switch mode, show the about dialog and close.
 */
package jp.quavimex.smakLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ScoreTest {

	private static Canvas draw(View view) {
		Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888));
		view.draw(canvas);
		return canvas;
	}

	/**
	 * Reads the description line that draws this button and looks for a ColorFilter on it.
	 */
	private static boolean darkened(Canvas canvas, String button) {
		String description = shadowOf(canvas).getDescription();
		int at = description.indexOf("drawable/" + button + " ");
		return description.substring(at, description.indexOf('\n', at)).contains("ColorFilter");
	}

	private static void touch(View view, float x, float y) {
		FrameSurface.tap(view, view.getWidth() * x, view.getHeight() * y);
		// Runs the handlers the tap posted before the view is drawn again.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void showsTopTenOfEachModeAboutAndTop() throws Exception {
		SQLiteEngin sql = new SQLiteEngin(RuntimeEnvironment.getApplication());
		sql.insertScore(12345, false);
		sql.insertScore(9005, false);
		sql.insertScore(7, true);
		sql.insertScore(31, true);
		sql.close();
		Activity score = Robolectric.buildActivity(ScoreActivity.class).setup().get();
		View view = ((ViewGroup) score.findViewById(android.R.id.content)).getChildAt(0);

		Canvas canvas = draw(view);
		List<String> rows = FrameSurface.texts(canvas);
		assertEquals(10, rows.size());
		// Time attack lists fastest first as seconds.milliseconds, so 9005 comes before 12345, and
		// empty rows show 0.000.
		assertEquals("1   :    9.005", rows.get(0));
		assertEquals("2   :    12.345", rows.get(1));
		assertEquals("10 :    0.000", rows.get(9));
		assertTrue(darkened(canvas, "end") && !darkened(canvas, "time"));

		// The tap at 75% across and 32% down switches to endless, listed highest first.
		touch(view, 0.75f, 0.32f);
		canvas = draw(view);
		rows = FrameSurface.texts(canvas);
		assertEquals(List.of("1   :    31", "2   :    7", "3   :    0"), rows.subList(0, 3));
		assertTrue(darkened(canvas, "time") && !darkened(canvas, "end"));

		// At 48% down the tap opens the about dialog, and at 60% down it finishes the activity.
		touch(view, 0.75f, 0.48f);
		assertEquals(score.getString(R.string.about),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		touch(view, 0.75f, 0.6f);
		assertTrue(score.isFinishing());

		// A fresh activity is built, since the first one is finishing.
		ActivityController<ScoreActivity> again = Robolectric.buildActivity(ScoreActivity.class).setup();
		assertEquals(1, TitleTest.bannersAfterPauseAndResume(again));
		again.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(again.get().isFinishing());
	}
}
