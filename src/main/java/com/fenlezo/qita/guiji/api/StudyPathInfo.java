/*
 * Plain holder with one public field per AppRuntimeInfo column, filled either field by field or
 * all at once through the six-argument constructor.
 */
package com.fenlezo.qita.guiji.api;

public class StudyPathInfo {
	public long _id;
	public String username;//用户名：
	public String appname;//应用名称：
	public String packagename;//应用包名：
	public String date;//日期：yyyy-MM-dd
	public long todayruntime;//今日使用时间
	public StudyPathInfo(){
		
	}
	public StudyPathInfo(long _id, String username, String appname, String packagename, String date, long todayruntime){
		this._id = _id;
		this.username = username;
		this.appname = appname;
		this.packagename = packagename;
		this.date = date;
		this.todayruntime = todayruntime;
	}
}
