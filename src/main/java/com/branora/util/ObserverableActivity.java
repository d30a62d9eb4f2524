/*
 * Forwards each lifecycle callback, after the base activity's own handling, and the back key to
 * registered observers. The observer list is static, shared by every instance, created on first
 * registration and discarded on destroy.
 */
package com.branora.util;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ObserverableActivity extends Cocos2dxActivity {

	/**
	 * Null means no observer was added since the last destroy.
	 */
	private static List<IObserverActivity> observers;

	public void addObserverActivity(IObserverActivity o) {
		if (observers == null)
			observers = new ArrayList<IObserverActivity>();
		// Duplicates are kept, so notification repeats.
		observers.add(o);
	}

	public void removeObserverActivity(IObserverActivity o) {
		if (observers != null)
			observers.remove(o);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Observers run in registration order; changing the list from inside a callback makes its
		// iterator throw ConcurrentModificationException.
		if (observers != null) {
			for (IObserverActivity i : observers)
				i.onCreate(this);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (observers != null) {
			for (IObserverActivity i : observers)
				i.onStart();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (observers != null) {
			for (IObserverActivity i : observers)
				i.onRestart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (observers != null) {
			for (IObserverActivity i : observers)
				i.onResume();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (observers != null) {
			for (IObserverActivity i : observers)
				i.onPause();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();

		if (observers != null) {
			for (IObserverActivity i : observers)
				i.onStop();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (observers != null) {
			for (IObserverActivity i : observers)
				i.onDestroy();
			if (observers != null)
				observers.clear();
			// Observers must register again for the next instance.
			observers = null;
		}
	}

	@Override
	public void onBackPressed() {
		if (observers != null) {
			// the first observer that handles the event stops the default behaviour
			for (IObserverActivity i : observers) {
				// Returning true consumes the key, skipping later observers and the default
				// handling.
				if (i.onBackPressed())
					return;
			}
			super.onBackPressed();
		} else
			super.onBackPressed();
	}
}
