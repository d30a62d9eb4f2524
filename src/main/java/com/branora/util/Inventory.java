package com.branora.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The items owned, by SKU, as the billing service listed them.
 */
public class Inventory
{
	final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public Purchase getPurchase(String sku)
	{
		// Null when the SKU is not owned or failed verification.
		return mPurchaseMap.get(sku);
	}
}
