/*
 * Stand-in for the game's C++ side of TapJoyXBridge: its native methods, as Robolectric shadows.
 */
package com.branora.extentions;

import com.branora.NativeCalls;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Replaces each native method of TapJoyXBridge with one that only records its name and arguments
 * through NativeCalls, where the game's C++ handlers would run.
 */
@Implements(TapJoyXBridge.class)
public class ShadowTapJoyXBridge
{
	@Implementation
	protected static void getUpdatePoints(String currencyName, int pointTotal)
	{
		NativeCalls.record("getUpdatePoints", currencyName, pointTotal);
	}

	@Implementation
	protected static void getUpdatePointsFailed(String error)
	{
		NativeCalls.record("getUpdatePointsFailed", error);
	}

	@Implementation
	protected static void earnedTapPoints(int amount)
	{
		NativeCalls.record("earnedTapPoints", amount);
	}

	@Implementation
	protected static void getAwardPointsResponse(String currencyName, int pointTotal)
	{
		NativeCalls.record("getAwardPointsResponse", currencyName, pointTotal);
	}

	@Implementation
	protected static void getAwardPointsResponseFailed(String error)
	{
		NativeCalls.record("getAwardPointsResponseFailed", error);
	}

	@Implementation
	protected static void getSpendPointsResponse(String currencyName, int pointTotal)
	{
		NativeCalls.record("getSpendPointsResponse", currencyName, pointTotal);
	}

	@Implementation
	protected static void getSpendPointsResponseFailed(String error)
	{
		NativeCalls.record("getSpendPointsResponseFailed", error);
	}

	@Implementation
	protected static void getFullScreenAdResponse()
	{
		NativeCalls.record("getFullScreenAdResponse");
	}

	@Implementation
	protected static void getFullScreenAdResponseFailed(int error)
	{
		NativeCalls.record("getFullScreenAdResponseFailed", error);
	}
}
