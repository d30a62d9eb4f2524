/*
 * Drives Google Play in-app billing for six consumable item packs and reports each consumed
 * purchase to native game code by item index. One shared instance is created on demand.
 * init(activity, key) builds the IabHelper and must run before init(), which starts setup and, on
 * success, queries the inventory. Owned items found by that query, and items bought through
 * purchaseItem, are consumed. Each successful consumption maps the SKU back to its array index and
 * passes it to the native callback on the GL thread, while errors are logged and shown in a dialog
 * on the UI thread.
 */
package com.branora.thenightflier;

import android.app.AlertDialog;
import android.util.Log;

import com.branora.util.IabHelper;
import com.branora.util.IabResult;
import com.branora.util.Inventory;
import com.branora.util.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class BillingGooglePlay 
{
	final static String TAG = "XXX-BGP-XXX";

	// (arbitrary) request code for the purchase flow
	final static int RC_REQUEST = 10001;
	
	/**
	 * Passed to enableDebugLogging, so true switches the helper's debug logging on.
	 */
	final static boolean MODE_LIVE = true;
	
	/**
	 * The array position is the item index shared with native code: purchaseItem takes it and
	 * purchaseCompleted reports it, so reordering entries changes which pack each index means.
	 */
	final static String[] SKU_ITEMS = 
		{
		"com.branora.thenightflier.pack_diamind_0",
		"com.branora.thenightflier.pack_diamind_1",
		"com.branora.thenightflier.pack_diamind_2",
		"com.branora.thenightflier.pack_diamind_3",
		"com.branora.thenightflier.pack_diamind_4",
		"com.branora.thenightflier.pack_diamind_5"
		};
	
	/**
	 * Null until init(activity, key) runs and again after destroy. The listeners test it to detect
	 * that this instance was disposed while a request was pending.
	 */
	IabHelper mHelper;
	
	private static BillingGooglePlay instance = null;
	private static Cocos2dxActivity activity = null;
	private static String base64EncodedPublicKey = null;
	
	public static BillingGooglePlay getInstance() 
	{
		if(instance == null) instance = new BillingGooglePlay();
		return instance;
	}
	
	private BillingGooglePlay () 
	{
	}
	
    /**
     * Disposes the helper and clears the static instance and activity, so the next getInstance
     * call returns a fresh object that needs both init calls again.
     */
    public static void destroy() 
   {       
    	if(instance!=null)
    	{
    		Log.d(TAG, "Destroying helper."+"Destroying BillingGooglePlay.");
    	
    		if (instance.mHelper != null) 
    		{
    			if (instance.mHelper != null) instance.mHelper.dispose();
    			instance.mHelper = null;
    		}
    	}
    	
    	instance = null;
    	activity = null;
   }
    
  	/**
  	 * Stores the activity in a static field that purchase, alert and callback code all use, and
  	 * creates the helper with the given key. It does not start setup; init() does that.
  	 */
  	public void init(Cocos2dxActivity _activity,String publicKey) 
  	{
  		activity = _activity;
  		
  		base64EncodedPublicKey = publicKey;
  		Log.d(TAG, "Creating IAB helper.");
  		mHelper = new IabHelper(activity, base64EncodedPublicKey);
  		
  		mHelper.enableDebugLogging(MODE_LIVE);
  	}
    
	public void init() 
	{
		Log.d(TAG, "Starting setup.");
        // The setup result arrives asynchronously. The inventory query is issued only after a
        // successful setup, and a failed setup is reported with nothing further queried.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
        {
            @Override
            public void onIabSetupFinished(IabResult result) 
            {
                Log.d(TAG, "Setup finished.");
                
                if (!result.isSuccess()) 
                {
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                Log.d(TAG, "Setup successful. Querying inventory.");
               
                // The null check covers destroy having run while setup was still pending.
                if (mHelper != null) mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        });
	}
	
	/**
	 * id_item must be 0 to 5, an index into SKU_ITEMS; any other value throws
	 * ArrayIndexOutOfBoundsException before the flow starts. The outcome comes back through
	 * mPurchaseFinishedListener.
	 */
	public void purchaseItem(int id_item) 
	{
		Log.d(TAG, "Buy gas button clicked.");
		
		final String payload = "";
		
		mHelper.launchPurchaseFlow(activity, SKU_ITEMS[id_item], RC_REQUEST, 
					mPurchaseFinishedListener, payload);
	}	
	
	// Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
    {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
        {           
            Log.d(TAG, "Query inventory finished.");
            
            // Have we been disposed of in the meantime? If so, quit.
            
            if (mHelper == null) return;

            // Is it a failure?
            
            if (result.isFailure()) 
            {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            // Consume the first owned item that is still pending
            
            for(int i = 0; i< SKU_ITEMS.length ;i++ )
    		{
    			Purchase purchase = inventory.getPurchase(SKU_ITEMS[i]);
    			
    			if(purchase!=null)
    			{
    				boolean verified = verifyDeveloperPayload(purchase);
    				
    				if(verified)
    				{
    					Log.d(TAG, "We have purchase. Consuming it.");
   
    					mHelper.consumeAsync(inventory.getPurchase(SKU_ITEMS[i]), mConsumeFinishedListener);
    					return;
    				}
    			}
    		}
            
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };
    
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
    {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;
            
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (result.isFailure()) 
            {
                complain("Error purchasing: " + result);
                return;
            }

            boolean verified = verifyDeveloperPayload(purchase);
                                
            if (verified) 
            {
                Log.d(TAG, "Purchase successful.");

                final String mySKU = purchase.getSku();               
                
                // Only SKUs listed in SKU_ITEMS are consumed. A purchase with any other SKU is
                // left unconsumed and is never reported to the game.
                for(int i = 0; i< SKU_ITEMS.length ;i++ )
        		{
        			if(mySKU.equals(SKU_ITEMS[i]))
        			{       						
        				mHelper.consumeAsync(purchase, mConsumeFinishedListener);      				
        				break;
        			}
        		}
            }
            else 
            {
                complain("Error purchasing. Authenticity verification failed.");
            }
        }
    };

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
    {
        public void onConsumeFinished(Purchase purchase, IabResult result) 
        {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) 
            {
                Log.d(TAG, "Consumption successful. Provisioning.");
                
                final String mySKU = purchase.getSku();
                
                // Maps the consumed SKU back to its index. For example,
                // "com.branora.thenightflier.pack_diamind_3" matches at i = 3, so
                // purchaseCompleted(3) follows. An unlisted SKU reports nothing.
                for(int i = 0; i< SKU_ITEMS.length ;i++ )
        		{
        			if(mySKU.equals(SKU_ITEMS[i])) 
        			{
        				purchaseCompleted(i);
        				break;
        			}
        		}
            }
            else 
            {
                complain("Error while consuming: " + result);
            }
        
            Log.d(TAG, "End consumption flow.");
        }
    };
	   
    
    /**
     * Reads the payload but ignores it and returns true for every purchase, so both the inventory
     * path and the purchase path accept every purchase they see.
     */
    boolean verifyDeveloperPayload(Purchase p) 
    {
        p.getDeveloperPayload();
        return true;
    }
    
	void purchaseCompleted(final int id_item)
	{
		Log.d(TAG, "ADD YOU CODE in purchaseCompleted!!!.");
		
		// Posts the native callback to the Cocos2d-x GL thread instead of calling it directly from
		// this listener.
		activity.runOnGLThread(new Runnable()
		{
			@Override
			public void run() 
			{
				BillingGooglePlayXBridge.didPurchaseCompleted(id_item);	
			}
		});
	}
	
    /**
     * Logs the message as an error and then shows it to the player with an "Error: " prefix.
     */
    void complain(final String message) 
    {
        Log.e(TAG, "Error: " + message);
        alert("Error: " + message);
    }

    /**
     * Dialog creation is posted to the UI thread, where Android requires views to be built; a null
     * message shows nothing. This uses the static activity, so it depends on init(activity, key)
     * having run and destroy not having run.
     */
    void alert(final String message) 
    { 	
    	if(message!=null)
    	{
    	activity.runOnUiThread(new Runnable() 
    	{
    	    public void run() 
    	    {
    	    	AlertDialog.Builder bld = new AlertDialog.Builder(activity);
    	    	bld.setMessage(message);
    	    	bld.setNeutralButton("OK", null);
    	    	Log.d(TAG, "Showing alert dialog: " + message);
    	    	bld.create().show();
    	    }
    	});
    	}
	}
}
