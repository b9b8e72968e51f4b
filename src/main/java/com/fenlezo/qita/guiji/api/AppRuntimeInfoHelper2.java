/*
 * Performs the same session-time accounting as AppRuntimeInfoHelper, but takes a Context and reads
 * the current user through UserInfoHelper2, which uses row 0 of the user table.
 * stopCalculateRuntime is synchronized here, so stop calls on one helper do not interleave their
 * read, add and write steps. Calls through different helpers still can.
 */
package com.fenlezo.qita.guiji.api;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.fenlezo.qita.geren.api.UserInfo;
import com.fenlezo.qita.geren.api.UserInfoHelper2;
import com.fenlezo.qita.guiji.api.AppRuntimeInfos.AppRuntimeInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppRuntimeInfoHelper2 {
	private String mPackageName;
	private String mAppName;
	private String mUserName;
	private long mStartTime;
	private long mEndTime;
	private Context mContext;
	
	private static String[] mProjection = new String[]{
        AppRuntimeInfos.AppRuntimeInfo._ID,       // 0
        AppRuntimeInfos.AppRuntimeInfo.USERNAME,     // 1
        AppRuntimeInfos.AppRuntimeInfo.APPNAME,     // 2
        AppRuntimeInfos.AppRuntimeInfo.PACKAGENAME,     // 3
        AppRuntimeInfos.AppRuntimeInfo.DATE,     // 4
        AppRuntimeInfos.AppRuntimeInfo.TODAYRUNTIME,     // 5
	};
	public AppRuntimeInfoHelper2(Context context, String appName, String packageName){
		mContext = context;
		// getCurrentUserInfo returns null when row 0, or the user it names, is missing; times then
		// go under username "".
		UserInfo info = new UserInfoHelper2(context).getCurrentUserInfo();
		if(info!=null) mUserName = info.username;
		else mUserName = "";
		mAppName = appName;
		mPackageName = packageName;
	}
	/**
	 * Call this before stopCalculateRuntime; a stop with no start measures from time 0.
	 */
	public void startCalculateRuntime(){
		mStartTime = System.currentTimeMillis();
		 Log.i("MeldeRel", mPackageName+" startTime: "+mStartTime);
	}
	@SuppressLint("SimpleDateFormat")
	public String getDate(){
		Date date = new Date();
		 SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");  
	      //格式化当前系统日期  
	      return sdf.format(date);
	}
	
	public synchronized void stopCalculateRuntime(){
		mEndTime = System.currentTimeMillis();
		Log.i("MeldeRel", mPackageName+" startTime: "+mStartTime+" endTime: "+mEndTime);
		// Elapsed wall-clock milliseconds. Changing the system clock between start and stop
		// changes this value and can make it negative.
		long runtime = mEndTime - mStartTime;
		String date = getDate();
        //用于查询的条件  
        StringBuilder where = new StringBuilder();  
        where.append("username" + " = ? and ");  
        where.append("packagename" + " = ? and ");
        where.append("date" + " = ? ");  
        Cursor cursor = mContext.getContentResolver().query(AppRuntimeInfo.CONTENT_URI, mProjection, where.toString(), 
        		new String[]{mUserName,mPackageName,date}, null);  
        // When the provider returns no cursor, no row is written and nothing is logged.
        if(cursor==null) {
        	return ;
        }
        if(cursor.moveToFirst()){//有
        	// Reads back and sums: a stored 30000 plus a 45000 ms session writes 75000 to every
        	// row matching the same three conditions.
        	int todayruntime = cursor.getInt(cursor.getColumnIndex(AppRuntimeInfo.TODAYRUNTIME));
			ContentValues values = new ContentValues();
			values.put(AppRuntimeInfo.TODAYRUNTIME, todayruntime+runtime);
			int count = mContext.getContentResolver().update(AppRuntimeInfo.CONTENT_URI, values, where.toString(), 
	        		new String[]{mUserName,mPackageName,date});  
			Log.i("MeldeRel", "update count "+count+": "+mPackageName+"["+(todayruntime+runtime)+"]");
        }else{
			// This is the first session for this user, package and day, so the new row starts at
			// this session's runtime.
			ContentValues values = new ContentValues();
			values.put(AppRuntimeInfo.USERNAME, mUserName);
			values.put(AppRuntimeInfo.APPNAME, mAppName);
			values.put(AppRuntimeInfo.PACKAGENAME, mPackageName);
			values.put(AppRuntimeInfo.DATE, date);
			values.put(AppRuntimeInfo.TODAYRUNTIME, runtime);
			mContext.getContentResolver().insert(AppRuntimeInfo.CONTENT_URI, values); 
			Log.i("MeldeRel", "insert: "+mPackageName+"["+runtime+"]");
        }
        cursor.close();
	}
}
