/*
 * Holds the currency name and point total from a balance query and passes them to native code when
 * the GL thread runs it.
 */
package com.branora.extentions;

class UpdatePointsRunnable implements Runnable
{
	UpdatePointsRunnable(final NotifierListener o, final String s, final int p)
	{
		outer = o;
		currencyName = s;
		pointTotal = p;
	}

	final NotifierListener outer;
	private final String currencyName;
	private final int pointTotal;

	@Override
	public void run()
	{
		TapJoyXBridge.getUpdatePoints(currencyName, pointTotal);
	}
}
