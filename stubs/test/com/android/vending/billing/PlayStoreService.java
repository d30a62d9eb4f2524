/*
 * Stand-in for the Google Play Store's billing service (API version 3, "inapp" items) and its buy screen.
 * It keeps what the user owns. A buy answers unpaid (user canceled) unless a test's own call lets it take
 * payments, and then it signs the purchase data with the private key that call hands it.
 * install() does the host's part: Robolectric binds the app's bind intent to this service.
 */
package com.android.vending.billing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Base64;

import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowActivity;

public class PlayStoreService extends IInAppBillingService.Stub
{
	static final int RESULT_OK = 0, RESULT_USER_CANCELED = 1, RESULT_BILLING_UNAVAILABLE = 3,
			RESULT_ITEM_ALREADY_OWNED = 7, RESULT_ITEM_NOT_OWNED = 8;

	public static final ComponentName SERVICE = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");

	/** owned purchases by SKU: purchase data (JSON), signature, token */
	public final Map<String, String[]> owned = new LinkedHashMap<String, String[]>();

	private final Application app;
	private PrivateKey paymentKey;
	private String buyingPackage, buyingSku, buyingPayload;
	private int nextToken = 1;

	public static PlayStoreService install(Application app)
	{
		PlayStoreService store = new PlayStoreService(app);
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(SERVICE);
		shadowOf(app.getPackageManager()).addIntentFilterForService(SERVICE, new IntentFilter(bind.getAction()));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, SERVICE, store);
		return store;
	}

	private PlayStoreService(Application app)
	{
		this.app = app;
	}

	/** A test's own call: the store takes payments from now on, signing with this key. */
	public void takePayments(PrivateKey key)
	{
		paymentKey = key;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		return apiVersion == 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	/**
	 * The continuation token is ignored and every owned item comes in one answer, where the Play
	 * Store pages long lists and returns INAPP_CONTINUATION_TOKEN for the rest.
	 */
	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		ArrayList<String> skus = new ArrayList<String>(owned.keySet()), data = new ArrayList<String>(), signatures = new ArrayList<String>();
		for (String[] purchase : owned.values())
		{
			data.add(purchase[0]);
			signatures.add(purchase[1]);
		}
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", RESULT_OK);
		bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
		bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return bundle;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle bundle = new Bundle();
		if (owned.containsKey(sku))
		{
			bundle.putInt("RESPONSE_CODE", RESULT_ITEM_ALREADY_OWNED);
			return bundle;
		}
		bundle.putInt("RESPONSE_CODE", RESULT_OK);
		buyingPackage = packageName;
		buyingSku = sku;
		buyingPayload = developerPayload;
		bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(app, 0,
				new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku), PendingIntent.FLAG_IMMUTABLE));
		return bundle;
	}

	/** The buy screen for the last buy intent: the result it gives, paid (then owned) or canceled. */
	public Intent buy() throws Exception
	{
		Intent result = new Intent();
		if (paymentKey == null)
			return result.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);

		String token = buyingPackage + ".token." + nextToken++;
		String data = new JSONObject().put("packageName", buyingPackage).put("productId", buyingSku)
				.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
				.put("developerPayload", buyingPayload).put("purchaseToken", token).toString();
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(paymentKey);
		signer.update(data.getBytes());
		String signature = Base64.encodeToString(signer.sign(), Base64.NO_WRAP);
		owned.put(buyingSku, new String[] { data, signature, token });
		return result.putExtra("RESPONSE_CODE", RESULT_OK).putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", signature);
	}

	/** The host's part: the buy screen the activity started finishes, and the activity gets its result. */
	public void finishBuy(Activity activity) throws Exception
	{
		ShadowActivity.IntentSenderRequest request = shadowOf(activity).getLastIntentSenderRequest();
		boolean paid = paymentKey != null;
		shadowOf(activity).callOnActivityResult(request.requestCode, paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED, buy());
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		for (Map.Entry<String, String[]> purchase : owned.entrySet())
		{
			if (purchase.getValue()[2].equals(purchaseToken))
			{
				owned.remove(purchase.getKey());
				return RESULT_OK;
			}
		}
		return RESULT_ITEM_NOT_OWNED;
	}
}
