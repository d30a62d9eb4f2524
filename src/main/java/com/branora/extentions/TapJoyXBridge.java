/*
 * Links the Tapjoy SDK to a Cocos2d-x game through static entry points for connecting, querying,
 * spending or awarding points, showing offers and requesting or showing full-screen ads. SDK
 * results come back through the listener objects held here, which post runnables to the GL thread
 * that invoke the native methods declared at the end. Lifecycle events arrive through the observer
 * interface. onCreate must run before tapjoyConnect, because connecting needs the stored activity.
 * A static connected flag, set only by the connect callback, gates every SDK call except
 * connecting.
 */
package com.branora.extentions;

import android.util.Log;

import com.branora.util.IObserverActivity;
import com.branora.util.ObserverableActivity;
import com.tapjoy.TapjoyAwardPointsNotifier;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyFullScreenAdNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoySpendPointsNotifier;

import java.lang.ref.WeakReference;
import java.util.Hashtable;

import org.cocos2dx.lib.Cocos2dxActivity;

public class TapJoyXBridge implements IObserverActivity
{
	private static final String TAG = "TapJoyX";

	/**
	 * A weak reference, so this field alone does not keep the activity alive. It stays null until
	 * onCreate, which is why tapjoyConnect checks it.
	 */
	static WeakReference<Cocos2dxActivity> s_activity;

	/**
	 * True only from a connectSuccess callback until connectFail or destroy. While it is false,
	 * every request method below returns without calling the SDK.
	 */
	private static boolean connected_Tapjoy = false;

	private static TapjoyConnectNotifier connectNotifier = new TapjoyConnectNotifier()
	{
		@Override
		public void connectFail()
		{
			Log.w(TAG, "TapJoy connectFail");

			connected_Tapjoy = false;
		}

		@Override
		public void connectSuccess()
		{
			Log.w(TAG, "TapJoy connectSuccess");

			connected_Tapjoy = true;

			// Earned-points callbacks are registered only here, after connecting; if the instance
			// lookup returns null they are never registered.
			TapjoyConnect tjConnect = TapjoyConnect.getTapjoyConnectInstance();
			if (tjConnect != null)
				tjConnect.setEarnedPointsNotifier(earnedPointsNotifier);
		}
	};

	private static TapjoyEarnedPointsNotifier earnedPointsNotifier = new EarnedPointsListener();

	private static TapjoyNotifier notifier = new NotifierListener();

	private static TapjoySpendPointsNotifier spendPointsNotifier = new SpendPointsListener();


	private static TapjoyAwardPointsNotifier awardPointsNotifier = new AwardPointsListener();

    private static TapjoyFullScreenAdNotifier fullScreenAdNotifier = new FullScreenAdListener();


	public TapJoyXBridge()
	{
		Log.w(TAG, "TapJoyXBridge.TapJoyXBridge");
	}

	@Override
	public void onCreate(ObserverableActivity activity)
	{
		Log.w(TAG, "TapJoyXBridge.onCreate");

		s_activity = new WeakReference<Cocos2dxActivity>(activity);
	}

	@Override
	public void onStart()
	{
		Log.w(TAG, "TapJoyXBridge.onStart");
	}

	@Override
	public void onRestart()
	{
		Log.w(TAG, "TapJoyXBridge.onRestart");
	}

	@Override
	public void onResume()
	{
		Log.w(TAG, "TapJoyXBridge.onResume");

		// These lifecycle methods forward to the static pause, resume and destroy methods, which
		// act only while connected.
		resume();
	}

	@Override
	public void onPause()
	{
		Log.w(TAG, "TapJoyXBridge.onPause");

		pause();
	}

	@Override
	public void onStop()
	{
		Log.w(TAG, "TapJoyXBridge.onStop");
	}

	@Override
	public void onDestroy()
	{
		Log.w(TAG, "TapJoyXBridge.onDestroy");

		destroy();
	}
	
	@Override
	public boolean onBackPressed()
	{
		Log.w(TAG, "TapJoyXBridge.onBackPressed");

		return false;
	}

	/**
	 * Requests a connection using the activity's application context. The outcome is reported
	 * later through connectNotifier, and only connectSuccess sets connected_Tapjoy.
	 */
	public static void tapjoyConnect(String appID, String secretKey)
	{
		Log.w(TAG, "TapJoyXBridge.tapjoyConnect");

		// If onCreate has not run there is no activity to take a context from, so the request is
		// dropped with only a log line.
		if (s_activity == null)
		{
			Log.w(TAG, "error. TapJoyXBridge.s_activity == null");
			
			return;
		}

		//Tapjoy
		Hashtable<String, Object> flags = new Hashtable<String, Object>();
		flags.put("disable_videos", "true");

		TapjoyConnect.requestTapjoyConnect(s_activity.get().getApplicationContext(), appID, secretKey, flags, connectNotifier);
	}

