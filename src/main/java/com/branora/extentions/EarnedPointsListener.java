package com.branora.extentions;

import com.tapjoy.TapjoyEarnedPointsNotifier;

/**
 * Attached only in connectSuccess, so earned callbacks start after a successful connect.
 */
class EarnedPointsListener implements TapjoyEarnedPointsNotifier
{
	@Override
	public void earnedTapPoints(final int amount)
	{
		// native callbacks must run on the GL thread
		TapJoyXBridge.s_activity.get().runOnGLThread(new EarnedPointsRunnable(this, amount));
	}
}
