package jp.quavimex.smakLite;

import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

/** Keeps every SoundPool the game makes, so that a test can ask which sounds were played. */
@Implements(SoundPool.class)
public class PlayedSounds extends ShadowSoundPool {

	static final List<ShadowSoundPool> pools = new ArrayList<>();

	public PlayedSounds() {
		pools.add(this);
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
