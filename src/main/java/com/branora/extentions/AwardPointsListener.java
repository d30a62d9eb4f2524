/*
 * Receives award-points results from the Tapjoy SDK. It reposts each success or failure to the
 * Cocos2d-x GL thread as a runnable that calls the matching native method.
 */
package com.branora.extentions;

import com.tapjoy.TapjoyAwardPointsNotifier;

class AwardPointsListener implements TapjoyAwardPointsNotifier
{
	@Override
	public void getAwardPointsResponse(final String currencyName, final int pointTotal)
	{
		TapJoyXBridge.s_activity.get().runOnGLThread(new AwardPointsRunnable(this, currencyName, pointTotal));
	}

	@Override
	public void getAwardPointsResponseFailed(final String error)
	{
		TapJoyXBridge.s_activity.get().runOnGLThread(new AwardPointsFailedRunnable(this, error));
	}
}
