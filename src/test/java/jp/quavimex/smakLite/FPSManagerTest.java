package jp.quavimex.smakLite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FPSManagerTest {

	@Test
	public void answersTheTimeLeftInTheFrameAndZeroWhenLate() throws Exception {
		FPSManager fps = new FPSManager(30);
		long frame = 1000000000L / 30;
		long left = fps.state();
		assertTrue(left > 0 && left <= frame);
		Thread.sleep(3 * frame / 1000000);
		assertEquals(0, fps.state());
		// a late frame is not made up for: the next one gets nearly a whole frame
		assertTrue(fps.state() > frame / 2);
	}
}
