/*
 * Asks the content provider behind a fixed URI for its MIME type and, unless it answers exactly
 * "MeldeRel", shows a short toast and finishes the given activity.
 */
package com.fenlezo.launcher.api;

import android.app.Activity;
import android.content.ContentResolver;
import android.net.Uri;
import android.widget.Toast;

public class MeldeRelUtil {

	public static void verify(Activity activity) {
		Uri uri = Uri.parse("content://com.fenlezo.launcher.MeldeRelVerify");
		ContentResolver resolver = activity.getContentResolver();
		String type = resolver.getType(uri);
		if (type != null && type.equals("MeldeRel")) {
		} else {
			Toast.makeText(activity, "学习机未激活，程序自动退出！", Toast.LENGTH_SHORT).show();
			activity.finish();
		}
	}
}