	/**
	 * Sends the shutdown event only while connected, then clears the flag. A repeated call does
	 * nothing, and later requests are ignored until another connect succeeds.
	 */
	public static void destroy()
    {
        Log.w(TAG, "destroy");
        
        //Tappjoy
        if (connected_Tapjoy)
        {
        	TapjoyConnect tjConnect = TapjoyConnect.getTapjoyConnectInstance();
        	if (tjConnect != null)
        		tjConnect.sendShutDownEvent();
        	
            connected_Tapjoy = false;
        }
    }

    /**
     * Pause and resume pair the display-ad auto-refresh toggle with the SDK's app pause or resume
     * notification.
     */
    public static void pause()
    {
        Log.w(TAG, "pause");
        
        //Tapjoy
        if (connected_Tapjoy)
        {
        	TapjoyConnect tjConnect = TapjoyConnect.getTapjoyConnectInstance();
        	if (tjConnect != null)
        	{
        		tjConnect.enableDisplayAdAutoRefresh(false);
        		tjConnect.appPause();
        	}
        }
    }

    public static void resume()
    {
        Log.w(TAG, "resume");

        //Tapjoy
        if (connected_Tapjoy)
        {
        	TapjoyConnect tjConnect = TapjoyConnect.getTapjoyConnectInstance();
        	if (tjConnect != null)
        	{
        		tjConnect.enableDisplayAdAutoRefresh(true);
        		tjConnect.appResume();
        	}
        }
    }

    /**
     * The balance comes back through NotifierListener to getUpdatePoints or getUpdatePointsFailed
     * on the GL thread.
     */
    public static void getTapPoints()
	{
    	if (connected_Tapjoy)
    	{
    		Log.w(TAG, "getTapPoints");

    		TapjoyConnect tjConnect = TapjoyConnect.getTapjoyConnectInstance();
        	if (tjConnect != null)
        		tjConnect.getTapPoints(notifier);
    	}
	}

	/**
	 * nPoints is passed to the SDK without checks, and SpendPointsListener routes the outcome to
	 * native code.
	 */
	public static void spendTapPoints(int nPoints)
	{
    	if (connected_Tapjoy)
    	{
    		TapjoyConnect tjConnect = TapjoyConnect.getTapjoyConnectInstance();
        	if (tjConnect != null)
        		tjConnect.spendTapPoints(nPoints, spendPointsNotifier);
    	}
	}

	/**
	 * The result flows through AwardPointsListener to getAwardPointsResponse or
	 * getAwardPointsResponseFailed.
	 */
	public static void awardTapPoints(int nPoints)
	{
    	if (connected_Tapjoy)
    	{
    		TapjoyConnect tjConnect = TapjoyConnect.getTapjoyConnectInstance();
        	if (tjConnect != null)
        		tjConnect.awardTapPoints(nPoints, awardPointsNotifier);
    	}
	}

	public static void showOffers()
    {
    	if (connected_Tapjoy)
    	{
    		TapjoyConnect tjConnect = TapjoyConnect.getTapjoyConnectInstance();
        	if (tjConnect != null)
        		tjConnect.showOffers();
    	}
    }

    /**
     * FullScreenAdListener later reports either readiness or an integer error code back to native
     * code.
     */
    public static void getFullScreenAd()
    {
        Log.w(TAG, "getFullScreenAd");

        if (connected_Tapjoy)
        {
            TapjoyConnect tjConnect = TapjoyConnect.getTapjoyConnectInstance();
            if (tjConnect != null)
                tjConnect.getFullScreenAd(fullScreenAdNotifier);
        }
    }

    public static void showFullScreenAd()
    {
        if (connected_Tapjoy)
        {
            TapjoyConnect tjConnect = TapjoyConnect.getTapjoyConnectInstance();
            if (tjConnect != null)
                tjConnect.showFullScreenAd();
        }
    }

	/**
	 * The runnables in this package call these methods from the GL thread. Each success callback
	 * has a failure counterpart, which takes error text for points and an int code for full-screen
	 * ads.
	 */
	static native void getUpdatePoints(final String currencyName, final int pointTotal);
	static native void getUpdatePointsFailed(final String error);

	static native void earnedTapPoints(final int amount);

	static native void getAwardPointsResponse(final String currencyName, final int pointTotal);
	static native void getAwardPointsResponseFailed(final String error);

	static native void getSpendPointsResponse(final String currencyName, final int pointTotal);
	static native void getSpendPointsResponseFailed(final String error);

    static native void getFullScreenAdResponse();
    static native void getFullScreenAdResponseFailed(final int error);
}
