/*
 * Keeps one UserInfoUtil bound to the latest Activity passed to Instance, together with a
 * UserInfoHelper built from it. getUserInfo fetches the current user through that helper.
 */
package com.fenlezo.qita.geren.api;

import android.app.Activity;

public class UserInfoUtil {
	private static UserInfoUtil instance;
	private Activity activity;
    public UserInfoHelper mUserInfoHelper;
	private UserInfoUtil(Activity context){
		activity = context;
		mUserInfoHelper = new UserInfoHelper(context);
	}
	public static UserInfoUtil Instance(Activity context){
		// A call with a different Activity replaces the instance, so only the last Activity's
		// helper is kept.
		if(instance==null || (instance!=null && instance.activity!=context)){
			synchronized (UserInfoUtil.class) {
				if(instance==null || (instance!=null && instance.activity!=context)){
					instance = new UserInfoUtil(context);
				}
			}
		}
		return instance;
	}
	public static UserInfo getUserInfo(Activity ctx){
		return Instance(ctx).mUserInfoHelper.getCurrentUserInfo();
	}
}
