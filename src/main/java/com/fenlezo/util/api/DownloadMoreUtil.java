/*
 * Launches the companion download app through AppUtil. It tells that app which package to show in
 * the packageName extra: this app's own package name, optionally followed by a dot and a grade.
 * Nothing starts when that app is not installed.
 */
package com.fenlezo.util.api;

import android.app.Activity;
import android.content.Intent;

import com.fenlezo.qita.geren.api.UserInfo;
import com.fenlezo.qita.geren.api.UserInfoUtil;

public class DownloadMoreUtil {
	private static final String 
	EXTRA_STRING_PACKAGENAME = "packageName";
	
	public static void open(Activity activity, int grade){
		Intent intent = AppUtil.getOpenAppIntent(activity, "com.fenlezo.qita.downloadmore");
		if(intent != null){
			intent.putExtra(EXTRA_STRING_PACKAGENAME, new StringBuilder(activity.getPackageName()).append(".").append(String.valueOf(grade)).toString());
			activity.startActivity(intent);
		}
	}
	
	public static void open(Activity activity, boolean grade){
		Intent intent = AppUtil.getOpenAppIntent(activity, "com.fenlezo.qita.downloadmore");
		if(intent != null){
			if(grade){
				UserInfo userInfo = UserInfoUtil.getUserInfo(activity);
				// Without stored user info, no activity is started at all.
				if(userInfo != null){
					int i = userInfo.getGrade();
					// Grades above 6 are folded down by 6, so grade 8 is sent as this package name
					// plus ".2".
					if(i > 6){
						i = i - 6;
					}
					intent.putExtra(EXTRA_STRING_PACKAGENAME, new StringBuilder(activity.getPackageName()).append(".").append(String.valueOf(i)).toString());
					activity.startActivity(intent);		
				}
			}else{
				intent.putExtra(EXTRA_STRING_PACKAGENAME, activity.getPackageName());
				activity.startActivity(intent);		
			}
		}
	}
	
	public static void openWithGrade(Activity activity){
		open(activity, true);
	}

}
