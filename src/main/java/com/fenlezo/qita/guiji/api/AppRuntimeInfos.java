package com.fenlezo.qita.guiji.api;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 应用使用时间统计数据表
 *
 */
public final class AppRuntimeInfos {

	// This class cannot be instantiated
	private AppRuntimeInfos() {}
	
	/**
	 * 访问者的授权namespace，通过该uri可以访问当前class。<br>
     * 本class的目的是统计所有用户每天各个应用的使用时间。<br>
     * 本项目中需要获取用户在某个应用上花费的时间的所有地方，都应该使用这里申明的字符常量。
	 */
    public static final String AUTHORITY = "com.littlecube.provider.AppRuntimeInfo";
    
    /**
     * 导出表AppRuntimeInfo。
     */
    public static final class AppRuntimeInfo implements BaseColumns {
        // This class cannot be instantiated
        private AppRuntimeInfo() {}

        /**
         * 本实例对象是对本库表的统一引用。
         * 底层应用和高层应用可直接通过该对象来访问本数据表。
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/AppRuntimeInfo");

        /**
         * 该uri为设置表中的内容的统一前缀
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.littlecube.AppRuntimeInfo";

        /**
         * 该uri为单个条目内容的统一前缀
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.littlecube.AppRuntimeInfo";

        /**
         * 用户名 String 
         */
        public static final String USERNAME = "username";
        
        /**
         * 应用包名 String 
         */
        public static final String PACKAGENAME = "packagename";
        
        /**
         * 应用名称 String 
         */
        public static final String APPNAME = "appname";
        
        /**
         * 日期 String 
         */
        public static final String DATE = "date";
        
        /**
         * 今日使用时间 long
         */
        public static final String TODAYRUNTIME = "todayruntime";
        /**
         * The default sort order for this table.
         */
        public static final String DEFAULT_SORT_ORDER = "_id ASC";
    }

}
