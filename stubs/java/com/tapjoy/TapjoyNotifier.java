/*
 * Stand-in for the Tapjoy SDK and its server (the real SDK is not served by any registry).
 */
package com.tapjoy;

public interface TapjoyNotifier
{
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
