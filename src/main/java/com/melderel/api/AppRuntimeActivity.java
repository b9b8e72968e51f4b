package com.melderel.api;

import android.os.Bundle;

import com.fenlezo.qita.guiji.api.AppRuntimeInfoHelper;

/**
 * 记录运行app时间的Activity
 *
 */
public class AppRuntimeActivity extends MeldeRelActivity {
	
	/**
	 * Assigned in onCreate and null before it, so a subclass overriding onCreate must call
	 * super.onCreate for onResume and onPause to work.
	 */
	public AppRuntimeInfoHelper mAppRuntimeInfoHelper;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//创建运行时间辅助类
		mAppRuntimeInfoHelper = new AppRuntimeInfoHelper(this, getAppName(), getPackageName());
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//应用可见时，统计运行时间
		mAppRuntimeInfoHelper.startCalculateRuntime();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//应用退到后台，停止统计运行时间
		mAppRuntimeInfoHelper.stopCalculateRuntime();
	}
	
	/**
	 * 获取应用名称。如：中学毕业考试模拟系统
	 * 
	 * @return 应用名称
	 */
	protected String getAppName() {
        // The application label from the manifest, which the runtime helper receives as the app
        // name.
        return getApplication().getApplicationInfo().loadLabel(getPackageManager()).toString();
	}
}
