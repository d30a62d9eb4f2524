package com.branora;

import com.branora.thenightflier.TheNightFlier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Tests of the game as it runs: TheNightFlier is launched before each test and ended after it. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest
{
	protected ActivityController<TheNightFlier> game;

	@Before
	public void launch()
	{
		// Cleared first so that each test sees only the native calls from its own run.
		NativeCalls.calls.clear();
		game = Robolectric.buildActivity(TheNightFlier.class).setup();
	}

	@After
	public void close()
	{
		// Some tests destroy the game themselves; only a game still alive is taken down here.
		if (!game.get().isDestroyed())
			game.pause().stop().destroy();
	}
}
