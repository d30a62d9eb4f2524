package com.branora.thenightflier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.android.vending.billing.PlayStoreService;
import com.branora.GameTest;
import com.branora.NativeCalls;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class BillingGooglePlayTest extends GameTest
{
	private static KeyPair keys;
	private PlayStoreService store;

	static KeyPair newKeys() throws Exception
	{
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		return generator.generateKeyPair();
	}

	@Before
	public void installStore() throws Exception
	{
		if (keys == null)
			keys = newKeys();
		store = PlayStoreService.install(RuntimeEnvironment.getApplication());
		// Passing the test key lets purchases signed with keys' private half pass verification.
		BillingGooglePlay.getInstance().init(game.get(), Base64.encodeToString(keys.getPublic().getEncoded(), Base64.DEFAULT));
	}

	private void setUpBilling()
	{
		BillingGooglePlayXBridge.init();
		// Idling the main looper delivers the service connection, so setup has finished before the
		// test goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String alert()
	{
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void paidPurchaseIsConsumedAndReported() throws Exception
	{
		// takePayments makes the store sign purchases with this key; without it, as in the refusal
		// test, the buy screen ends cancelled.
		store.takePayments(keys.getPrivate());
		setUpBilling();
		BillingGooglePlayXBridge.purchaseStart(3);
		// The purchase is reported as item 3 and consumed, so the store owns nothing and no alert
		// was shown.
		store.finishBuy(game.get());

		assertEquals(Arrays.asList("didPurchaseCompleted 3"), NativeCalls.calls);
		assertTrue(store.owned.isEmpty());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void ownedPackIsConsumedAndReportedAtSetup() throws Exception
	{
		store.takePayments(keys.getPrivate());
		// The purchase is made straight on the store before setup, so setup finds SKU_ITEMS[2]
		// already owned and reports it as item 2.
		store.getBuyIntent(3, "com.branora.thenightflier", BillingGooglePlay.SKU_ITEMS[2], "inapp", "");
		store.buy();
		setUpBilling();

		assertEquals(Arrays.asList("didPurchaseCompleted 2"), NativeCalls.calls);
		assertTrue(store.owned.isEmpty());
	}

	@Test
	public void unpaidOrForgedPurchaseIsRefused() throws Exception
	{
		setUpBilling();
		BillingGooglePlayXBridge.purchaseStart(1);
		store.finishBuy(game.get());
		assertEquals("Error: Error purchasing: IabResult: User canceled. (response: -1005)", alert());

		// The store takes payment but signs with a key the app does not know, so verification
		// fails with -1003.
		store.takePayments(newKeys().getPrivate());
		BillingGooglePlayXBridge.purchaseStart(4);
		store.finishBuy(game.get());
		assertEquals("Error: Error purchasing: IabResult: Signature verification failed. (response: -1003)", alert());
		assertEquals(Arrays.asList(), NativeCalls.calls);
	}

	@Test
	public void setupWithoutPlayStoreShowsTheProblem()
	{
		// With the billing service removed, startSetup finds no match and fails at once.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeService(PlayStoreService.SERVICE);
		setUpBilling();

		assertTrue(alert().startsWith("Error: Problem setting up in-app billing: "));
		assertEquals(Arrays.asList(), NativeCalls.calls);
	}

	@Test
	public void destroyUnbindsTheBillingService()
	{
		setUpBilling();
		game.pause().stop().destroy();

		// Destroying the game unbinds the one connection made at setup.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
	}
}
