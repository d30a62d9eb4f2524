/*
 * Stand-in for OpenIAB (org.onepf.oms, not served by any registry): the purchases owned, by SKU.
 */
package org.onepf.oms.appstore.googleUtils;

import java.util.HashMap;
import java.util.Map;

public class Inventory
{
	final Map<String, Purchase> purchases;

	public Inventory(Map<String, Purchase> owned)
	{
		purchases = new HashMap<String, Purchase>(owned);
	}

	public Purchase getPurchase(String sku)
	{
		return purchases.get(sku);
	}
}
