package com.branora.util;

/**
 * Observer of an ObserverableActivity: receives its lifecycle.
 */
public interface IObserverActivity
{
	/**
	 * The only callback that receives the observed activity.
	 */
	void onCreate(ObserverableActivity activity);

	void onStart();

	void onRestart();

	void onResume();

	void onPause();

	void onStop();

	void onDestroy();

	/** @return true when the event is handled and the default behaviour must not run */
	boolean onBackPressed();
}
