/*
 * Shows a ranking screen with two score lists, one per game mode, plus buttons to switch mode,
 * open an about screen and return to the top. The constructor reads the display size, and setParam
 * lays out the button rectangles as fractions of it and loads bitmaps scaled to fit them. On each
 * draw the bitmap of the unselected mode is dimmed, sql is asked to load that mode's scores, and
 * sql.maxNum rows are drawn from sql.scoreBox. Touches either flip timeAttackFlag and redraw, or
 * send a message to the activity's handler. destroy releases the bitmaps and sql, and the view
 * must not be drawn after it.
 */
package jp.quavimex.smakLite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.Locale;

public class ScoreView extends View {

	private Handler activityHandler;

	private BitmapUtil backB;

	private int disX, disY;
	
	/**
	 * Starts true; it picks which mode button is dimmed, how scores are formatted and which score
	 * set sql loads.
	 */
	private boolean timeAttackFlag;
	
	private int width,height;
	
	private Bitmap end,time,about,top;
	private RectXY endR,timeR,aboutR,topR;

	
	private SQLiteEngin sql;
	
	public ScoreView(Context context, Handler handler) {
		super(context);

		WindowManager wm = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		width = disp.getWidth();
		height = disp.getHeight();

		activityHandler = handler;

		timeAttackFlag = true;
		
		sql = new SQLiteEngin(context);
		
		setParam(context);
	}
	
	/**
	 * Integer division runs before the fraction, so with height 1920 timeR spans 192*1.5 = 288 to
	 * 192*2.5 = 480, and x runs 648 to 972 at width 1080; the Japanese locale picks the _ja images
	 * for the time and end buttons.
	 */
	private void setParam(Context context){
		backB = new BitmapUtil(context, 0, 0, width, height, "kabe");
		
		timeR = new RectXY(width/10*6, (int)(height/10*1.5), width/10*9,(int)(height/10*2.5));
		endR = new RectXY(width/10*6, (int)(height/10*2.7), width/10*9,(int)(height/10*3.7));
		aboutR = new RectXY(width/10*6, (int)(height/10*4.3), width/10*9,(int)(height/10*5.3));
		about = readResizedBitmap(context,"about",aboutR.width(),aboutR.height());
		topR = new RectXY(width/10*6, (int)(height/10*5.5), width/10*9,(int)(height/10*6.5));
		top = readResizedBitmap(context,"top",topR.width(),topR.height());
		
		Locale locale = Locale.getDefault();
		if (locale.getLanguage().equals("ja")) {
			time = readResizedBitmap(context,"time_ja",timeR.width(),timeR.height());
			end = readResizedBitmap(context,"end_ja",endR.width(),endR.height());
			
		} else {
			time = readResizedBitmap(context,"time",timeR.width(),timeR.height());
			end = readResizedBitmap(context,"end",endR.width(),endR.height());
		}
		
		
		// Text starts one tenth of the width in; the first baseline for height 1920 is 320*1.1 =
		// 352.
		disX = width/10;
		disY = (int)(height/6*1.1);

	}
	
	/**
	 * Decodes bounds first, then decodes at a reduced sample size, then scales with a matrix to
	 * exactly reWidth by reHeight.
	 */
	private static Bitmap readResizedBitmap(Context context, String fileName, float reWidth, float reHeight){
		int resId = context.getResources().getIdentifier(fileName, "drawable", 
				context.getPackageName());
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(context.getResources(), resId, opt);
		// The sample size is the larger ratio, truncated: a 600x200 image into 324x192 gives 1.85,
		// so 1 and a full decode, and the matrix does the rest.
		opt.inSampleSize = (int)Math.max(opt.outWidth/reWidth, opt.outHeight/reHeight);	
		opt.inJustDecodeBounds = false;
		Bitmap img = BitmapFactory.decodeResource(context.getResources(), resId, opt);
		Matrix matrix = new Matrix();
		matrix.postScale(reWidth/img.getWidth(),reHeight/img.getHeight());

		return Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
	}

