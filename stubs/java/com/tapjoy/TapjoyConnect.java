/*
 * Stand-in for the Tapjoy SDK and its server (the real SDK is not served by any registry).
 * It keeps the user's points balance and answers from it; what it is asked to do is recorded in events.
 */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class TapjoyConnect
{
	private static final String TAG = "Tapjoy";

	public static final String CURRENCY_NAME = "Points";
	public static final int ERROR_NO_AD = 1;

	private static TapjoyConnect instance;

	/** pause, resume, auto-refresh, shutdown, offer wall and ads shown, in order */
	public final List<String> events = new ArrayList<String>();

	private int balance;
	private int earnedNotReported;
	private boolean hasAds = true;
	private boolean adFetched;
	private TapjoyEarnedPointsNotifier earnedPointsNotifier;

	public static void requestTapjoyConnect(Context context, String appID, String secretKey, Hashtable<String, Object> flags, TapjoyConnectNotifier notifier)
	{
		Log.d(TAG, "connect " + appID + " " + flags);
		if (appID == null || appID.isEmpty() || secretKey == null || secretKey.isEmpty())
		{
			instance = null;
			notifier.connectFail();
			return;
		}
		instance = new TapjoyConnect();
		notifier.connectSuccess();
	}

	public static TapjoyConnect getTapjoyConnectInstance()
	{
		return instance;
	}

	/** A test's own call: the user completed an offer on the offer wall worth this many points. */
	public void completeOffer(int points)
	{
		balance += points;
		earnedNotReported += points;
	}

	/** A test's own call: the server has no more full-screen ads to give. */
	public void runOutOfAds()
	{
		hasAds = false;
	}

	public void setEarnedPointsNotifier(TapjoyEarnedPointsNotifier notifier)
	{
		earnedPointsNotifier = notifier;
	}

	public void getTapPoints(TapjoyNotifier notifier)
	{
		if (earnedNotReported > 0 && earnedPointsNotifier != null)
		{
			earnedPointsNotifier.earnedTapPoints(earnedNotReported);
			earnedNotReported = 0;
		}
		notifier.getUpdatePoints(CURRENCY_NAME, balance);
	}

	public void spendTapPoints(int points, TapjoySpendPointsNotifier notifier)
	{
		if (points > balance)
		{
			notifier.getSpendPointsResponseFailed("Balance too low: " + balance + " " + CURRENCY_NAME + ", " + points + " asked");
			return;
		}
		balance -= points;
		notifier.getSpendPointsResponse(CURRENCY_NAME, balance);
	}

	public void awardTapPoints(int points, TapjoyAwardPointsNotifier notifier)
	{
		balance += points;
		notifier.getAwardPointsResponse(CURRENCY_NAME, balance);
	}

	public void getFullScreenAd(TapjoyFullScreenAdNotifier notifier)
	{
		adFetched = hasAds;
		if (adFetched)
			notifier.getFullScreenAdResponse();
		else
			notifier.getFullScreenAdResponseFailed(ERROR_NO_AD);
	}

	public void showFullScreenAd()
	{
		if (adFetched)
			record("showFullScreenAd");
		adFetched = false;
	}

	public void showOffers()
	{
		record("showOffers");
	}

	public void enableDisplayAdAutoRefresh(boolean enable)
	{
		record("enableDisplayAdAutoRefresh " + enable);
	}

	public void appPause()
	{
		record("appPause");
	}

	public void appResume()
	{
		record("appResume");
	}

	public void sendShutDownEvent()
	{
		record("sendShutDownEvent");
	}

	private void record(String event)
	{
		Log.d(TAG, event);
		events.add(event);
	}
}
