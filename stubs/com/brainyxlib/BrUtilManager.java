/* Stand-in for the brainyx utility library's BrUtilManager: "press back again to exit" and a window without title. */
package com.brainyxlib;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Window;
import android.widget.Toast;

public class BrUtilManager {
	private static final long EXIT_INTERVAL = 2000;
	private static BrUtilManager instance;

	private long lastBackPress;

	public static synchronized BrUtilManager getInstance() {
		if (instance == null)
			instance = new BrUtilManager();
		return instance;
	}

	/** First back press shows a toast; a second one within two seconds finishes the activity. */
	public void ShowExitToast(Activity activity) {
		long now = SystemClock.uptimeMillis();
		if (lastBackPress != 0 && now - lastBackPress < EXIT_INTERVAL) {
			lastBackPress = 0;
			activity.finish();
		} else {
			lastBackPress = now;
			Toast.makeText(activity, "Press back again to exit", Toast.LENGTH_SHORT).show();
		}
	}

	/** Must be called before setContentView. */
	public void onActivityNoTitle(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
}
