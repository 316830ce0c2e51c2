/*
 * Animates a title screen on a SurfaceView from its own render thread and reports which of four
 * menu buttons was tapped to the Activity's Handler. setParam sizes every bitmap and rectangle as
 * a fraction of the display. surfaceCreated starts run, which clears, updates and draws each frame
 * until surfaceDestroyed clears drawFlag and joins the thread. While buttonFlag is set, moveButton
 * slides the buttons and logo along parabolas, and update also wobbles the face with one of six
 * randomly chosen sine motions. onDown accepts taps only once the buttons have stopped.
 */
package jp.quavimex.smakLite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class OpeningView extends SurfaceView implements
		SurfaceHolder.Callback, Runnable, GestureDetector.OnGestureListener {
	private Random rnd = new Random();

	private BitmapUtil goalB, coatB, footB, nekkuB;
	/**
	 * Replaced on every frame by changeRect; draw stretches the face bitmap into it, which is what
	 * animates the face.
	 */
	private Rect faceR;
	/**
	 * moveButton moves only left and top of these, so right and bottom keep their setParam values
	 * and still bound taps in onDown.
	 */
	private RectXY bodyR, timeR, endR, scoreR, moreR, logoR;
	private Bitmap face, body, time, end, score, more, logo;
	/**
	 * Set and cleared by the surface callbacks on the UI thread; run stops after the frame in
	 * which it reads false.
	 */
	public volatile boolean drawFlag = false;
	private SurfaceHolder holder;
	private Thread thread;
	private FPSManager fpsM;
	private GestureDetector gestureDetector;
	private Handler activityHandler;

	private int width, height;

	private boolean buttonFlag;
	/**
	 * buttonKnd is the tapped button, 0 to 3, or -1, and moveButton sends it as the message's
	 * what.
	 */
	private int buttonCnt, buttonKnd = -1, buttonCnt2, resumeCnt;
	private int knd;
	private int x, y;

	public OpeningView(Context context, Handler handler) {
		super(context);
		setFocusable(true);
		activityHandler = handler;
		Display disp = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// All rects in setParam are fractions of the display size, so the size has to be read
		// before setParam runs.
		width = disp.getWidth();
		height = disp.getHeight();
		gestureDetector = new GestureDetector(context, this);
		holder = getHolder();
		holder.addCallback(this);
		thread = new Thread(this);
		setParam(context);
		initial();
		requestFocus();
	}

	private void setParam(Context context) {
		/////////////// 壁
		coatB = new BitmapUtil(context, 0, height / 10 * 5, width, height,
				"coat");
		goalB = new BitmapUtil(context, width / 10 * 6, height / 10,
				width / 10 * 8, height / 10 * 6, "goal");
		/////////////////////////////////////////////////////////////////////////// face
		faceR = new Rect(width / 4, height / 6, width / 4 * 3, height / 6 * 3);
		face = readResizedBitmap(context, "face", faceR.width(), faceR.height());
		/////////////////////////////////////////////////////////////////////////// body
		bodyR = new RectXY(width / 5, height / 6 + height / 4,
				width / 5 * 4, height / 6 * 3 + height / 4);
		body = readResizedBitmap(context, "body", bodyR.width(), bodyR.height());
		nekkuB = new BitmapUtil(context, width / 5, height / 6 + height / 4,
				width / 5 * 4, height / 6 * 3 + height / 4, "nekutai");
		footB = new BitmapUtil(context, width / 5, height / 10 * 7,
				width / 5 * 4, height / 10 * 9, "foot");
		Locale locale = Locale.getDefault();
		String language = locale.getLanguage();
		/////////////////////////////////////////////////////////////////////////// button
		timeR = new RectXY(width / 10, height / 10 * 6,
				(int) (width / 10 * 4.5), height / 10 * 7);
		logoR = new RectXY((int) (width / 10 * 0.5), height / 10,
				(int) (width / 10 * 9.5), height / 10 * 3);
		endR = new RectXY((int) (width / 10 * 5.5), height / 10 * 6,
				width / 10 * 9, height / 10 * 7);
		scoreR = new RectXY(width / 10, (int) (height / 10 * 7.2),
				(int) (width / 10 * 4.5), (int) (height / 10 * 8.2));
		if (language.equals("ja")) {
			time = readResizedBitmap(context, "time_ja", timeR.width(),
					timeR.height());
			end = readResizedBitmap(context, "end_ja", endR.width(),
					endR.height());
			score = readResizedBitmap(context, "score_ja", scoreR.width(),
					scoreR.height());
			logo = readResizedBitmap(context, "title", logoR.width(),
					logoR.height());
		} else {
			time = readResizedBitmap(context, "time", timeR.width(),
					timeR.height());
			end = readResizedBitmap(context, "end", endR.width(), endR.height());
			score = readResizedBitmap(context, "score", scoreR.width(),
					scoreR.height());
			logo = readResizedBitmap(context, "title_en", logoR.width(),
					logoR.height());
		}
		moreR = new RectXY((int) (width / 10 * 5.5),
				(int) (height / 10 * 7.2), width / 10 * 9,
				(int) (height / 10 * 8.2));
		more = readResizedBitmap(context, "more", moreR.width(), moreR.height());
		System.gc();
	}

	public void initial() {
		buttonFlag = true;
		buttonCnt = -10;
		// The second row starts farther from the peak at 15 but steps by 2, so when the first
		// row's 25 steps end it is at 18.
		buttonCnt2 = -32;
	}

	public void destroy() {
	}

	private static Bitmap readResizedBitmap(Context c, String resId,
			float re_width, float re_height) {
		int id = c.getResources().getIdentifier(resId, "drawable",
				c.getPackageName());
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(c.getResources(), id, opt);
		// A 2000x1000 image for a 500x300 target gives max(4.0, 3.33) = 4, so about 500x250 is
		// decoded; the matrix below then scales by 1.0 and 1.2, stretching it to the exact size.
		opt.inSampleSize = (int) Math.max(opt.outWidth / re_width, opt.outHeight
				/ re_height);
		opt.inJustDecodeBounds = false;

		// 縮小読み込み
		Bitmap img = BitmapFactory.decodeResource(c.getResources(), id, opt);

		Matrix matrix = new Matrix();
		matrix.postScale(re_width / img.getWidth(), re_height / img.getHeight());

		// 再計算して読み込み
		return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(),
				matrix, true);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
	}

	public void surfaceCreated(SurfaceHolder holder) {
		drawFlag = true;
		// A Thread can be started only once, and surfaceDestroyed leaves this one terminated, so a
		// new one is made.
		if (thread.getState() == Thread.State.TERMINATED) {
			thread = new Thread(this);
		}
		fpsM = new FPSManager(30);
		thread.start();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		drawFlag = false;
		boolean retry = true;
		// The join keeps this callback from returning while the render loop may still be drawing
		// to the surface.
		while (retry) {
			try {
				thread.join();
				retry = false;
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public void run() {
		while (drawFlag) {
			Canvas canvas = holder.lockCanvas();
			canvas.drawColor(Color.rgb(168, 201, 187));
			update();
			draw(canvas);
			holder.unlockCanvasAndPost(canvas);
			try {
				TimeUnit.NANOSECONDS.sleep(fpsM.state());
			} catch (Exception e) {
			}
		}
	}

	private void update() {
		if (buttonFlag)
			moveButton();
		// A new motion is chosen only at the start of a cycle, so each motion runs a whole cycle.
		if (resumeCnt == 0)
			knd = rnd.nextInt(6);
		switch (knd) {
		case 0:
			upDown();
			break;
		case 1:
			rightLeft();
			break;
		case 2:
			circle();
			break;
		case 3:
			zoom();
			break;
		case 4:
			revo(1);
			break;
		case 5:
			hizumi();
			break;
		default:
			resumeCnt = 0;
		}
		// resumeCnt runs from 0 to 30; at 12 degrees a step the sine makes one full turn and ends
		// back at 0.
		resumeCnt++;
		if (resumeCnt > 30) {
			resumeCnt = 0;
		}
	}

	private void moveButton() {
		// Parabola peaking at width / 10 * 9 at count 15: with width 1000 the factor is -900 / 225
		// = -4, so count -10 gives -1600, off screen, and count 14 gives 896.
		int buttonX = ((width / 10 * 9) * -1) / (15 * 15)
				* (buttonCnt - 15)
				* (buttonCnt - 15) + (width / 10 * 9);
		int buttonX2 = ((width / 10 * 9) * -1) / (15 * 15)
				* (buttonCnt2 - 15)
				* (buttonCnt2 - 15) + (width / 10 * 9);
		int logoY = (int) (((height / 10.0f * 2.0f) * -1.0f) / (15 * 15)
				* (buttonCnt - 15) * (buttonCnt - 15) + (height / 10 * 2));
		buttonCnt++;
		buttonCnt2 += 2;
		if (buttonCnt == 15)
			buttonFlag = false;
		// A tap restarts the motion at 15, so this fires 20 steps later, once the buttons have
		// slid back off screen.
		if (buttonCnt == 35) {
			Message message = new Message();
			message.what = buttonKnd;
			activityHandler.sendMessage(message);
		}
		// The time button enters from the right and end from the left; with width 1000 they stop
		// at left 104 and 546.
		timeR.changeRect(width - buttonX, height / 10 * 6);
		endR.changeRect((int) (buttonX - (width / 10 * 3.5)), height / 10 * 6);
		scoreR.changeRect(width - buttonX2, (int) (height / 10 * 7.2));
		moreR.changeRect((int) (buttonX2 - (width / 10 * 3.5)),
				(int) (height / 10 * 7.2));
		// With height 1000 the top is -150 + logoY, running from -505 at the start to 49 when the
		// slide stops.
		logoR.changeRect(logoR.left, (int) ((height * -1 / 10 * 1.5) + logoY));
	}

	private void upDown() {
		// Each motion derives its offsets from sin(resumeCnt * 12 degrees); here the face bobs up
		// and down by up to height / 30.
		x = (int) ((height / 30) * Math.sin(Math.toRadians(resumeCnt * 12)));
		changeRect(0, x, 0, x);
	}

	private void rightLeft() {
		x = (int) ((width / 40) * Math.sin(Math.toRadians(resumeCnt * 12)));
		changeRect(x, 0, x, 0);
	}

	private void circle() {
		x = (int) ((width / 40) * Math.sin(Math.toRadians(resumeCnt * 12)));
		changeRect(x, x, x, x);
	}

	private void zoom() {
		x = (int) ((width / 50) * Math.sin(Math.toRadians(resumeCnt * 12)));
		// Opposite edges move apart by x, so the face swells and then shrinks by up to width / 50
		// per side.
		changeRect(x * -1, x * -1, x, x);
	}

	private void revo(int flag) {
		// Subtracting the radius makes the offset 0 at step 0, so the face circles a point width /
		// 40 left of its rest position.
		x = (int) (((width / 40) * Math.cos(Math.toRadians(resumeCnt * 12))) - (width / 40)
				* flag);
		y = (int) ((width / 40) * Math.sin(Math.toRadians(resumeCnt * 12)));
		changeRect(x, y, x, y);
	}

	private void hizumi() {
		x = (int) ((width / 40) * Math.sin(Math.toRadians(resumeCnt * 12)));
		// x and the edge signs both flip at the half cycle, so in each half the face turns
		// narrower and taller and then recovers.
		if (resumeCnt < 15) {
			changeRect(x, x * -1, x * -1, x);
		} else {
			changeRect(x * -1, x, x, -x);
		}
	}

	private void changeRect(int x, int y, int x1, int y1) {
		// Offsets apply to the resting rectangle, so they never accumulate across frames.
		faceR = new Rect(width / 4 + x, height / 6 + y, width / 4 * 3 + x1,
				height / 6 * 3 + y1);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.drawBitmap(goalB.img, goalB.left, goalB.top, null);
		canvas.drawBitmap(coatB.img, coatB.left, coatB.top, null);
		canvas.drawBitmap(footB.img, footB.left, footB.top, null);
		canvas.drawBitmap(body, bodyR.left, bodyR.top, null);
		canvas.drawBitmap(nekkuB.img, nekkuB.left, nekkuB.top, null);
		// Only the face is scaled into a rectangle; every other bitmap keeps its decoded size at
		// left and top.
		canvas.drawBitmap(face, null, faceR, null);
		canvas.drawBitmap(time, timeR.left, timeR.top, null);
		canvas.drawBitmap(end, endR.left, endR.top, null);
		canvas.drawBitmap(score, scoreR.left, scoreR.top, null);
		canvas.drawBitmap(more, moreR.left, moreR.top, null);
		canvas.drawBitmap(logo, logoR.left, logoR.top, null);
	}

	public boolean onDown(MotionEvent e) {
		if (!buttonFlag) {
			int x = (int) e.getX();
			int y = (int) e.getY();
			buttonKnd = -1;
			// time and end share a row and score and more the row below, so y picks the row and x
			// the button; a tap elsewhere leaves -1.
			if (y >= timeR.top && y <= timeR.bottom) {
				if (x <= timeR.right && x >= timeR.left) {
					buttonKnd = 0;
				} else if (x <= endR.right && x >= endR.left) {
					buttonKnd = 1;
				}
			} else if (y >= scoreR.top && y <= scoreR.bottom) {
				if (x <= scoreR.right && x >= scoreR.left) {
					buttonKnd = 2;
				} else if (x <= moreR.right && x >= moreR.left) {
					buttonKnd = 3;
				}
			}
			// This resumes moveButton from count 15, sliding the buttons out before buttonKnd is
			// sent.
			if (buttonKnd != -1)
				buttonFlag = true;
		}
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}
}
