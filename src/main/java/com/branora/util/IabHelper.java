/*
 * Talks to the Google Play billing service over a bound service connection. startSetup binds and
 * then, from onServiceConnected, checks v3 "inapp" support. queryInventoryAsync,
 * launchPurchaseFlow and consumeAsync all call the bound mService directly, so setup must have
 * connected first. Despite their names, queryInventoryAsync and consumeAsync call their listener
 * before returning. A purchase runs in two steps: launchPurchaseFlow stores the request code and
 * listener, and the activity later forwards the buy screen's result to handleActivityResult, which
 * clears the listener, verifies the signature and reports. dispose unbinds and drops the service
 * and any pending listener.
 */
package com.branora.util;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * The app's client of the Google Play billing service (in-app billing API version 3, "inapp" items).
 * Every purchase must carry a signature that the app's public key verifies, else it is refused.
 * Listeners are called on the calling thread.
 */
public class IabHelper
{
	private static final String TAG = "IabHelper";

	// response codes of the billing service, and the helper's own ones (negative)
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	/**
	 * startSetup reuses this service code when no service answers the bind intent.
	 */
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	/**
	 * The helper's own codes are negative, apart from the service's codes starting at 0, and
	 * IabResult.isSuccess accepts only 0.
	 */
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	static final int API_VERSION = 3;
	static final String ITEM_TYPE_INAPP = "inapp";

	// keys of the service's bundles
	static final String RESPONSE_CODE = "RESPONSE_CODE";
	static final String RESPONSE_BUY_INTENT = "BUY_INTENT";
	static final String RESPONSE_INAPP_ITEM_LIST = "INAPP_PURCHASE_ITEM_LIST";
	static final String RESPONSE_INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
	/**
	 * The three list keys name parallel arrays: index i of each one describes the same owned item,
	 * which the loop in queryInventoryAsync relies on.
	 */
	static final String RESPONSE_INAPP_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
	static final String RESPONSE_INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
	static final String RESPONSE_INAPP_SIGNATURE = "INAPP_DATA_SIGNATURE";

