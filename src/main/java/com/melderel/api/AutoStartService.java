/*
 * Provides a plain unbound Service base that logs each lifecycle callback through showText and
 * runs the onServiceStart hook on each start request; subclasses override those two methods.
 */
package com.melderel.api;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.melderel.constant.api.Constant;

/**
 * 开机自动启动服务
 *
 */
public class AutoStartService extends Service {
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		showText("service onCreate");
		super.onCreate();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		showText("service onStartCommand");
		// Runs on every start request, not just the first, so onServiceStart must tolerate
		// repeated calls.
		this.onServiceStart();
		return super.onStartCommand(intent, flags, startId);
	}
	
	@Override
	public void onDestroy() {
		showText("service onDestroy");
	}
	
	//输出日志，子类可重写此方法
	protected void showText(String msg) {
		Log.i(Constant.TAG, msg);
	}
	
	//在这里放启动后立即执行的代码
	protected void onServiceStart() {
		showText("service onServiceStart");
	}
}
