package com.baidu.mobstat;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the statistics SDK's StatService: no statistics service is rebuilt. Each call is
 * logged under the tag "StatService"; an event's end also gives the time since its start.
 */
public class StatService {

	private static final String TAG = "StatService";
	private static final Map<String, Long> sStarts = new HashMap<String, Long>();

	public static synchronized void onEventStart(Context context, String eventId, String label) {
		sStarts.put(eventId + "/" + label, System.currentTimeMillis());
		Log.i(TAG, "onEventStart " + eventId + " " + label);
	}

	public static synchronized void onEventEnd(Context context, String eventId, String label) {
		Long start = sStarts.remove(eventId + "/" + label);
		Log.i(TAG, "onEventEnd " + eventId + " " + label + (start == null ? "" : " " + (System.currentTimeMillis() - start) + " ms"));
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}
}
