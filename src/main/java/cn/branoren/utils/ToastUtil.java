/*
 * Keeps the last toast it showed in a static field so the next call can cancel it, leaving at most
 * one on screen.
 */
package cn.branoren.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	private static Toast mShowing;

	/**
	 * Cancels the toast this showed last, then shows the text.
	 */
	public static void showToastCancelShowing(Context context, String text, int duration) {
		if (mShowing != null) {
			mShowing.cancel();
		}
		mShowing = Toast.makeText(context, text, duration);
		mShowing.show();
	}
}
