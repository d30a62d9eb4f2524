/*
 * Checks the wiring in TheNightFlier. The Tapjoy observer has the activity and follows its
 * lifecycle, and both billing helpers exist after creation. After destroy, Tapjoy has received its
 * shutdown event and both helpers are gone.
 */
package com.branora.thenightflier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.branora.GameTest;
import com.branora.NativeCalls;
import com.branora.extentions.TapJoyXBridge;
import com.tapjoy.TapjoyConnect;

import java.util.Arrays;

import org.junit.Test;

public class TheNightFlierTest extends GameTest
{
	@Test
	public void startJoinsTapjoyAndBothBillingHelpers()
	{
		// TapJoyXBridge got the activity: its callbacks reach the native side through it, its lifecycle reaches Tapjoy
		TapJoyXBridge.tapjoyConnect("night-flier", "secret");
		TapJoyXBridge.awardTapPoints(5);
		assertEquals(Arrays.asList("getAwardPointsResponse Points 5"), NativeCalls.calls);
		assertNotNull(BillingGooglePlay.getInstance().mHelper);
		assertNotNull(BillingOpenIAB.getInstance().mHelper);

		// Kept in a local so its events can still be read once the game is destroyed.
		TapjoyConnect tapjoy = TapjoyConnect.getTapjoyConnectInstance();
		game.pause().stop().destroy();
		assertTrue(tapjoy.events.contains("sendShutDownEvent"));
		assertNull(BillingGooglePlay.getInstance().mHelper);
		assertNull(BillingOpenIAB.getInstance().mHelper);
	}
}
