/*
 * Runs BillingOpenIAB against an OpenIabHelper whose payments are switched on or off by a static
 * setPaid flag. Each test checks what reaches the native side and which alert is shown.
 */
package com.branora.thenightflier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.branora.GameTest;
import com.branora.NativeCalls;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Purchase;
import org.robolectric.shadows.ShadowAlertDialog;

public class BillingOpenIABTest extends GameTest
{
	@After
	public void unpaid()
	{
		// The flag is static, so it is reset after each test to keep a paid state from reaching
		// the next one.
		OpenIabHelper.setPaid(false);
	}

	@Test
	public void paidPurchaseIsConsumedAndReported()
	{
		OpenIabHelper.setPaid(true);
		BillingOpenIAB.getInstance().init();
		BillingOpenIAB.getInstance().purchaseItem(4);

		assertEquals(Arrays.asList("didPurchaseCompleted 4"), NativeCalls.calls);
	}

	@Test
	public void ownedItemIsConsumedAndReportedAtSetup()
	{
		OpenIabHelper.setPaid(true);
		// A separate helper buys SKU_ITEMS[1] before BillingOpenIAB is set up, so init finds it
		// owned and reports it as item 1.
		new OpenIabHelper(game.get(), new OpenIabHelper.Options.Builder().addStoreKeys(InAppConfig.STORE_KEYS_MAP).build())
				.launchPurchaseFlow(game.get(), InAppConfig.SKU_ITEMS[1], 1, new IabHelper.OnIabPurchaseFinishedListener()
				{
					public void onIabPurchaseFinished(IabResult result, Purchase info)
					{
					}
				}, "");
		BillingOpenIAB.getInstance().init();

		assertEquals(Arrays.asList("didPurchaseCompleted 1"), NativeCalls.calls);
	}

	@Test
	public void unpaidPurchaseShowsTheAlert()
	{
		// Unpaid, the purchase ends as a user cancellation (-1005), shown in an alert with nothing
		// sent to the native side.
		BillingOpenIAB.getInstance().init();
		BillingOpenIAB.getInstance().purchaseItem(2);

		assertEquals("Error: Error purchasing: IabResult: User canceled. (response: -1005)",
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		assertEquals(Arrays.asList(), NativeCalls.calls);
	}
}
