/*
 * Runs on the GL thread, logs a full-screen ad failure under the TapJoyX tag, and passes its
 * integer error code to native code.
 */
package com.branora.extentions;

import android.util.Log;

class FullScreenAdResponseFailedRunnable implements Runnable
{
	FullScreenAdResponseFailedRunnable(final FullScreenAdListener o, final int e)
	{
		outer = o;
		errorCode = e;
	}

	final FullScreenAdListener outer;
	private final int errorCode;

	@Override
	public void run() 
	{
		Log.w("TapJoyX", "getFullScreenAdResponseFailed");
        
        TapJoyXBridge.getFullScreenAdResponseFailed(errorCode);
	}
}
