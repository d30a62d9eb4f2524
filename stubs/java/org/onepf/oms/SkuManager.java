/*
 * Stand-in for OpenIAB (org.onepf.oms, not served by any registry): maps the app's SKUs to each store's.
 */
package org.onepf.oms;

import java.util.HashMap;
import java.util.Map;

public class SkuManager
{
	private static final SkuManager instance = new SkuManager();

	private final Map<String, Map<String, String>> storeSkus = new HashMap<String, Map<String, String>>();

	public static SkuManager getInstance()
	{
		return instance;
	}

	public SkuManager mapSku(String sku, String storeName, String storeSku)
	{
		if (!storeSkus.containsKey(storeName))
			storeSkus.put(storeName, new HashMap<String, String>());
		storeSkus.get(storeName).put(sku, storeSku);
		return this;
	}

	/** the store's SKU for the app's one; the same where none is mapped */
	public String getStoreSku(String storeName, String sku)
	{
		Map<String, String> skus = storeSkus.get(storeName);
		return skus == null || !skus.containsKey(sku) ? sku : skus.get(sku);
	}
}
