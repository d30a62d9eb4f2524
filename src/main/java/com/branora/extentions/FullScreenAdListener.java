/*
 * Bridges Tapjoy full-screen ad callbacks to the GL thread. It wraps either the ready signal or
 * the integer error code in a runnable bound for native code.
 */
package com.branora.extentions;

import com.tapjoy.TapjoyFullScreenAdNotifier;

class FullScreenAdListener implements TapjoyFullScreenAdNotifier
{
	@Override
	public void getFullScreenAdResponse()
	{
		TapJoyXBridge.s_activity.get().runOnGLThread(new FullScreenAdResponseRunnable(this));
	}

	@Override
	public void getFullScreenAdResponseFailed(final int errorCode)
	{
	    TapJoyXBridge.s_activity.get().runOnGLThread(new FullScreenAdResponseFailedRunnable(this, errorCode));
	}
}
