package cw;

import android.content.Context;

/**
 * Stand-in for the analytics service behind AppActivity's onPause (a) and onResume (b), which is
 * not served: it records nothing.
 */
public class g_2 {
	public static void a(Context context) {
	}

	public static void b(Context context) {
	}
}
