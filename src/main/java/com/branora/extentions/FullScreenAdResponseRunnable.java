/*
 * Logs that a full-screen ad response arrived and notifies native code, with no payload, once the
 * GL thread runs it.
 */
package com.branora.extentions;

import android.util.Log;

class FullScreenAdResponseRunnable implements Runnable
{
	FullScreenAdResponseRunnable(final FullScreenAdListener o)
	{
		outer = o;
	}

	final FullScreenAdListener outer;

	@Override
	public void run() 
	{
	    Log.w("TapJoyX", "getFullScreenAdResponse");
        
		TapJoyXBridge.getFullScreenAdResponse();
	}
}
