/*
 * Handles the point-balance results that TapJoyXBridge.getTapPoints requests. Each callback is
 * logged on the thread that calls it, then a runnable is queued so that native code receives the
 * currency name and total, or the error, on the GL thread.
 */
package com.branora.extentions;

import android.util.Log;

import com.tapjoy.TapjoyNotifier;

class NotifierListener implements TapjoyNotifier
{
	@Override
	public void getUpdatePoints(final String currencyName, final int pointTotal)
	{
		Log.w("TapJoyX", "TapJoy getUpdatePoints");
		
		TapJoyXBridge.s_activity.get().runOnGLThread(new UpdatePointsRunnable(this, currencyName, pointTotal));
	}

	@Override
	public void getUpdatePointsFailed(final String error)
	{
		Log.w("TapJoyX", "TapJoy getUpdatePointsFailed");
		
		TapJoyXBridge.s_activity.get().runOnGLThread(new UpdatePointsFailedRunnable(this, error));
	}
}
