package jp.quavimex.smakLite;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the system's part for the game's SurfaceViews, which get no surface under Robolectric:
 * the holder hands out a canvas on a bitmap, and frames(view, n) runs the view's own loop on the
 * test's thread until n frames are posted.
 */
@Implements(SurfaceView.class)
public class FrameSurface extends ShadowSurfaceView {

	@RealObject
	private SurfaceView view;
	private int framesLeft;
	private Canvas canvas;

	private final SurfaceHolder holder = new FakeSurfaceHolder() {
		@Override
		public Canvas lockCanvas() {
			canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(),
					Bitmap.Config.ARGB_8888));
			return canvas;
		}

		@Override
		public void unlockCanvasAndPost(Canvas posted) {
			if (--framesLeft <= 0) {
				setDrawFlag(false);
			}
		}
	};

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	private void setDrawFlag(boolean flag) {
		try {
			view.getClass().getField("drawFlag").setBoolean(view, flag);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs n frames and answers the last one's canvas. */
	static Canvas frames(SurfaceView view, int n) {
		FrameSurface surface = Shadow.extract(view);
		surface.framesLeft = n;
		surface.setDrawFlag(true);
		((Runnable) view).run();
		return surface.canvas;
	}

	/** The texts drawn on a canvas, in order. */
	static List<String> texts(Canvas canvas) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < shadowOf(canvas).getTextHistoryCount(); i++) {
			texts.add(shadowOf(canvas).getDrawnTextEvent(i).text);
		}
		return texts;
	}

	static void tap(View view, float x, float y) {
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x, y, 0));
	}
}
