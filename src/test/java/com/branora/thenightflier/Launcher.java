package com.branora.thenightflier;

import com.android.vending.billing.PlayStoreService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: the host's part only. Runs The Night Flier's main activity in Robolectric, with the
 * Play Store stand-in installed, through its whole lifecycle; Android's log goes to stdout.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher
{
	@Test
	public void start()
	{
		// Android's log goes to stdout so that the run can be followed.
		ShadowLog.stream = System.out;
		PlayStoreService.install(RuntimeEnvironment.getApplication());
		// No assertions: the test fails only if a lifecycle step throws.
		Robolectric.buildActivity(TheNightFlier.class).create().start().resume().pause().stop().destroy();
	}
}
