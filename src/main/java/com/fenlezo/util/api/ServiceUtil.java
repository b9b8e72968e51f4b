/*
 * Starts the given service class, with the Intent flagged FLAG_FROM_BACKGROUND.
 */
package com.fenlezo.util.api;

import android.content.Context;
import android.content.Intent;

public class ServiceUtil {
	
	public static void startService(Context context, Class<?> classToLaunch){
		Intent intent = new Intent(context, classToLaunch);
		intent.addFlags(Intent.FLAG_FROM_BACKGROUND);
		context.startService(intent);
	}

}
