/*
 * Every subclass runs the platform's onCreate first and then passes itself to MeldeRelUtil.verify,
 * so the check happens on each creation of such an activity.
 */
package com.melderel.api;

import android.app.Activity;
import android.os.Bundle;

import com.fenlezo.launcher.api.MeldeRelUtil;

/**
 * Base activity of the learning machine's apps: an app on a machine that is not activated shows a
 * notice and finishes.
 */
public class MeldeRelActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MeldeRelUtil.verify(this);
	}
}
