/*
 * Plays GameActivity under Robolectric, with FrameSurface running GameView's draw loop on the test
 * thread and PlayedSounds recording every SoundPool. Each test starts a mode through the GameMode
 * extra, runs frames, flings at the arrow read from the last frame's canvas description, and then
 * checks what that canvas drew, which sounds played and what SQLiteEngin stored.
 */
package jp.quavimex.smakLite;

import static jp.quavimex.smakLite.FrameSurface.frames;
import static jp.quavimex.smakLite.FrameSurface.tap;
import static jp.quavimex.smakLite.FrameSurface.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FrameSurface.class, PlayedSounds.class})
public class GameTest {

	// find() takes the first l or r arrow in the description, which lists draws in order, and
	// fling treats that one as the front arrow.
	private static final Pattern ARROW = Pattern.compile("drawable/([lr]) at");
	private static final String[] ITEMS = {"syatu", "jyaketto", "nekutai", "katura", "megane"};
	private static final int[] VOICES = {R.raw.effect0, R.raw.effect1, R.raw.effect2, R.raw.effect3,
			R.raw.effect4, R.raw.effect5, R.raw.effect6, R.raw.effect7, R.raw.effect8};

	private ActivityController<GameActivity> controller;
	private GameActivity game;
	private GameView view;

	@Before
	public void media() {
		// Every MediaPlayer source reports 1000 ms and no preparation delay, so the shadow can
		// prepare and play the background music.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		PlayedSounds.pools.clear();
		PlayedSounds.playing.clear();
	}

	@After
	public void close() {
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	// true selects time attack. The tap at (10, 10) after three frames is the same tap the retry
	// test uses to leave the tapstart screen.
	private void start(boolean timeAttack) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
				.putExtra("GameMode", timeAttack);
		controller = Robolectric.buildActivity(GameActivity.class, intent).setup();
		game = controller.get();
		view = (GameView) ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
		frames(view, 3);
		tap(view, 10, 10);
	}

	/** Flings toward the front arrow that the frame shows, or away from it. */
	private void fling(Canvas frame, boolean right) {
		Matcher arrow = ARROW.matcher(shadowOf(frame).getDescription());
		assertTrue(arrow.find());
		// Comparing the two booleans picks the sign: with an l arrow and right true, false == true
		// is false, so dx is -40 and the stroke goes left, toward the arrow.
		int dx = arrow.group(1).equals("r") == right ? 40 : -40;
		int y = 200;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 160 + dx, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 160 + 2 * dx, y, 0));
	}

	private static int count(Canvas frame, String drawable) {
		// Pieces minus one is the number of matches. The limit -1 keeps a trailing empty piece, so
		// a match at the very end still counts, and the trailing space stops a name from matching
		// a longer one. The argument is a regex, so an alternation counts several drawables.
		return shadowOf(frame).getDescription().split("drawable/" + drawable + " ", -1).length - 1;
	}

	private int[] stored(boolean endless) throws Exception {
		SQLiteEngin sql = new SQLiteEngin(RuntimeEnvironment.getApplication());
		sql.setScore(endless);
		sql.close();
		return sql.scoreBox;
	}

	private Intent result() {
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
		return shadowOf(game).getResultIntent();
	}

	@Test
	public void timeAttackStripsFiveItemsAndStoresTheFastestTimeFirst() throws Exception {
		start(true);
		assertEquals(R.raw.bgm, shadowOf(view.bgm).getSourceResId());
		assertTrue(view.bgm.isLooping() && view.bgm.isPlaying());
		Canvas frame = frames(view, 1);
		// Two frames run between hits, and the score board must appear on the sixteenth hit and
		// not before.
		for (int hit = 1; hit <= 16; hit++) {
			fling(frame, true);
			frame = frames(view, 2);
			assertEquals("the board comes after hit 16", hit == 16 ? 1 : 0, count(frame, "scorebord"));
		}
		assertTrue(PlayedSounds.played(R.raw.binta_q) && PlayedSounds.played(VOICES));
		frame = frames(view, 40);
		for (String item : ITEMS) {
			assertEquals(item, 0, count(frame, item));
		}
		List<String> texts = texts(frame);
		int time = stored(false)[0];
		assertTrue(time > 0);
		// The first text is the stored time as seconds and milliseconds, so 9005 becomes 9.005.
		// The same text drawn again in red is its ranking row.
		assertEquals(String.format("%d.%03d", time / 1000, time % 1000), texts.get(0));
		assertEquals(texts.get(0), texts.get(1));
		assertEquals(Color.RED, shadowOf(frame).getDrawnTextEvent(1).paint.getColor());
	}

	@Test
	public void endlessCostsHeartsAndStoresTheCountHighestFirst() throws Exception {
		SQLiteEngin sql = new SQLiteEngin(RuntimeEnvironment.getApplication());
		sql.insertScore(5, true);
		sql.insertScore(1, true);
		sql.close();
		start(false);
		assertEquals(R.raw.bgm2, shadowOf(view.bgm).getSourceResId());
		fling(frames(view, 60), true);
		fling(frames(view, 60), true);
		// the front arrow reaches the bottom
		assertEquals(0, count(frames(view, 240), "batu"));
		// After 250 frames with no hit, one batu mark is drawn. A fling away from the arrow then
		// plays yacc and adds a second.
		assertEquals(1, count(frames(view, 10), "batu"));
		fling(frames(view, 30), false);
		assertTrue(PlayedSounds.played(R.raw.yacc));
		assertEquals(2, count(frames(view, 1), "batu"));
		assertEquals(0, count(frames(view, 120), "scorebord"));
		Canvas frame = frames(view, 50);
		List<String> texts = texts(frame);
		// Text 0 is the game's count and texts 1 to 5 are the top five rows. Text 2, the new score
		// of 2 seeded between 5 and 1, is the red one.
		assertEquals("2", texts.get(0));
		assertEquals(List.of("5", "2", "1", "0", "0"), texts.subList(1, 6));
		assertEquals(Color.RED, shadowOf(frame).getDrawnTextEvent(2).paint.getColor());
		assertEquals(5, stored(true)[0]);
		assertEquals(2, stored(true)[1]);
		assertEquals(1, TitleTest.bannersAfterPauseAndResume(controller));
	}

	@Test
	public void aLoopingSoundStopsOnStopSe() {
		SeSound sound = new SeSound(RuntimeEnvironment.getApplication(), "binta_q");
		sound.playSe(true);
		sound.stopSe();
		assertTrue(PlayedSounds.playing.isEmpty());
	}

	@Test
	public void boardRetriesAfterAnOutAndTopOrBackReturnTheRetryCount() throws Exception {
		start(true);
		fling(frames(view, 1), false);
		Canvas frame = frames(view, 40);
		// A fling away from the first arrow ends the run as OUT, and nothing is stored, since 0 in
		// the top row is an empty row.
		assertEquals("OUT", texts(frame).get(0));
		assertEquals(0, stored(false)[0]);

		int w = view.getWidth(), h = view.getHeight();
		tap(view, w * 0.25f, h * 0.85f);
		frame = frames(view, 10);
		assertEquals(1, count(frame, "tapstart"));
		assertEquals(5, count(frame, "(" + String.join("|", ITEMS) + ")"));
		tap(view, 10, 10);
		fling(frames(view, 1), false);
		frames(view, 40);
		// The lower right button after the second run returns retry 2. In endless, the back key
		// after one run returns 1.
		tap(view, w * 0.7f, h * 0.85f);
		assertEquals(2, result().getIntExtra("retry", -1));

		close();
		start(false);
		game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(1, result().getIntExtra("retry", -1));
	}
}
