/*
 * Stand-in for the Tapjoy SDK and its server (the real SDK is not served by any registry).
 */
package com.tapjoy;

public interface TapjoyAwardPointsNotifier
{
	void getAwardPointsResponse(String currencyName, int pointTotal);

	void getAwardPointsResponseFailed(String error);
}
