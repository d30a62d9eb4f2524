/*
 * Forwards the error text from a failed point-balance query to native code when the GL thread runs
 * it.
 */
package com.branora.extentions;

class UpdatePointsFailedRunnable implements Runnable
{
	UpdatePointsFailedRunnable(final NotifierListener o, final String msg)
	{
		outer = o;
		error = msg;
	}

	final NotifierListener outer;
	private final String error;

	@Override
	public void run()
	{
		TapJoyXBridge.getUpdatePointsFailed(error);
	}
}
