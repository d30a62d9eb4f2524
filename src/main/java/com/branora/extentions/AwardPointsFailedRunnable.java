/*
 * Carries a failed award request's error text to the GL thread, where running it passes that text
 * to the native failure callback.
 */
package com.branora.extentions;

class AwardPointsFailedRunnable implements Runnable
{
	AwardPointsFailedRunnable(final AwardPointsListener o, final String s)
	{
		outer = o;
		error = s;
	}

	final AwardPointsListener outer;
	private final String error;

	@Override
	public void run() 
	{
		TapJoyXBridge.getAwardPointsResponseFailed(error);
	}
}
