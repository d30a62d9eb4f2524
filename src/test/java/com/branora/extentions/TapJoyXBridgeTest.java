package com.branora.extentions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branora.GameTest;
import com.branora.NativeCalls;
import com.tapjoy.TapjoyConnect;

import java.util.Arrays;

import org.junit.Test;

public class TapJoyXBridgeTest extends GameTest
{
	@Test
	public void pointsFollowTheBalance()
	{
		TapJoyXBridge.tapjoyConnect("night-flier", "secret");
		TapJoyXBridge.awardTapPoints(50);
		TapJoyXBridge.spendTapPoints(20);
		// The balance is 50 − 20 = 30, so asking for 31 fails and leaves 30, which getTapPoints
		// then reports.
		TapJoyXBridge.spendTapPoints(31);
		TapJoyXBridge.getTapPoints();

		assertEquals(4, NativeCalls.calls.size());
		assertEquals("getAwardPointsResponse Points 50", NativeCalls.calls.get(0));
		assertEquals("getSpendPointsResponse Points 30", NativeCalls.calls.get(1));
		assertTrue(NativeCalls.calls.get(2).startsWith("getSpendPointsResponseFailed "));
		assertEquals("getUpdatePoints Points 30", NativeCalls.calls.get(3));
	}

	@Test
	public void pointsEarnedOnTheOfferWallAreReportedOnce()
	{
		TapJoyXBridge.tapjoyConnect("night-flier", "secret");
		TapJoyXBridge.showOffers();
		TapjoyConnect.getTapjoyConnectInstance().completeOffer(25);
		TapJoyXBridge.getTapPoints();
		TapJoyXBridge.getTapPoints();

		assertEquals(Arrays.asList("showOffers"), TapjoyConnect.getTapjoyConnectInstance().events);
		assertEquals(Arrays.asList("earnedTapPoints 25", "getUpdatePoints Points 25", "getUpdatePoints Points 25"), NativeCalls.calls);
	}

	@Test
	public void fullScreenAdIsFetchedAndShownUntilNoneIsLeft()
	{
		TapJoyXBridge.tapjoyConnect("night-flier", "secret");
		TapJoyXBridge.getFullScreenAd();
		TapJoyXBridge.showFullScreenAd();
		// After the first show nothing is fetched, and with no ads left the second fetch fails
		// with ERROR_NO_AD, so the second show records nothing.
		TapjoyConnect.getTapjoyConnectInstance().runOutOfAds();
		TapJoyXBridge.getFullScreenAd();
		TapJoyXBridge.showFullScreenAd();

		assertEquals(Arrays.asList("getFullScreenAdResponse", "getFullScreenAdResponseFailed " + TapjoyConnect.ERROR_NO_AD), NativeCalls.calls);
		assertEquals(Arrays.asList("showFullScreenAd"), TapjoyConnect.getTapjoyConnectInstance().events);
	}

	@Test
	public void sessionFollowsTheActivity()
	{
		TapJoyXBridge.tapjoyConnect("night-flier", "secret");
		TapjoyConnect tapjoy = TapjoyConnect.getTapjoyConnectInstance();
		// Each pause turns display-ad refresh off before appPause, and resume turns it on before
		// appResume; stop adds no event and destroy sends the shutdown.
		game.pause().resume().pause().stop().destroy();

		assertEquals(Arrays.asList("enableDisplayAdAutoRefresh false", "appPause", "enableDisplayAdAutoRefresh true", "appResume",
				"enableDisplayAdAutoRefresh false", "appPause", "sendShutDownEvent"), tapjoy.events);
	}

	@Test
	public void nothingAnswersWithoutConnection()
	{
		TapJoyXBridge.tapjoyConnect("night-flier", "");
		TapJoyXBridge.awardTapPoints(10);
		TapJoyXBridge.getTapPoints();

		// before the activity exists, connecting is refused
		TapJoyXBridge.s_activity = null;
		TapJoyXBridge.tapjoyConnect("night-flier", "secret");
		TapJoyXBridge.getFullScreenAd();

		assertNull(TapjoyConnect.getTapjoyConnectInstance());
		assertEquals(Arrays.asList(), NativeCalls.calls);
	}
}
