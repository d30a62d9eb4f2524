/*
 * Stand-in for OpenIAB (org.onepf.oms, not served by any registry): the listener interfaces of its IabHelper.
 */
package org.onepf.oms.appstore.googleUtils;

public interface IabHelper
{
	interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	interface OnConsumeFinishedListener
	{
		void onConsumeFinished(Purchase purchase, IabResult result);
	}
}
