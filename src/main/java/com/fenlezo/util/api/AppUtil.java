/*
 * Builds an Intent that starts another installed app by package name. It first tries the package
 * manager's launch intent. If there is none, it scans every activity that answers ACTION_MAIN and
 * uses the first one from that package as an explicit component. It returns null when neither way
 * finds anything, and open then does nothing.
 */
package com.fenlezo.util.api;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class AppUtil {
	
	public static Intent getOpenAppIntent(Activity activity, String packageName){
		Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
		if(intent != null){
			return intent;
		}else{
			// no launch intent: look for a MAIN activity of the package
			intent = new Intent(Intent.ACTION_MAIN,null);
			List<ResolveInfo> installAppsInfo = activity.getPackageManager().queryIntentActivities(intent, 0);
			// Package names are compared exactly, and the matching activity's class name becomes
			// the component.
			for(ResolveInfo info : installAppsInfo){
				String pn = info.activityInfo.packageName;
				if(packageName.equals(pn)){
					intent = new Intent();
					intent.setComponent(new ComponentName(packageName, info.activityInfo.name));
					return intent;
				}
			}
		}
		
		return null;
	}
	
	public static void open(Activity activity, String packageName){
		Intent intent = getOpenAppIntent(activity, packageName);
		if(intent != null){
			activity.startActivity(intent);
		}
	}
	
}
