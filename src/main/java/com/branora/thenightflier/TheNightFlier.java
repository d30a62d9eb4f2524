/*
 * The game's main activity. On creation it registers a TapJoyXBridge observer, then sets up the
 * in-app config and both billing singletons. Results from purchase screens go first to the Google
 * Play helper. Both billing singletons are torn down after the activity's own destroy has run.
 */
package com.branora.thenightflier;

import android.content.Intent;
import android.os.Bundle;

import com.branora.extentions.TapJoyXBridge;
import com.branora.util.ObserverableActivity;

public class TheNightFlier extends ObserverableActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// registered before super.onCreate, so the observer gets onCreate too
		addObserverActivity(new TapJoyXBridge());

		super.onCreate(savedInstanceState);

		InAppConfig.init();
		BillingGooglePlay.getInstance().init(this, InAppConfig.GOOGLE_PLAY_KEY);
		BillingOpenIAB.getInstance().init(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		BillingGooglePlay billing = BillingGooglePlay.getInstance();

		// A result falls back to the default handling when there is no helper, as after destroy,
		// or when the helper does not claim the request code.
		if (billing.mHelper == null || !billing.mHelper.handleActivityResult(requestCode, resultCode, data))
			super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		BillingGooglePlay.destroy();
		BillingOpenIAB.destroy();
	}
}
