/*
 * Delivers an earned-points amount to the native callback once the GL thread runs this runnable.
 */
package com.branora.extentions;

class EarnedPointsRunnable implements Runnable
{
	EarnedPointsRunnable(final EarnedPointsListener o, final int a)
	{
		outer = o;
		amount = a;
	}

	final EarnedPointsListener outer;
	private final int amount;

	@Override
	public void run()
	{
		TapJoyXBridge.earnedTapPoints(amount);
	}
}
