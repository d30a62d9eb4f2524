/*
 * Carries the error text from a failed spend request to the GL thread and forwards it to native
 * code there.
 */
package com.branora.extentions;

class SpendPointsFailedRunnable implements Runnable
{
	SpendPointsFailedRunnable(final SpendPointsListener o, final String s)
	{
		outer = o;
		error = s;
	}

	final SpendPointsListener outer;
	private final String error;

	@Override
	public void run() 
	{
		TapJoyXBridge.getSpendPointsResponseFailed(error);
	}
}
