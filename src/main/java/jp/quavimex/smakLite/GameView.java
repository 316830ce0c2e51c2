/*
 * Runs a swipe game on a SurfaceView: a render thread loops while drawFlag is set, locking the
 * canvas each frame and branching on sceneFlag between the how-to demo (-1), the tap-to-start
 * screen (0), play (1) and the result board (2). Fling callbacks pass a direction to hantei, which
 * checks it against the kind of the first item in objectLR and either scores a hit or applies a
 * miss. The UI-thread callbacks and the render thread share plain fields such as
 * object.enableFlag, damageCnt, optionNum and smashCnt. Each round end stores a score through sql,
 * and each reset sends message what 0 to the activity handler.
 */
package jp.quavimex.smakLite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class GameView extends SurfaceView implements SurfaceHolder.Callback, Runnable, OnGestureListener{

	/**
	 * Written by the surface callbacks on the UI thread and read by run() on the render thread;
	 * clearing it ends the loop so the join in surfaceDestroyed can return.
	 */
	public volatile boolean drawFlag = false;
	private SurfaceHolder holder;
	private Thread thread;
	private FPSManager fpsM;
	private Paint hariP;
	/**
	 * Wall-clock millis of the tap that starts play; update() turns it into scoreTime, the elapsed
	 * play time in ms.
	 */
	private long mTime;
	private long scoreTime;
	/**
	 * Half the clock bitmap's width and height, used as the hand pivot offset from clockR's
	 * corner.
	 */
	private int clockX, clockY;
	private Bitmap heart, batu, clock, top;
	private Bitmap[] face = new Bitmap[4];
	private Bitmap[] LR = new Bitmap[4];
	private Bitmap[] option = new Bitmap[5];
	private Bitmap body, bord,  retry;
	private BitmapUtil goalB, coatB, footB, fingerB, startB;
	private RectXY faceR, optionR[]= new RectXY[5], bordR,retryR, topR, clockR, heartR, rectLR, damageR;
	/**
	 * resultCnt drives the result board animation in steps of 2 from -40, resultNum is the row to
	 * highlight (-1 for none), optionNum is how many clothing layers are still drawn, and a
	 * nonzero smashCnt means a removed layer is flying off, its sign giving the direction.
	 */
	private int resultCnt, resultNum, resumeCnt, damageCnt, life, score, optionNum,smashCnt;
	private SQLiteEngin sql;
	private int sceneFlag = 1, sceneCnt;
	private Paint pastr, paRed;
	private GestureDetector gestureDetector;
	private Struct object;
	private StructLR objectLR;
	private Handler activityHandler;
	public MediaPlayer bgm;
	private SeSound se;
	private SeSound[] effect = new SeSound[9];
	private SeSound seFalse;
	private Random rnd;
	private int width, height;
	private boolean timeAttackFlag;
	public boolean outFlag;
	public Context context;

	public GameView(Context context, boolean timeattackFlag, Handler handler) {
	/*consructor*/
		super(context);
		setFocusable(true);
		activityHandler = handler;
		this.context = context;

		/*init display params*/
		Display disp = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		width = disp.getWidth();
		height = disp.getHeight();
		timeAttackFlag = timeattackFlag;

		/*init each*/
		holder = getHolder();
		holder.addCallback(this);
		thread = new Thread(this);
		gestureDetector = new GestureDetector(context, this);
		objectLR = new StructLR(context, timeAttackFlag);

		initial();
		setParam(context);
		// initial() leaves sceneFlag at 0, so this override makes only the first screen the demo;
		// later rounds start at the tap-to-start screen.
		sceneFlag = -1;
		requestFocus();
	}

	/**
	 * Resets per-round state and is called again from drawResult after the board leaves. objectLR
	 * must already exist because resetVelo is called on it, and bgm is created only while null, so
	 * restarts keep the current track playing.
	 */
	private void initial() {
		/*first init*/
		object = new Struct();
		object.enableFlag = 2;
		outFlag = false;
		objectLR.resetVelo();
		smashCnt = 0;
		resumeCnt = 0;
		damageCnt = 0;
		// Because it climbs by 2 from -40 it never equals 29, so drawResult stops it exactly at 30
		// after 35 frames.
		resultCnt = -40;
		optionNum = 5;
		sceneFlag = 0;
		score = 0;
		life = 3;
		Message message = new Message();
		message.what = 0;
		activityHandler.sendMessage(message);
		
		/*init sounds*/
		if(bgm == null && timeAttackFlag){
			bgm = MediaPlayer.create(context, R.raw.bgm);
			bgm.setLooping(true);
			bgm.start();
		}else if(bgm == null && !timeAttackFlag){
			bgm = MediaPlayer.create(context, R.raw.bgm2);
			bgm.setLooping(true);
			bgm.start();
		}

		System.gc();
	}

	/**
	 * Lays out every sprite from the screen size using integer division, so each tenth is
	 * truncated before it is multiplied; for example a width of 725 gives width/10*6 = 72*6 = 432.
	 */
	private void setParam(Context context) {
		/*init objectcts size/frame*/
		coatB = new BitmapUtil(context, 0, height/10*5, width, height, "coat");
		goalB = new BitmapUtil(context, width/10*6, height/10, width/10*8, height/10*6, "goal");
		clockR = new RectXY(width/10, width/10, width/10*4, width/10*4);
		clock = readResizedBitmap(context, "clock", clockR.width(), clockR.height());
		clockX = clockR.width()/2;
		clockY = clockR.height()/2;
		hariP = new Paint();
		hariP.setStrokeWidth(3);
		hariP.setStyle(Paint.Style.FILL_AND_STROKE);
		hariP.setColor(Color.BLACK);
		hariP.setAntiAlias(true);
		bordR = new RectXY(0, height/10, width, height/10*9);
		bord = readResizedBitmap(context, "scorebord", bordR.width(), bordR.height());
		// Only the horizontal extent matters at load time; drawResult sets top each frame, and
		// onDown hit-tests using top, left and right only.
		retryR = new   RectXY(width/10, 0, (int)(width/10*4.5), 0);
		retry = readResizedBitmap(context, "retry", retryR.width(), height/100*8);
		topR = new RectXY((int)(width/10*5.5), 0, width/10*9, 0);
		top = readResizedBitmap(context, "top", topR.width(), height/100*8);
		rectLR = new RectXY(0,0,0,0);
		if(!timeAttackFlag){
			heartR = new RectXY(width/10*5, (int)(height/10*0.4), width/10*6, (int)(height/10*0.9));
			heart = readResizedBitmap(context, "heart", heartR.width(), heartR.height());
			batu = readResizedBitmap(context, "batu", heartR.width(), heartR.height());
			LR[0] = readResizedBitmap(context, "l", width/4, height/4);
			LR[1] = readResizedBitmap(context, "r", width/4, height/4);
			LR[2] = readResizedBitmap(context, "rr", width/4, height/4);
			LR[3] = readResizedBitmap(context, "rl", width/4, height/4);
		}else{
			LR[0] = readResizedBitmap(context, "l", width/8*3, height/4);
			LR[1] = readResizedBitmap(context, "r", width/8*3, height/4);
			LR[2] = readResizedBitmap(context, "rr", width/4, height/4);
			LR[3] = readResizedBitmap(context, "rl", width/4, height/4);
		}
		faceR = new RectXY(width/4, height/6, width/4*3, height/6*3);
		face[0] = readResizedBitmap(context, "face_r", faceR.width(), faceR.height());
		face[1]= readResizedBitmap(context, "face_l", faceR.width(), faceR.height());
		face[2]= readResizedBitmap(context, "face", faceR.width(), faceR.height());
		face[3]= readResizedBitmap(context, "face_a", faceR.width(), faceR.height());
		optionR[0] = new RectXY(width/5, height/6+height/4, width/5*4, height/6*3+height/4);
		// Shirt, jacket and tie share one RectXY instance, so they stay stacked on the body; only
		// slots 3 and 4 are moved by resumeRect and damageRect.
		optionR[1] = optionR[0];
		optionR[2] = optionR[0];
		optionR[3 ] = new RectXY((int)(width/4*0.8), (int)(height/6*0.8), width/4*3, (int)(height/6*1.8));
		optionR[4] = new RectXY((int)(width/4*0.8), (int)(height/6*0.8), width/4*3, (int)(height/6*1.8));
		body = readResizedBitmap(context, "body", optionR[0].width(), optionR[0].height());
		option[0] = readResizedBitmap(context, "syatu", optionR[0].width(), optionR[0].height());
		option[1] = readResizedBitmap(context, "jyaketto", optionR[0].width(), optionR[0].height());
		option[2]= readResizedBitmap(context, "nekutai", optionR[0].width(), optionR[0].height());
		option[3] = readResizedBitmap(context, "katura", optionR[3].width(), optionR[3].height());
		option[4] = readResizedBitmap(context, "megane", optionR[4].width(), optionR[4].height());
		footB = new BitmapUtil(context, width/5, height/10*7, width/5*4, height/10*9, "foot");
		fingerB = new BitmapUtil(context, width/4*2, (int)(height/5*2.3), (int)(width/4*2.5), (int)(height/5*2.8), "finger");
		if(Locale.JAPAN.equals(Locale.getDefault())){
			startB = new BitmapUtil(context, width/10, height/10*7, width/10*9, height/10*8, "tapstart");
		}else{
			startB = new BitmapUtil(context, width/10, height/10*7, width/10*9, height/10*8, "tapstart");
		}
		damageR = new RectXY(0,0,0,0);
		pastr = new Paint();
		pastr.setARGB(255, 0, 0,0);
		pastr.setTextSize(height/12);
		pastr.setAntiAlias(true);
		paRed = new Paint();
		paRed.setARGB(255,255,0, 0);
		paRed.setTextSize(height/12);
		paRed.setAntiAlias(true);
		se = new SeSound(context, "binta_q");
		seFalse = new SeSound(context, "yacc");
		// Loads effect0 through effect8; hantei plays one of the nine at random on each hit.
		for(int i=0;i<9;i++){
			effect[i] = new SeSound(context, "effect"+i);
		}
		rnd = new Random();

		sql = new SQLiteEngin(context);
		
		System.gc();
	}

	/**
	 * draw() reads these bitmaps, so this is meant to run after the render loop has stopped.
	 */
	public void destroy() {
		/*destroy objects*/
		clock.recycle();			clock = null;
		goalB.close();			goalB = null;
		coatB.close();			coatB = null;
		bord.recycle();			bord = null;
		retry.recycle();			retry = null;
		top.recycle();			top = null;
		for(int i = 0;i < 4;i++){
			LR[i].recycle();		LR[i] = null;
			face[i].recycle();	face[i] = null;
		}
		for(int i = 0;i < 5;i++){
			option[i].recycle();	option[i] = null;
		}
		if(bgm != null){
			bgm.stop();
			bgm.release();
			bgm = null;
		}
		se.deleteSe();
		seFalse.deleteSe();
		for(int i = 0; i< 9;i++){
			effect[i].deleteSe();
		}
		sql.close();
		System.gc();
	}

	/**
	 * Decodes in two passes: the first reads only the bounds so inSampleSize can shrink the
	 * decode, and the matrix then scales the result to the exact target size. For a 1000x800
	 * source and a 250x200 target the sample size is 4 and the scale is 1.0; a source smaller than
	 * the target gives 0, which the decoder treats as 1.
	 */
	private static Bitmap readResizedBitmap(Context context,String fileName, float reWidth, float reHeight) {
		int resId = context.getResources().getIdentifier(fileName, "drawable", context.getPackageName());
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, opt);
		opt.inSampleSize = (int) Math.max(opt.outWidth / reWidth, opt.outHeight / reHeight);
		opt.inJustDecodeBounds = false;
		Bitmap img = BitmapFactory.decodeResource(context.getResources(), resId, opt);
		Matrix matrix = new Matrix();
		matrix.postScale(reWidth/img.getWidth(), reHeight/img.getHeight());
		return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		drawFlag = true;
		// A Thread can be started only once, so after surfaceDestroyed has joined the old one a
		// fresh thread is built on the same Runnable.
		if(thread.getState() == Thread.State.TERMINATED){
			thread = new Thread(this);
		}
		fpsM = new FPSManager(30);
		thread.start();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	/**
	 * Clears the loop flag, then waits for the render thread to finish its frame and exit so no
	 * canvas is locked after the surface is gone, retrying the join after an interrupt.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		drawFlag = false;
		boolean retry = true;
		while (retry) {
			try {
				thread.join();	retry = false;
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}

	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Returning true keeps the rest of the touch stream coming so the detector can recognise
		// flings.
		return true;
	}

	/**
	 * Each frame locks the canvas, clears it to the background colour, draws the current scene,
	 * posts, and sleeps the nanoseconds fpsM.state() returns to hold about 30 frames per second.
	 */
	public void run() {
		while (drawFlag) {
			Canvas canvas = holder.lockCanvas();
			canvas.drawColor(Color.rgb(168, 201, 187));
			switch(sceneFlag){
			case -1:
				draw(canvas);
				drawHow(canvas);
				drawStr(canvas);
				break;
			case 0:
				draw(canvas);
				drawStr(canvas);
				break;
			case 1:
				update();
				draw(canvas);
				// In time-attack mode the round ends once all five layers are gone, and the
				// elapsed time is saved.
				if(timeAttackFlag && optionNum == 0){
					sceneFlag = 2;
					try {
						setScore();
					} catch (Exception e) {}
				}
				break;
			case 2:
				drawResult(canvas);
				break;
		}
			holder.unlockCanvasAndPost(canvas);
			try {
				TimeUnit.NANOSECONDS.sleep(fpsM.state());
			} catch (Exception e) {}
		}
	}

	/**
	 * Animates the demo finger: sceneCnt counts 1..30 moving right, with the face tilting from 22
	 * on, then -1..-30 moving left. With width 720 each step is 720*2/4/30 = 12 px, so x reaches
	 * 360 at 30, and the left phase runs x = 360 + 12*sceneCnt back down to 0.
	 */
	public void drawHow(Canvas canvas) {
		int x;
		if(sceneCnt >= 0){
			sceneCnt++;
			x = width*2/4/30*sceneCnt;
			if(sceneCnt >= 22){
				object.enableFlag = 1;
				damageRect(damageCnt);
				damageCnt += 2;
			}
		}else{
			sceneCnt--;
			x = width*2/4+width*2/4/30*sceneCnt;
			if(sceneCnt <= -22){
				object.enableFlag = 0;
				damageRect(damageCnt);
				damageCnt -= 2;
			}
		}
		canvas.drawBitmap(fingerB.img, fingerB.left +x- width/4-(fingerB.width()/2), fingerB.top, null);
		if(sceneCnt >= 30){
			sceneCnt = -1;
			damageCnt = 0;
			damageRect(damageCnt);
			object.enableFlag = 2;
		}else if(sceneCnt <= -30){
			sceneCnt = 0;	damageCnt = 0;
			damageRect(damageCnt);
			object.enableFlag = 2;
		}
	}

	private void drawStr(Canvas canvas) {
		canvas.drawBitmap(startB.img, startB.left, startB.top, null);
	}

	/**
	 * One play step: scoreTime is refreshed first because draw() turns it into clock hands. Tilt
	 * states 0 and 1 advance damageCnt by 2 until it passes ±15 and then return to state 2, which
	 * bobs with resumeCnt cycling 1..16; state 3 holds a fixed pose.
	 */
	private void update() {
		/*move face*/
		scoreTime = System.currentTimeMillis()-mTime;
		switch(object.enableFlag){
			case 0:
				if(damageCnt<-15){
					damageCnt = 0;
					object.enableFlag = 2;
				}
				damageRect(damageCnt);
				damageCnt -= 2;
				break;
			case 1:
				if(damageCnt>15){
					damageCnt = 0;
					object.enableFlag = 2;
				}
				damageRect(damageCnt);
				damageCnt += 2;
				break;
			case 2:
				resumeCnt++;
				if(resumeCnt>16){
					resumeCnt=0;
				}
				resumeRect(resumeCnt);
				break;
			case 3:
				resumeRect(1);
				break;
		}
		object.update();
		// A false result from objectLR.update() costs a life, and the round ends with the score
		// saved once life drops below 1.
		if(!objectLR.update()){
			 life--;
			 if(life<1){
					sceneFlag = 2;
					try {
						setScore();
					} catch (Exception e) {}
			 }
		 }
	}

	/**
	 * Idle bob: degCnt 1..16 maps to 0..180 degrees, so the offset rises and falls back once per
	 * cycle. With width 720 the x amplitude is 720/20/2 = 18 px, and y uses height/30 the same
	 * way.
	 */
	private void resumeRect(int degCnt) {
		int x,y;
		x = (int)(width/20/2*Math.sin(Math.toRadians(degCnt*12-12)));
		y = (int)(height/15/2*Math.sin(Math.toRadians(degCnt*12-12)));
		faceR.changeRect(width/4+x, height/6+y);
		optionR[3].changeRect((int)(width/4*0.8+x),(int)(height/6*0.8+y));
		optionR[4].changeRect(width/4+x, height/6+y);

	}

	/**
	 * Hit tilt: with width 720, x = 36*sin(degCnt*12°), so degCnt 8 gives about 35 px and y = -11,
	 * lifting the face as it swings; negative degCnt swings left.
	 */
	private void damageRect(int degCnt) {
		int x,y;
		x = (int)(width/20*Math.sin(Math.toRadians(degCnt*12)));
		y = Math.abs(x/3)*-1;
		faceR.changeRect(width/4+x, height/6+y);
		optionR[3].changeRect((int)(width/4*0.8+x),(int)(height/6*0.8+y));
		optionR[4].changeRect(width/4+x, height/6+y);
	}

	public void draw(Canvas canvas) {
		/*draw background*/
		canvas.drawBitmap(goalB.img, goalB.left, goalB.top, null);
		canvas.drawBitmap(coatB.img, coatB.left, coatB.top, null);
		canvas.drawBitmap(clock, clockR.left, clockR.top, null);
		// The long hand turns once per 12000 ms and the short hand once per 144000 ms; the long
		// integer math truncates to whole degrees, and -90 starts both at twelve o'clock, so
		// scoreTime 3000 points the long hand at three.
		canvas.drawLine(clockR.left+clockX, clockR.top+clockY,
				(float)(clockR.left+clockX+(clockX*2/3)*Math.cos(Math.toRadians(360*scoreTime/12000-90))),
				(float)(clockR.top+clockY+(clockY*2/3)*Math.sin(Math.toRadians(360*scoreTime/12000-90)))
				,hariP);
		canvas.drawLine(clockR.left+clockX, clockR.top+clockY,
				(float)(clockR.left+clockX+(clockX*1.5/3)*Math.cos(Math.toRadians(360*scoreTime/144000-90))),
				(float)(clockR.top+clockY+(clockY*1.5/3)*Math.sin(Math.toRadians(360*scoreTime/144000-90)))
				,hariP);
		/*draw character*/
		if(!timeAttackFlag){
			for(int i =0;i<3;i++)
			{
				// Draws all three hearts 1.2 heart widths apart and marks each one at index life
				// or above with batu.
				canvas.drawBitmap(heart, (int)(heartR.left+heartR.width()*i*1.2), heartR.top,null);
				if(i>=life){
					canvas.drawBitmap(batu, (int)(heartR.left+heartR.width()*i*1.2), heartR.top,null);
				}
			}
		}
		canvas.drawBitmap(footB.img, footB.left, footB.top, null);
		canvas.drawBitmap(body, optionR[0].left, optionR[0].top, null);
		// Layers are drawn in index order, with the face inserted before slot 3 so wig and glasses
		// cover it; once optionNum is below 4 the loop never reaches 3, so the face is drawn
		// afterwards instead.
		for(int i = 0;i<optionNum;i++){
			if(i == 3){
				canvas.drawBitmap(face[object.enableFlag], faceR.left, faceR.top, null);
			}
			canvas.drawBitmap(option[i],optionR[i].left, optionR[i].top, null);
		}
		// hantei decrements optionNum on removal, so the slot at optionNum is the layer just
		// removed, drawn flying away.
		if(smashCnt!= 0 && optionNum >= 0  && optionNum <5){
			drawDamage(canvas,optionNum,optionR[optionNum]);
		}
		if(optionNum<4){
			canvas.drawBitmap(face[object.enableFlag], faceR.left, faceR.top, null);
		}
		for(int i = 0;i < objectLR.lrNum;i++){
			rectLR.changeRect(objectLR.x[i], objectLR.y[i]);
			canvas.drawBitmap(LR[objectLR.knd[i]],rectLR.left, rectLR.top, null);
		}
	}

	/**
	 * smashCnt starts at ±1 and grows in size each frame; with width 720 and smashCnt 3 the layer
	 * is shifted 48*3 = 144 px sideways and raised height/40*3. Animation stops once the rect is
	 * fully past either screen edge.
	 */
	private void drawDamage(Canvas canvas, int num, RectXY srcR) {
		int delX, delY;
		delX = width/15*smashCnt;
		delY = Math.abs(height/40*smashCnt);
		damageR.changeRect(srcR.left + delX,srcR.top - delY);
		canvas.drawBitmap(option[num], damageR.left, damageR.top, null);
		if(smashCnt < 0){
			smashCnt--;
		}else{
			smashCnt++;
		}
		if(srcR.left + delX>width || srcR.right + delX< 0){
			smashCnt = 0;
		}
	}

	/**
	 * Time-attack inserts elapsed ms only for a finished run, not after an out; the normal mode
	 * inserts the hit count. The mode flag is passed to sql.setScore, and drawResult then reads
	 * sql.scoreBox.
	 */
	private void setScore() throws Exception {
		if(timeAttackFlag){
			if(!outFlag){
				resultNum = sql.insertScore((int)scoreTime, false);
			}
			sql.setScore(false);
		}else{
			resultNum = sql.insertScore(score, true);
			sql.setScore(true);
		}
	}
	
	private void drawResult(Canvas canvas) {
		/*move retry*/
		if(resultCnt < 29 || resultCnt > 30){
			resultCnt += 2;
			if(resultCnt>45){
				initial();
			}
			// Parabola in resultCnt: with height 1000 the factor is -800/400 = -2, so bordR.top =
			// -2*(c-20)^2 + 100, giving -7100 at c = -40, 100 at 20 and -100 at the rest point 30.
			// After a retry tap it climbs on, and past 45 initial() resets the round.
			int y = (height*-1/10*8)/(400)*(resultCnt - 20)*(resultCnt - 20)+(height/10*8+height/10);
			bordR.top = height*-1/10*8+y;
			// Retry and top buttons sit 86.7% of the board height below its top; with height 1000
			// that is 693 px.
			retryR.top = (int)(bordR.top+(height/10.0f*8.0f/100.0f*86.7));
			topR.top = retryR.top;
		}
		draw(canvas);
		canvas.drawBitmap(bord, bordR.left, bordR.top, null);
		canvas.drawBitmap(retry, retryR.left, retryR.top, null);
		canvas.drawBitmap(top, topR.left, topR.top, null);
		
		/*draw time results*/
		if(resultCnt == 30){
			if(timeAttackFlag){
			if(outFlag){
				 canvas.drawText("OUT", width/10*5, bordR.top+(height/10*8)/100*14, paRed);
				
			}else{
				canvas.drawText(score2string((int)scoreTime), width/10*5, bordR.top+(height/10*8)/100*14, paRed);
			}
			}else{
				canvas.drawText(score2string(score), width/10*5, bordR.top+(height/10*8)/100*14, paRed);
			}
			for(int i=0;i<5;i++){
				if(i == resultNum){
					canvas.drawText(score2string(sql.scoreBox[i]), width/10*3, (int)(bordR.top+(height/10*8)/100*29+((height/10*8)*i)/100*14.5), paRed);
				}else{
					canvas.drawText(score2string(sql.scoreBox[i]), width/10*3, (int)(bordR.top+(height/10*8)/100*29+((height/10*8)*i)/100*14.5), pastr);
				}
			}
		}
	}

	/**
	 * In time-attack the value is ms shown as seconds with three decimals, so 12045 becomes
	 * "12.045" and 7 becomes "0.007"; otherwise it is the plain count.
	 */
	private String score2string(int score) {
		String result;

		if(!timeAttackFlag){
			result = ""+score;
		}else{
			int s = score/1000;
			int m = score-(s*1000);
			if(m<10){
				result = s+".00"+m;
			}else if(m<100){
				result = s+".0"+m;
			}else{
				result = s+"."+m;
			}
		}
		return result;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Swipes count only during play, outside the miss pose, and once the first item's y is at
		// least -height/3; a zero horizontal velocity is ignored.
		if(sceneFlag == 1 && object.enableFlag != 3&&
				objectLR.y[0] >= 0-height/3){
			if(velocityX > 0.0f){
				hantei(1);
				se.playSe(false);
			}else if(velocityX < 0.0f){
				hantei(0);
				se.playSe(false);
			}
		}
		return true;
	}

	/**
	 * flag 1 means a right swipe and 0 a left swipe; kinds 0 and 2 match left, 1 and 3 match
	 * right. A hit removes a layer at scores 4, 7, 10, and so on in time-attack (five removals end
	 * at 16), or at 11, 21, and so on otherwise, where the speed also rises; smashCnt becomes -1
	 * for left and +1 for right.
	 */
	public void hantei(int flag) {
		if(objectLR.knd[0] == flag || objectLR.knd[0]-2 == flag){
			object.enableFlag = flag;
			objectLR.initial();
			damageCnt = 0;
			resumeCnt = 0;
			score++;
			effect[rnd.nextInt(9)].playSe(false);
			if(timeAttackFlag){
				if(score%3==1 && score != 1){
					optionNum--;
					smashCnt = flag*2-1;
				}
			}else if(score%10==1 && score != 1){
				objectLR.changeVelo();
				optionNum--;
				smashCnt = flag*2-1;
			}
		}else{
			// In the normal mode a miss costs a life and resets the items; in time-attack it ends
			// the run as an out, and resultNum -1 highlights no ranking row.
			object.enableFlag = 3;
			resumeCnt = 0;
			seFalse.playSe(false);

			if(!timeAttackFlag){
				life--;
				if(life<1){
					sceneFlag = 2;
					try {
						setScore();
					} catch (Exception e) {}
				}
				objectLR.reset();
			}else{
				outFlag = true;
				try {
					setScore();
				} catch (Exception e) {}
				sceneFlag = 2;
				resultNum = -1;
			}
		}
	}

	public boolean onDown(MotionEvent e) {
		// A tap on the demo or start screen begins play and records the start time.
		if(sceneFlag == 0 || sceneFlag == -1)
		{
			sceneFlag = 1;
			mTime = System.currentTimeMillis();
		}else if(sceneFlag == 2 && resultCnt>20 && e.getY()>= retryR.top){
			if(e.getX()>= retryR.left&& e.getX() <=retryR.right){
				// Moving resultCnt off 30 resumes the board animation, which calls initial() once
				// it passes 45.
				resultCnt += 2;
				optionNum = 5;
				object.enableFlag = 2;
				scoreTime = 0;
				objectLR.reset();
			}else if(e.getX()>= topR.left&& e.getX() <=topR.right){
				// Message what -1 goes to the activity for the top button.
				Message message = new Message();
				message.what = -1;
				activityHandler.sendMessage(message);
			}
		}
		return false;
	}

	public boolean onUp(MotionEvent e) {
		return false;
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	public void onLongPress(MotionEvent e) {
	}

	public void onShowPress(MotionEvent e) {
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
}
