/*
 * Runs in-app billing through OpenIAB, which chooses a store using the keys set up by InAppConfig.
 * The flow is: setup, an inventory query that consumes one pending pack, purchase, consumption,
 * then a native callback with the item index on the GL thread. InAppConfig.init must run before
 * init(activity) so the key map is filled, and init(activity) must run before init(). Completed
 * purchases are reported through BillingGooglePlayXBridge.didPurchaseCompleted, the same native
 * method BillingGooglePlay uses, and errors are logged and shown in a UI-thread dialog.
 */
package com.branora.thenightflier;

import android.app.AlertDialog;
import android.util.Log;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.onepf.oms.OpenIabHelper;
import org.onepf.oms.appstore.googleUtils.IabHelper;
import org.onepf.oms.appstore.googleUtils.IabResult;
import org.onepf.oms.appstore.googleUtils.Inventory;
import org.onepf.oms.appstore.googleUtils.Purchase;

public class BillingOpenIAB 
{
	static final String LOGTAG = "OpenIAB";
	
	// (arbitrary) request code for the purchase flow
	final static int RC_REQUEST = 10001;
	
	/**
	 * Null until init(activity) runs and again after destroy. The listeners test it to tell that
	 * this instance was disposed while a request was pending.
	 */
	OpenIabHelper mHelper;
	
	private static BillingOpenIAB instance = null;
	private static Cocos2dxActivity activity = null;
	
	/**
	 * Becomes true only in the successful setup callback and false when setup fails.
	 */
	private boolean setupDone = false;
	
	public static BillingOpenIAB getInstance() 
	{
		if(instance == null) instance = new BillingOpenIAB();
		return instance;
	}
	
	private BillingOpenIAB () 
	{
	}
	
    /**
     * Disposes the helper and clears the static instance and activity, so a later getInstance call
     * needs both init calls again before buying.
     */
    public static void destroy() {               
   	if(instance!=null)
   	{
   		Log.d(LOGTAG, "Destroying helper");
   	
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
	 * Stores the activity statically for purchases, dialogs and the GL-thread callback, then
	 * builds the helper. It does not start setup.
	 */
	public void init(Cocos2dxActivity _activity) 
	{
		activity = _activity;
		
		Log.d(LOGTAG, "Creating IAB helper.");
		
		// store search strategy 2, verify mode 0
		OpenIabHelper.Options.Builder builder = new OpenIabHelper.Options.Builder()
                .setStoreSearchStrategy(2)
                .setVerifyMode(0)
                .addStoreKeys(InAppConfig.STORE_KEYS_MAP);
		
		mHelper = new OpenIabHelper(activity, builder.build());
		
		OpenIabHelper.enableDebugLogging(true);
	}
	
	/**
	 * Setup completes asynchronously. Only a successful result marks setupDone and starts the
	 * inventory query.
	 */
	public void init() 
	{
        Log.d(LOGTAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() 
        {
            @Override
            public void onIabSetupFinished(IabResult result) 
            {	          
                Log.d(LOGTAG, "Setup finished.");
                
                if (!result.isSuccess()) 
                {
                	setupDone = false;
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }
                else
                {             
                    Log.d(LOGTAG, "Setup successful. Querying inventory.");                            
                	setupDone = true;
                	mHelper.queryInventoryAsync(mGotInventoryListener);                	               	                
                }
            }
        });
	}
	
	 // Listener that's called when we finish querying the items and subscriptions we own
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() 
    {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) 
        {           
            Log.d(LOGTAG, "Query inventory finished.");
            
            // Have we been disposed of in the meantime? If so, quit.            
            if (mHelper == null) return;

            // Is it a failure?            
            if (result.isFailure()) 
            {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(LOGTAG, "Query inventory was successful.");
   
            // Consume the first owned item that is still pending
            for(int i = 0; i< InAppConfig.SKU_ITEMS.length ;i++ )
    		{
    			Purchase purchase = inventory.getPurchase(InAppConfig.SKU_ITEMS[i]);
    			
    			if(purchase!=null)
    			{
    				boolean verified = verifyDeveloperPayload(purchase);
    				
    				if(verified)
    				{
    					Log.d(LOGTAG, "We have purchase. Consuming it.");
   
    					mHelper.consumeAsync(inventory.getPurchase(InAppConfig.SKU_ITEMS[i]), mConsumeFinishedListener);

    					return ;
    				}
    			}
    		}
            
            Log.d(LOGTAG, "Initial inventory query finished; enabling main UI."); 
        }
    };
    
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
    {
        public void onConsumeFinished(Purchase purchase, IabResult result) 
        {
            Log.d(LOGTAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) 
            {
                Log.d(LOGTAG, "Consumption successful. Provisioning.");
                
                final String mySKU = purchase.getSku();
                
                // Maps the consumed SKU to its index in InAppConfig.SKU_ITEMS. For example,
                // pack_diamind_2 yields purchaseCompleted(2). A SKU not in the list reports
                // nothing.
                for(int i = 0; i< InAppConfig.SKU_ITEMS.length ;i++ )
        		{
        			if(mySKU.equals(InAppConfig.SKU_ITEMS[i])) 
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
        
            Log.d(LOGTAG, "End consumption flow.");
        }
    };
	   
    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
    {
        // Runs when the store flow started by purchaseItem ends. A failure is only reported, while
        // a verified purchase with a listed SKU is consumed, which then leads to the consume
        // listener above.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;
            
            Log.d(LOGTAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (result.isFailure()) 
            {
                complain("Error purchasing: " + result);
                return;
            }

            boolean verified = verifyDeveloperPayload(purchase);
                                
            if (verified) 
            {
                Log.d(LOGTAG, "Purchase successful.");

                final String mySKU = purchase.getSku();               
                
                // A purchase whose SKU is absent from InAppConfig.SKU_ITEMS is neither consumed
                // nor reported to the game.
                for(int i = 0; i< InAppConfig.SKU_ITEMS.length ;i++ )
        		{
        			if(mySKU.equals(InAppConfig.SKU_ITEMS[i]))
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
        
    /**
     * Logs under the OpenIAB tag and shows the message in a dialog through alert.
     */
    void complain(String message) {
        Log.e(LOGTAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    /**
     * Posts dialog creation to the UI thread, which Android requires for views, and skips a null
     * message. It needs the static activity set by init(activity).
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
    	    	Log.d(LOGTAG, "Showing alert dialog: " + message);
    	    	bld.create().show();
    	    }
    	});
    	}
	}
    
    /**
     * Discards the payload and returns true, so every purchase reaching either listener counts as
     * verified.
     */
    boolean verifyDeveloperPayload(Purchase p) 
    {
        p.getDeveloperPayload();
        return true;
    }
    
	/**
	 * Hops to the Cocos2d-x GL thread before handing the index to native code through the Google
	 * Play bridge's native method.
	 */
	void purchaseCompleted(final int id_item)
	{
		Log.d(LOGTAG, "ADD YOU CODE in purchaseCompleted!!!.");
		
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
	 * id_item must be a valid index into InAppConfig.SKU_ITEMS (0 to 5), or an
	 * ArrayIndexOutOfBoundsException is thrown. The result returns through
	 * mPurchaseFinishedListener.
	 */
	public void purchaseItem(int id_item)
	{
		Log.d(LOGTAG, "Buy gas button clicked.");
		
		final String payload = "";
		
		mHelper.launchPurchaseFlow(activity, InAppConfig.SKU_ITEMS[id_item], RC_REQUEST, 
					mPurchaseFinishedListener, payload);
	}
}
