/*
 * Moves four items that form a queue along one axis. Without time attack they fall down from above
 * the screen at x 0 or 3/4 width, height/3 apart; when the first passes the bottom the speed rises
 * and all are re-placed. With time attack they sit width/2 apart to the right and shift left in
 * steps of width/8 until the first reaches near the centre; initial then drops the first and
 * appends a new one.
 */
package jp.quavimex.smakLite;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

import java.util.Random;

public class StructLR {
	
	private int width,height,dis,cnt;
	private int dY;
	
	private final static int num = 4;
	public int x[] = new int[num];
	public int y[] = new int[num];
	public int knd[] = new int[num];
	
	private Random rnd;
	
	private boolean timeAttackFlag; 
	
	public int lrNum;

	public StructLR(Context context, boolean flag){
		WindowManager wm = (WindowManager) context.getSystemService(
				Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		width = disp.getWidth();
		height = disp.getHeight();
		
		// With height 1920 this is 15 pixels per update.
		dY = height * 8 /1000; 
		if(!flag){
			dis = height/3;
			lrNum = 4;
		}else{
			dis = width/2;
			lrNum = 1;
		}
		rnd = new Random();
		
		timeAttackFlag = flag;
		
		reset();
	}
	
	public void resetVelo(){
		dY = height * 8 /1000;
		cnt = 0;
	}
	
	public boolean update(){
		if(!timeAttackFlag){
			for(int i=0; i<num; i++){
				y[i] += dY;
			}
			if(y[0] >= height){
				changeVelo();
				reset();
				return false;
			}
			
		}else{
			// With width 1080 the stop line is 540 minus 135*3/4 = 101, so 439.
			if(x[0] > width/2 - width/8*3/4){
				int dX = width/8;
				for(int i=0; i<num; i++){
					x[i] -= dX;
				}	
			}
		}	
		return true;
	}
	
	/**
	 * Shifts every slot forward by one and places a new random item one spacing beyond the last.
	 */
	public void initial(){
			for(int i=0; i<num-1; i++){
				x[i] = x[i+1];
				y[i] = y[i+1];
				knd[i] = knd[i+1];
			}
			
			if(!timeAttackFlag){
				x[num-1] = rnd.nextInt(2) * width *3/4;
				y[num-1] = y[num-2] - dis;
			}else{
				x[num-1] = x[num-2] + dis; 
				y[num-1] = 0;
			}
			knd[num-1] = rnd.nextInt(2);
		
	}
	
	public void reset(){

		for(int i=0; i<num; i++){
			if(!timeAttackFlag){
				x[i] = rnd.nextInt(2) * width *3/4;
				y[i] = -height/3 * 2 - dis*i;
			}else{
				x[i] = width + dis*i;
				y[i] = 0;
			}
			knd[i] = rnd.nextInt(2);
		}
	}
	
	/**
	 * At most ten raises of 3, so the speed grows by 30 at most until resetVelo.
	 */
	public void changeVelo(){
		if(cnt < 10){
			dY += 3;
			cnt++;
		}
	}


}
