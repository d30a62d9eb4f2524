/*
 * Holds the currency name and point total that the SDK reports after a spend, until the GL thread
 * runs it and passes both to native code.
 */
package com.branora.extentions;

class SpendPointsRunnable implements Runnable
{
	SpendPointsRunnable(final SpendPointsListener o, final String s, final int p)
	{
		outer = o;
		currencyName = s;
		pointTotal = p;
	}

	final SpendPointsListener outer;
	private final String currencyName;
	private final int pointTotal;

	@Override
	public void run() 
	{
		TapJoyXBridge.getSpendPointsResponse(currencyName, pointTotal);
	}
}
