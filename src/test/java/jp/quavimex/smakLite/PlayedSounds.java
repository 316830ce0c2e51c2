package jp.quavimex.smakLite;

import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/** Keeps every SoundPool the game makes, so that a test can ask which sounds were played. */
@Implements(SoundPool.class)
public class PlayedSounds extends ShadowSoundPool {

	static final List<ShadowSoundPool> pools = new ArrayList<>();
	/** Streams played and not stopped since; their ids lie apart from the sound ids. */
	static final List<Integer> playing = new ArrayList<>();

	public PlayedSounds() {
		pools.add(this);
	}

	@Implementation
	@Override
	protected int _play(int soundID, float leftVolume, float rightVolume, int priority, int loop, float rate) {
		super._play(soundID, leftVolume, rightVolume, priority, loop, rate);
		int streamID = 1000 + soundID;
		playing.add(streamID);
		return streamID;
	}

	@Implementation
	protected void stop(int streamID) {
		playing.remove(Integer.valueOf(streamID));
	}

	/** Whether any of these sounds was played. */
	static boolean played(int... resIds) {
		for (ShadowSoundPool pool : pools) {
			for (int resId : resIds) {
				if (pool.wasResourcePlayed(resId)) {
					return true;
				}
			}
		}
		return false;
	}
}
