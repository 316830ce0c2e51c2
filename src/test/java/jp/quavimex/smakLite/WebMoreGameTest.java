/*
 * Checks that message 3 on the title starts the more-games screen. That screen's WebView must load
 * the more_url string and have a WebViewClient set.
 */
package jp.quavimex.smakLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Message;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebMoreGameTest {

	@Test
	public void moreOpensThePageOfMoreGames() {
		TitleActivity title = Robolectric.buildActivity(TitleActivity.class).setup().get();
		title.handleMessage(Message.obtain(null, 3));
		// The activity is built from the intent the title started, so it gets whatever the title
		// put in it.
		Activity more = Robolectric.buildActivity(WebMoreGameActivity.class,
				shadowOf(title).getNextStartedActivity()).setup().get();
		// The WebView is expected as the content frame's first child.
		WebView page = (WebView) ((ViewGroup) more.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(more.getString(R.string.more_url), shadowOf(page).getLastLoadedUrl());
		assertNotNull(shadowOf(page).getWebViewClient());
	}
}
