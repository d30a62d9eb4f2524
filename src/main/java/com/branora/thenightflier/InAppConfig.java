/*
 * Holds the store keys and pack SKUs used by BillingOpenIAB and registers them with OpenIAB. init
 * must run before BillingOpenIAB.init(activity), because it fills STORE_KEYS_MAP and sets up the
 * SkuManager mappings.
 */
package com.branora.thenightflier;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.onepf.oms.SkuManager;

public final class InAppConfig 
{
	public final static String GOOGLE_PLAY_KEY = "YOUR_GOOGLE_PLAY_PUBLIC_KEY";

	public final static String YANDEX_PUBLIC_KEY = "YOUR_YANDEX_PUBLIC_KEY"; 

	/**
	 * Positions match the item indices used by BillingOpenIAB for purchases and callbacks.
	 */
	static final String[] SKU_ITEMS = 
		{
		"com.branora.thenightflier.pack_diamind_0",
		"com.branora.thenightflier.pack_diamind_1",
		"com.branora.thenightflier.pack_diamind_2",
		"com.branora.thenightflier.pack_diamind_3",
		"com.branora.thenightflier.pack_diamind_4",
		"com.branora.thenightflier.pack_diamind_5"
		};

	/**
	 * Refers to the same array object, so each Yandex SKU name equals the matching Google Play
	 * name.
	 */
	static final String[] SKU_ITEMS_YANDEX = SKU_ITEMS;

	/**
	 * Stays null until init runs, and is replaced with a new map on each call.
	 */
	public static Map<String, String> STORE_KEYS_MAP;
	
	public static void init()
	{
		Map<String, String> storeKeys = new HashMap<String, String>();
		
		// Each store name is the key and its public key is the value, in the form BillingOpenIAB
		// passes to addStoreKeys.
		storeKeys.put("com.google.play", GOOGLE_PLAY_KEY);
		storeKeys.put("com.yandex.store", YANDEX_PUBLIC_KEY);
	     
	    STORE_KEYS_MAP = storeKeys;
	    
        Log.d("XX=========XX","init config"); 
                
        // Each mapSku call returns the manager, so the calls chain. SKU_ITEMS[0] through
        // SKU_ITEMS[4] are mapped to the same names under both store names.
        SkuManager.getInstance()
        .mapSku(SKU_ITEMS[0], "com.google.play", SKU_ITEMS[0])
        .mapSku(SKU_ITEMS[1], "com.google.play", SKU_ITEMS[1])
        .mapSku(SKU_ITEMS[2], "com.google.play", SKU_ITEMS[2])
        .mapSku(SKU_ITEMS[3], "com.google.play", SKU_ITEMS[3])
        .mapSku(SKU_ITEMS[4], "com.google.play", SKU_ITEMS[4])
        .mapSku(SKU_ITEMS[0], "com.yandex.store", SKU_ITEMS_YANDEX[0])
        .mapSku(SKU_ITEMS[1], "com.yandex.store", SKU_ITEMS_YANDEX[1])
        .mapSku(SKU_ITEMS[2], "com.yandex.store", SKU_ITEMS_YANDEX[2])
        .mapSku(SKU_ITEMS[3], "com.yandex.store", SKU_ITEMS_YANDEX[3])
        .mapSku(SKU_ITEMS[4], "com.yandex.store", SKU_ITEMS_YANDEX[4]);
        
        Log.d("XX=========XX","ok");
	}
	
	private InAppConfig() 
	{
	}
}
