/*
 * Forwards each broadcast it receives to the overridable onBootCompleted hook, whose default only
 * logs; the intent's action is not checked here.
 */
package com.melderel.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.melderel.constant.api.Constant;

/**
 * 系统开机完成接收器
 */
public class BootCompletedReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		//交给开机完成处理方法
		this.onBootCompleted(context, intent);
	}
	
	//接收系统“开机完成”的广播，若要启动服务，请重写此方法
	protected void onBootCompleted(Context context, Intent intent) {
		Log.i(Constant.TAG, "boot completed");
	}
}
