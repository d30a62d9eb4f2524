/*
 * Holds a successful award's currency name and point total until the GL thread runs it, then
 * passes both to native code.
 */
package com.branora.extentions;

class AwardPointsRunnable implements Runnable
{
	AwardPointsRunnable(final AwardPointsListener o, final String s, final int p)
	{
		outer = o;
		currencyName = s;
		pointTotal = p;
	}

	final AwardPointsListener outer;
	private final String currencyName;
	private final int pointTotal;

	@Override
	public void run() 
	{
		TapJoyXBridge.getAwardPointsResponse(currencyName, pointTotal);
	}
}
