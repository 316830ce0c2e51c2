package jp.quavimex.smakLite;

/**
 * Holds a drawing loop at a fixed frame rate: state() answers the nanoseconds to sleep until the
 * next frame is due, or 0 when the loop is already late.
 */
public class FPSManager {

	private long frameTime;		//1フレームの時間（ナノ秒）
	private long nextTime;		//次のフレームの時刻

	public FPSManager(int fps){
		frameTime = 1000000000L / fps;
		nextTime = System.nanoTime() + frameTime;
	}

	public long state(){
		long now = System.nanoTime();
		long sleep = nextTime - now;
		if(sleep < 0){
			// A late frame is not made up for: the next one is timed from now.
			sleep = 0;
			nextTime = now;
		}
		nextTime += frameTime;
		return sleep;
	}
}
