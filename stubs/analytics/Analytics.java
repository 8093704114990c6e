package analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service behind AppActivity's onPause and onResume, which is not
 * served: it records nothing.
 */
public class Analytics {
	public static void onPause(Context context) {
	}

	public static void onResume(Context context) {
	}
}
