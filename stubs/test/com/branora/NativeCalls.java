/*
 * Stand-in for the game's C++ side (with the shadows of TapJoyXBridge and BillingGooglePlayXBridge):
 * each native call that reaches it is printed and kept, in order.
 */
package com.branora;

import java.util.ArrayList;
import java.util.List;

public final class NativeCalls
{
	public static final List<String> calls = new ArrayList<String>();

	public static void record(Object... callAndArguments)
	{
		StringBuilder call = new StringBuilder();
		for (Object part : callAndArguments)
			call.append(call.length() == 0 ? "" : " ").append(part);
		System.out.println("native " + call);
		calls.add(call.toString());
	}
}