	public interface OnIabSetupFinishedListener
	{
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener
	{
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener
	{
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener
	{
		/**
		 * The argument order here is purchase first, then result, the reverse of the purchase
		 * listener.
		 */
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Context mContext;
	/**
	 * Base64 X.509 public key; verify decodes and parses it again on every call.
	 */
	private final String mSignatureBase64;
	private boolean mDebugLog = false;

	/**
	 * Null until onServiceConnected, and null again after a disconnect or dispose; every call
	 * except startSetup dereferences it.
	 */
	private IInAppBillingService mService;
	/**
	 * Set in startSetup just before binding and nulled by dispose; onServiceConnected checks it to
	 * ignore a connection that arrives after dispose.
	 */
	private ServiceConnection mServiceConn;

	/**
	 * The request code handleActivityResult answers to; it is consulted only while
	 * mPurchaseListener is set.
	 */
	private int mRequestCode;
	/**
	 * Set just before the buy screen starts and cleared when its result is handled, when the send
	 * fails, or on dispose, so it is called at most once per purchase.
	 */
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey)
	{
		// The application context binds and later unbinds, so both use the same context whatever
		// activity created the helper.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable)
	{
		mDebugLog = enable;
	}

	public void startSetup(final OnIabSetupFinishedListener listener)
	{
		logDebug("Starting in-app billing setup.");

		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		// setPackage limits resolution of the bind intent to the Play Store package.
		serviceIntent.setPackage("com.android.vending");

		// With no matching service the listener is told at once and nothing is bound, so
		// mServiceConn stays null and dispose has nothing to unbind.
		if (mContext.getPackageManager().queryIntentServices(serviceIntent, 0).isEmpty())
		{
			listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing service unavailable on device."));
			return;
		}

		mServiceConn = new ServiceConnection()
		{
			@Override
			public void onServiceDisconnected(ComponentName name)
			{
				logDebug("Billing service disconnected.");
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service)
			{
				// disposed of in the meantime
				if (mServiceConn == null)
					return;

				logDebug("Billing service connected.");
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try
				{
					// Any non-zero answer, or -1001 on a remote failure, reaches the listener as a
					// failure with the generic message.
					response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
				}
				catch (RemoteException e)
				{
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
						? "Setup successful." : "Error checking for billing v3 support."));
			}
		};

		// The setup listener is called later, from onServiceConnected, not from this method.
		mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener)
	{
		Inventory inventory = new Inventory();
		IabResult result;
		try
		{
			// A null continuation token asks for the first page of owned items; only that page is
			// read.
			Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
			int response = owned.getInt(RESPONSE_CODE);
			result = new IabResult(response, "Inventory refresh.");

			ArrayList<String> skus = owned.getStringArrayList(RESPONSE_INAPP_ITEM_LIST);
			ArrayList<String> data = owned.getStringArrayList(RESPONSE_INAPP_PURCHASE_DATA_LIST);
			ArrayList<String> signatures = owned.getStringArrayList(RESPONSE_INAPP_SIGNATURE_LIST);
			// The response check sits in the loop condition, so on a non-OK code no list is
			// touched and the inventory stays empty. Example: two owned items where the second
			// fails verification give an inventory with one purchase and a -1003 result.
			for (int i = 0; response == BILLING_RESPONSE_RESULT_OK && i < data.size(); i++)
			{
				logDebug("Sku is owned: " + skus.get(i));
				if (verify(data.get(i), signatures.get(i)))
				{
					Purchase purchase = new Purchase(data.get(i));
					// Keyed by sku, so a later entry for the same sku replaces the earlier one.
					inventory.mPurchaseMap.put(purchase.getSku(), purchase);
				}
				else
					result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + skus.get(i));
			}
		}
		catch (RemoteException e)
		{
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		}
		catch (JSONException e)
		{
			// A parse failure ends the loop, but purchases already added stay in the inventory the
			// listener receives.
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
		listener.onQueryInventoryFinished(result, inventory);
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener, String extraData)
	{
		logDebug("Constructing buy intent for " + sku);
		try
		{
			// extraData goes to the service as the developer payload and comes back in the
			// purchase JSON, where Purchase.getDeveloperPayload reads it.
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
			int response = buyIntentBundle.getInt(RESPONSE_CODE);
			if (response != BILLING_RESPONSE_RESULT_OK)
			{
				listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
				return;
			}

			PendingIntent pendingIntent = buyIntentBundle.getParcelable(RESPONSE_BUY_INTENT);
			// Both are stored before the buy screen starts, so a result arriving straight away can
			// still be matched.
			mRequestCode = requestCode;
			mPurchaseListener = listener;
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
		}
		catch (SendIntentException e)
		{
			mPurchaseListener = null;
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
		}
		catch (RemoteException e)
		{
			// A remote failure happens before anything is stored, so no listener is left pending.
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
		}
	}

	/** Hands on the result of the buy screen; false when it is not the purchase flow's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		// A foreign request code, or no purchase pending, returns false so the caller handles the
		// result itself.
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;

		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		// Cleared before the listener runs, so a repeated result with the same code returns false.
		mPurchaseListener = null;

		IabResult result;
		Purchase purchase = null;
		// Missing data counts as a bad response, while a missing RESPONSE_CODE extra counts as OK.
		int response = data == null ? IABHELPER_BAD_RESPONSE : data.getIntExtra(RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
		// The result code is checked first. Example: RESULT_CANCELED with null data reports -1005
		// "User canceled.", not -1002.
		if (resultCode != Activity.RESULT_OK)
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		else if (response != BILLING_RESPONSE_RESULT_OK)
			result = new IabResult(response, "Problem purchasing item.");
		else
		{
			String purchaseData = data.getStringExtra(RESPONSE_INAPP_PURCHASE_DATA);
			try
			{
				// A missing data or signature extra fails verification instead of throwing,
				// because verify returns false on null.
				if (verify(purchaseData, data.getStringExtra(RESPONSE_INAPP_SIGNATURE)))
				{
					purchase = new Purchase(purchaseData);
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				}
				else
					result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
			}
			catch (JSONException e)
			{
				result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
			}
		}
		// purchase is non-null only on the success branch.
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
	{
		IabResult result;
		try
		{
			// The consume is keyed by the purchase token read from the JSON, not by the sku.
			int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.mToken);
			result = new IabResult(response, (response == BILLING_RESPONSE_RESULT_OK
					? "Successful consume of sku " : "Error consuming sku ") + purchase.getSku());
		}
		catch (RemoteException e)
		{
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming. PurchaseInfo: " + purchase);
		}
		listener.onConsumeFinished(purchase, result);
	}

	public void dispose()
	{
		logDebug("Disposing.");

		if (mServiceConn != null)
			mContext.unbindService(mServiceConn);
		// Nulling the connection is what makes a late onServiceConnected return early, and it
		// makes a second dispose skip the unbind.
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/** SHA1withRSA signature of the purchase data, checked with the app's X.509 public key (Base64). */
	boolean verify(String signedData, String signature)
	{
		// Null input counts as not verified rather than an error.
		if (signedData == null || signature == null)
			return false;
		try
		{
			// Any failure here, such as a malformed key or a signature that is not Base64, is
			// logged and counted as not verified.
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			// The signature covers the JSON exactly as received, so the data must reach here as
			// the original string.
			sig.update(signedData.getBytes());
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		}
		catch (Exception e)
		{
			Log.w(TAG, "Signature verification failed: " + e);
			return false;
		}
	}

	void logDebug(String msg)
	{
		if (mDebugLog)
			Log.d(TAG, msg);
	}
}
