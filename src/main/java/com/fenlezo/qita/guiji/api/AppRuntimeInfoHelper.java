/*
 * Measures how long an app session lasts and adds that time to a running total per user, package
 * and day in the AppRuntimeInfo table. The constructor fixes the user name once, from the current
 * user. startCalculateRuntime records the start time. stopCalculateRuntime computes the elapsed
 * milliseconds, then either updates the row for today's date or inserts a new one.
 */
package com.fenlezo.qita.guiji.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import com.fenlezo.qita.geren.api.UserInfo;
import com.fenlezo.qita.geren.api.UserInfoHelper;
import com.fenlezo.qita.guiji.api.AppRuntimeInfos.AppRuntimeInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppRuntimeInfoHelper {
	private String mPackageName;
	private String mAppName;
	private String mUserName;
	private long mStartTime;
	private long mEndTime;
	private Activity mActivity;
	
	private static String[] mProjection = new String[]{
        AppRuntimeInfos.AppRuntimeInfo._ID,       // 0
        AppRuntimeInfos.AppRuntimeInfo.USERNAME,     // 1
        AppRuntimeInfos.AppRuntimeInfo.APPNAME,     // 2
        AppRuntimeInfos.AppRuntimeInfo.PACKAGENAME,     // 3
        AppRuntimeInfos.AppRuntimeInfo.DATE,     // 4
        AppRuntimeInfos.AppRuntimeInfo.TODAYRUNTIME,     // 5
	};
	public AppRuntimeInfoHelper(Activity act, String appName, String packageName){
		mActivity = act;
		// Resolved once, at construction. With no current user the empty string is used, so times
		// are recorded under username "".
		UserInfo info = new UserInfoHelper(act).getCurrentUserInfo();
		if(info!=null) mUserName = info.username;
		else mUserName = "";
		mAppName = appName;
		mPackageName = packageName;
	}
	/**
	 * Must run before stopCalculateRuntime; otherwise mStartTime is 0 and the runtime becomes the
	 * full epoch milliseconds.
	 */
	public void startCalculateRuntime(){
		mStartTime = System.currentTimeMillis();
		 Log.i("LC", mPackageName+" startTime: "+mStartTime);
	}
	@SuppressLint("SimpleDateFormat")
	public String getDate(){
		Date date = new Date();
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
	      //格式化当前系统日期  
	      return sdf.format(date);
	}
	
	public void stopCalculateRuntime(){
		mEndTime = System.currentTimeMillis();
		Log.i("LC", mPackageName+" startTime: "+mStartTime+" endTime: "+mEndTime);
		// Example: start 1000 and stop 61000 give 60000 ms. The whole session is credited to the
		// date at stop time, even if it began the day before.
		long runtime = mEndTime - mStartTime;
		String date = getDate();
        //用于查询的条件  
        StringBuilder where = new StringBuilder();  
        where.append("username" + " = ? and ");  
        where.append("packagename" + " = ? and ");
        where.append("date" + " = ? ");  
        Cursor cursor = mActivity.getContentResolver().query(AppRuntimeInfo.CONTENT_URI, mProjection, where.toString(), 
        		new String[]{mUserName,mPackageName,date}, null);  
        // With a null cursor nothing is recorded for this session.
        if(cursor==null) {
        	Log.i("LC", "null cursor");
        	return ;
        }
        if(cursor.moveToFirst()){//有
        	// Adds this session to the stored total: 120000 stored plus 60000 measured becomes
        	// 180000. The update reuses the query's where clause, so every matching row gets that
        	// same new total.
        	int todayruntime = cursor.getInt(cursor.getColumnIndex(AppRuntimeInfo.TODAYRUNTIME));
			ContentValues values = new ContentValues();
			values.put(AppRuntimeInfo.TODAYRUNTIME, todayruntime+runtime);
			int count = mActivity.getContentResolver().update(AppRuntimeInfo.CONTENT_URI, values, where.toString(), 
	        		new String[]{mUserName,mPackageName,date});  
			Log.i("LC", "update count: "+mPackageName+"("+count+")["+(todayruntime+runtime)+"]");
        }else{
			ContentValues values = new ContentValues();
			values.put(AppRuntimeInfo.USERNAME, mUserName);
			values.put(AppRuntimeInfo.APPNAME, mAppName);
			values.put(AppRuntimeInfo.PACKAGENAME, mPackageName);
			values.put(AppRuntimeInfo.DATE, date);
			values.put(AppRuntimeInfo.TODAYRUNTIME, runtime);
			mActivity.getContentResolver().insert(AppRuntimeInfo.CONTENT_URI, values); 
			Log.i("LC", "insert: "+mPackageName+"["+runtime+"]");
        }
        cursor.close();
	}
}
