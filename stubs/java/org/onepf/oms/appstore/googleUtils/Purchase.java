/*
 * Stand-in for OpenIAB (org.onepf.oms, not served by any registry): a purchase of one SKU.
 */
package org.onepf.oms.appstore.googleUtils;

public class Purchase
{
	private final String sku;
	private final String developerPayload;

	public Purchase(String sku, String developerPayload)
	{
		this.sku = sku;
		this.developerPayload = developerPayload;
	}

	public String getSku()
	{
		return sku;
	}

	public String getDeveloperPayload()
	{
		return developerPayload;
	}

	@Override
	public String toString()
	{
		return "Purchase(sku:" + sku + ", payload:" + developerPayload + ")";
	}
}
