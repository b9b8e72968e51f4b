/*
 * Opens a separate app by package name through AppUtil and passes the given mode as an int extra
 * under the key popup_dialog. Nothing happens if that app is missing.
 */
package com.fenlezo.util.api;

import android.app.Activity;
import android.content.Intent;

public class PersonalCenterUtil {
	
	private static final String 
	EXTRA_INT_MODE = "popup_dialog";	
	public static final int 
	MODE_NORMAL = 1, 
	MODE_LOGIN = 2, 
	MODE_REGISTER_NEW = 3, 
	MODE_REGISTER_CUR = 4, 
	MODE_SWITCHUSER = 5;
	
	public static void open(Activity activity, int mode){
		Intent intent = AppUtil.getOpenAppIntent(activity, "com.fenlezo.qita.geren");
		if(intent != null){
			intent.putExtra(EXTRA_INT_MODE, mode);
			activity.startActivity(intent);
		}
	}
	
}
