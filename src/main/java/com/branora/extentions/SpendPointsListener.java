/*
 * Receives the spend-points results that spendTapPoints requests. It reposts each success or
 * failure to the GL thread as a runnable that calls the matching native method.
 */
package com.branora.extentions;

import com.tapjoy.TapjoySpendPointsNotifier;

class SpendPointsListener implements TapjoySpendPointsNotifier
{
	@Override
	public void getSpendPointsResponse(final String currencyName, final int pointTotal)
	{
		TapJoyXBridge.s_activity.get().runOnGLThread(new SpendPointsRunnable(this, currencyName, pointTotal));
	}

	@Override
	public void getSpendPointsResponseFailed(final String error)
	{
		TapJoyXBridge.s_activity.get().runOnGLThread(new SpendPointsFailedRunnable(this, error));
	}
}
