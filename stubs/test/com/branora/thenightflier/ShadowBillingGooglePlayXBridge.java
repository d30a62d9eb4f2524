/*
 * Stand-in for the game's C++ side of BillingGooglePlayXBridge: its native method, as a Robolectric shadow.
 */
package com.branora.thenightflier;

import com.branora.NativeCalls;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(BillingGooglePlayXBridge.class)
public class ShadowBillingGooglePlayXBridge
{
	@Implementation
	protected static void didPurchaseCompleted(int id_item)
	{
		NativeCalls.record("didPurchaseCompleted", id_item);
	}
}
