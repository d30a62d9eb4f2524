/*
 * Static entry points for native code that forward to the shared BillingGooglePlay instance, plus
 * the native method that receives each completed item index.
 */
package com.branora.thenightflier;

public class BillingGooglePlayXBridge 
{
	public static void purchaseStart(final int id_item)
	{
		BillingGooglePlay instance = BillingGooglePlay.getInstance();
		
		if(instance!=null) instance.purchaseItem(id_item);
	}
	
	public static void init()
	{
		BillingGooglePlay instance = BillingGooglePlay.getInstance();
		
		if(instance!=null) instance.init();
	}
	
	public static native void didPurchaseCompleted(final int id_item);
}