	/**
	 * Every field released here is set to null, so a later onDraw or second destroy would throw.
	 */
	public void destroy() {

		backB.close();
		backB = null;
		time.recycle();
		time = null;
		end.recycle();
		end = null;
		top.recycle();
		top = null;
		about.recycle();
		about = null;
		sql.close();
	}

    
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Multiplies each channel by 0x88/0xFF, darkening the bitmap of the mode not shown.
		LightingColorFilter filter = new LightingColorFilter(0xFF888888, 0); 
		Paint filPa = new Paint();
		filPa.setFilterBitmap(true);
		filPa.setColorFilter(filter);
		
		canvas.drawBitmap(backB.img, 0, 0, null);
		
		if(!timeAttackFlag){
			canvas.drawBitmap(time, timeR.left, timeR.top, filPa);
			canvas.drawBitmap(end, endR.left, endR.top, null);
		}else{
			canvas.drawBitmap(time, timeR.left, timeR.top, null);
			canvas.drawBitmap(end, endR.left, endR.top, filPa);
		}
		canvas.drawBitmap(about, aboutR.left, aboutR.top, null);
		canvas.drawBitmap(top, topR.left, topR.top, null);
		
		Paint paint = new Paint();
		paint.setARGB(255, 0, 0, 0);
		paint.setTextSize(height / 20);
		paint.setAntiAlias(true);

		// setScore receives the opposite of timeAttackFlag; any exception is ignored and the rows
		// are drawn from whatever scoreBox already holds.
		try{
		if(timeAttackFlag){
			sql.setScore(false);
		}else{
			sql.setScore(true);
		}
		}catch(Exception e){
			
		}
		for(int i=0; i < sql.maxNum; i++ ){
	
			// Row 10 has a two-digit number, so it gets fewer spaces to keep the colons aligned;
			// rows are height/20 apart.
			if (i == 9){
				canvas.drawText((i+1) + " :    "+ score2string(sql.scoreBox[i]) ,disX, disY + height*i/20, paint);
		
			}
			else{
				canvas.drawText((i+1) + "   :    "+ score2string(sql.scoreBox[i]) ,disX, disY + height*i/20, paint);
			}
	
		}
		

	}

	/**
	 * In time attack the value is milliseconds shown with three decimals: 12345 gives 12.345 and 7
	 * gives 0.007; otherwise the number is shown as is.
	 */
	private String score2string(int value){
		String dispText;
		if(!timeAttackFlag){
			dispText = "" +value;
		}else{
			int seconds;
			seconds = value/1000;
			value = value - seconds*1000;
			if(value < 10){
				dispText = seconds+".00"+value;
			}else if(value < 100){
				dispText = seconds+".0"+value;
			}else{
				dispText = seconds+"."+value;
			}	
		}
		return dispText;
	}
	
	public boolean onTouchEvent(MotionEvent event) {
	
		switch (event.getAction() & MotionEvent.ACTION_MASK) {

		case MotionEvent.ACTION_DOWN:

			int x = ((int) event.getX() );
			int y = ((int) event.getY() );
			
			// All four buttons share the same x range, so this test covers time, end and top, and
			// the y band picks one; top sends -1 and returns without redrawing, while a tap
			// between bands still redraws.
			if(x >= timeR.left && x <= timeR.right){
				if(y >= timeR.top && y <= timeR.bottom){
					timeAttackFlag = true;
				}else if(y >= endR.top && y <= endR.bottom){
					timeAttackFlag = false;
				}else if(y >= topR.top && y <= topR.bottom){
					Message eventMsg = new Message();
					eventMsg.what = -1;
					activityHandler.sendMessage(eventMsg);
					return true;
				}
				invalidate();
			}
			
			// Sends 1 to the activity; the mode is left unchanged.
			if(x >= aboutR.left && x <= aboutR.right){
				if(y >= aboutR.top && y <= aboutR.bottom){
					Message eventMsg = new Message();
					eventMsg.what = 1;
					activityHandler.sendMessage(eventMsg);
				}
			}
	
		case MotionEvent.ACTION_UP:
		}
	

		// Returning true for every event keeps the gesture delivered to this view.
		return true;
	}
}
