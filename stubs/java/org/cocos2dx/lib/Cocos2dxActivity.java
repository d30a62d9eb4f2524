/*
 * Stand-in for the cocos2d-x engine's activity (the real one comes with the engine's Java library).
 * There is no renderer here, so the GL thread is the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity
{
	public void runOnGLThread(final Runnable runnable)
	{
		runOnUiThread(runnable);
	}
}
