/*
 * Parses the signed purchase JSON into its sku, token and developer payload, and keeps the raw
 * string for toString.
 */
package com.branora.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An in-app purchase, read from the purchase data (JSON) that the billing service signed.
 */
public class Purchase
{
	final String mOriginalJson;
	final String mSku;
	final String mToken;
	final String mDeveloperPayload;

	Purchase(String jsonPurchaseInfo) throws JSONException
	{
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mOriginalJson = jsonPurchaseInfo;
		mSku = o.getString("productId");
		mToken = o.getString("purchaseToken");
		// productId and purchaseToken are required, so a missing one throws JSONException, which
		// IabHelper reports as a bad response; an absent developerPayload reads as an empty
		// string.
		mDeveloperPayload = o.optString("developerPayload");
	}

	public String getSku()
	{
		return mSku;
	}

	public String getDeveloperPayload()
	{
		return mDeveloperPayload;
	}

	@Override
	public String toString()
	{
		return "PurchaseInfo(type:inapp):" + mOriginalJson;
	}
}
