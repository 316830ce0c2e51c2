/*
 * A flag set to 3 by a caller is timed by polling: update must be called repeatedly, the first
 * call that sees 3 starts the clock and a later one resets it.
 */
package jp.quavimex.smakLite;

public class Struct {

	private long mTime;
	// 3 falls back to 2 after 500 ms
	public int enableFlag = 2;
	private boolean changeFlag = false;
	
	public void update(){
		if(!changeFlag && enableFlag==3){
			changeFlag = true;
			mTime = System.currentTimeMillis();
		} else if(changeFlag && System.currentTimeMillis() - mTime >  500){
			enableFlag = 2;
			changeFlag = false;
		}
	}
}
