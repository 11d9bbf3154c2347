/*
 * Checks on Robolectric's paused main looper that the interstitial screen's close control M starts
 * hidden, becomes visible once 1000 ms pass, and is hidden again 500 ms after a click, matching
 * the delays the screen gives its ad view.
 */
package com.applovin.adview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdCloseControlTest {

	@Test
	public void closeControlShowsAndHidesAfterTheAdViewsDelays()
	{
		AppLovinInterstitialActivity screen = Robolectric.buildActivity(AppLovinInterstitialActivity.class).setup().get();
		assertEquals(View.GONE, screen.M.getVisibility());

		// Advancing the looper clock runs every post that falls due within 1000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertEquals(View.VISIBLE, screen.M.getVisibility());

		// The click only posts its work, so nothing changes until the looper is advanced.
		screen.M.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.GONE, screen.M.getVisibility());
	}
}
