/*
 * Plays one sound resource, found by name in raw, through a SoundPool that allows one stream at a
 * time.
 */
package jp.quavimex.smakLite;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

public class SeSound{

	private SoundPool sp;
	private int seId;
	private int streamId;

	public SeSound(Context context, String seIdN){
		sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		int resId = context.getResources().getIdentifier(seIdN, "raw", 
				context.getPackageName());
		seId = sp.load(context, resId, 1);
	}

	public void playSe(boolean loopflag){

		int loop = 0;
		if(loopflag){
			loop = -1;
		}
		// Stopping the previous stream first makes each call restart the sound; a loop of -1
		// repeats until stopSe or deleteSe.
		sp.stop(streamId);
		streamId = sp.play(seId, 1F, 1F, 0, loop, 1F);
	}

	public void stopSe(){
		sp.stop(streamId);
	}
	
	/**
	 * After release the pool cannot be used again.
	 */
	public void deleteSe(){
		sp.stop(streamId);
		sp.release();
	}

}
