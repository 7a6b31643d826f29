package analytics;

import android.content.Context;

/**
 * Stand-in for the analytics SDK's agent (page and session statistics sent to the vendor).
 * The SDK is not served by any registry; the app's code only reports to it, so every call does nothing.
 */
public class StatsAgent {
	public static void setDebugMode(boolean debug) {
	}

	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
