/*
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity, which is not rebuilt here. It is a plain
 * Activity; there is no GL thread, so runOnGLThread posts the runnable to the main looper.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
	private final Handler mGLHandler = new Handler(Looper.getMainLooper());

	public void runOnGLThread(final Runnable runnable) {
		// Main looper here, not cocos2d-x's GL thread.
		mGLHandler.post(runnable);
	}
}
