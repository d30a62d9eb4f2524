/*
 * Stand-in for OpenIAB (org.onepf.oms, not served by any registry) and the store it reaches.
 * The store keeps what the user owns; a purchase answers unpaid (user canceled) unless a test's own call
 * set it paid. Listeners are called on the calling thread.
 */
package org.onepf.oms;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;

/**
 * Imitates OpenIAB's helper over a store kept in static fields, so what is owned outlives each
 * helper; unlike the library, it ignores the context, binds no store service, and a purchase never
 * opens a store activity.
 */
public class OpenIabHelper
{
	private static final String TAG = "OpenIabHelper";

	public static final String NAME_GOOGLE = "com.google.play";

	// the store's side, kept across helpers as on a device
	private static final Map<String, Purchase> owned = new HashMap<String, Purchase>();
	private static boolean paid = false;
	private static boolean debugLog = false;

	private final Options options;

	public static class Options
	{
		final Map<String, String> storeKeys = new HashMap<String, String>();
		int storeSearchStrategy;
		int verifyMode;

		public static class Builder
		{
			private final Options options = new Options();

			public Builder setStoreSearchStrategy(int strategy)
			{
				options.storeSearchStrategy = strategy;
				return this;
			}

			public Builder setVerifyMode(int mode)
			{
				options.verifyMode = mode;
				return this;
			}

			public Builder addStoreKeys(Map<String, String> keys)
			{
				options.storeKeys.putAll(keys);
				return this;
			}

			public Options build()
			{
				return options;
			}
		}
	}

	/** A test's own call: whether the store takes the user's payments. */
	public static void setPaid(boolean takesPayments)
	{
		paid = takesPayments;
	}

	public static void enableDebugLogging(boolean enabled)
	{
		debugLog = enabled;
	}

	public OpenIabHelper(Context context, Options options)
	{
		this.options = options;
	}

	public void startSetup(IabHelper.OnIabSetupFinishedListener listener)
	{
		log("Setup, store search strategy " + options.storeSearchStrategy + ", verify mode " + options.verifyMode
				+ ", store keys for " + options.storeKeys.keySet());
		if (options.storeKeys.isEmpty())
			listener.onIabSetupFinished(new IabResult(3, "No suitable appstore was found"));
		else
			listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	public void queryInventoryAsync(IabHelper.QueryInventoryFinishedListener listener)
	{
		listener.onQueryInventoryFinished(new IabResult(0, "Inventory refresh successful."), new Inventory(owned));
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, IabHelper.OnIabPurchaseFinishedListener listener, String payload)
	{
		log("Purchase of " + SkuManager.getInstance().getStoreSku(NAME_GOOGLE, sku));
		if (owned.containsKey(sku))
			listener.onIabPurchaseFinished(new IabResult(7, "Item already owned."), null);
		else if (!paid)
			listener.onIabPurchaseFinished(new IabResult(-1005, "User canceled."), null);
		else
		{
			Purchase purchase = new Purchase(sku, payload);
			owned.put(sku, purchase);
			listener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
		}
	}

	public void consumeAsync(Purchase purchase, IabHelper.OnConsumeFinishedListener listener)
	{
		if (owned.remove(purchase.getSku(), purchase))
			listener.onConsumeFinished(purchase, new IabResult(0, "Successful consume of sku " + purchase.getSku()));
		else
			listener.onConsumeFinished(purchase, new IabResult(8, "Item not owned: " + purchase.getSku()));
	}

	/**
	 * Only logs here, while the library's dispose also releases its connection to the store.
	 */
	public void dispose()
	{
		log("Disposing.");
	}

	private static void log(String message)
	{
		if (debugLog)
			Log.d(TAG, message);
	}
}
