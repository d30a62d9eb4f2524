/*
 * Checks that ObserverableActivity passes every lifecycle step to each registered observer and
 * that observers can be removed at any time. The back key is offered to observers in registration
 * order until one handles it, and only then does the default behaviour run.
 */
package com.branora.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ObserverableActivityTest
{
	/**
	 * Records each callback it receives; onBackPressed returns handlesBack, so a test chooses
	 * whether the key is consumed.
	 */
	static class Observer implements IObserverActivity
	{
		final List<String> steps = new ArrayList<String>();
		ObserverableActivity activity;
		boolean handlesBack;

		public void onCreate(ObserverableActivity a) { activity = a; steps.add("create"); }
		public void onStart() { steps.add("start"); }
		public void onRestart() { steps.add("restart"); }
		public void onResume() { steps.add("resume"); }
		public void onPause() { steps.add("pause"); }
		public void onStop() { steps.add("stop"); }
		public void onDestroy() { steps.add("destroy"); }
		public boolean onBackPressed() { steps.add("back"); return handlesBack; }
	}

	/**
	 * buildActivity only constructs the activity, so observers can be added before create runs.
	 */
	private final ActivityController<ObserverableActivity> controller = Robolectric.buildActivity(ObserverableActivity.class);
	private final Observer first = new Observer();
	private final Observer second = new Observer();

	@Test
	public void everyLifecycleStepReachesEachObserver()
	{
		controller.get().addObserverActivity(first);
		controller.get().addObserverActivity(second);

		controller.create().start().resume().pause().stop().restart().destroy();

		// Android runs onStart again after onRestart, so "restart" is followed by a second
		// "start".
		List<String> all = Arrays.asList("create", "start", "resume", "pause", "stop", "restart", "start", "destroy");
		assertEquals(all, first.steps);
		assertEquals(all, second.steps);
		assertSame(controller.get(), second.activity);
	}

	@Test
	public void removingAnObserverWorksBeforeAnyIsAddedAndAfterDestroy()
	{
		// Removing an observer that was never added must not throw.
		controller.get().removeObserverActivity(first);
		controller.get().addObserverActivity(first);
		controller.get().addObserverActivity(second);
		controller.get().removeObserverActivity(first);

		controller.create().destroy();
		// Removing after destroy is allowed too; first, removed before create, received no
		// callbacks.
		controller.get().removeObserverActivity(second);

		assertTrue(first.steps.isEmpty());
		assertEquals(Arrays.asList("create", "destroy"), second.steps);
	}

	@Test
	public void backKeyFinishesUnlessAnObserverHandlesIt()
	{
		controller.get().addObserverActivity(first);
		controller.get().addObserverActivity(second);
		controller.setup();
		first.handlesBack = true;

		// first handles the key, so second is never asked and the activity keeps running.
		controller.get().onBackPressed();
		assertFalse(controller.get().isFinishing());
		assertFalse(second.steps.contains("back"));

		first.handlesBack = false;
		// Neither observer handles the key now, so both are asked and the default back behaviour
		// finishes the activity.
		controller.get().onBackPressed();
		assertTrue(second.steps.contains("back"));
		assertTrue(controller.get().isFinishing());
		controller.destroy();
	}
}
