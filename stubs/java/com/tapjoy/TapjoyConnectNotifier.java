/*
 * Stand-in for the Tapjoy SDK and its server (the real SDK is not served by any registry).
 */
package com.tapjoy;

public interface TapjoyConnectNotifier
{
	void connectSuccess();

	void connectFail();
}
