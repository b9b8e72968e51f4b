package com.fenlezo.qita.geren.api;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * Contract for the user provider; every reader should use these names. The row with _id 0 keeps
 * the current user id in LEVEL, which is a long. All other columns are strings. Rows come back in
 * _id ASC order. Helpers read columns by their position in their own projection, so a renamed
 * column must be changed there too.
 */
public final class Users {

	// This class cannot be instantiated
	private Users() {}
	
	/**
	 * 访问者的授权namespace，通过该uri可以访问当前class。<br>
     * 本class的目的是一个简单的数据类，用来描述用户的个人信息。<br>
     * 本项目中需要获取用户的个人信息的所有地方，都应该使用这里申明的字符常量。
	 *
	 */
    public static final String AUTHORITY = "com.littlecube.provider.Users";
    
    /**
     * 导出表User
     *
     */
    public static final class User implements BaseColumns {
        // This class cannot be instantiated
        private User() {}

        /**
         * 本实例对象是对本库表的统一引用。
         * 底层应用和高层应用可直接通过该对象来访问本数据表。
         */
        public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/user");

        /**
         * 该uri为设置表中的内容的统一前缀
         */
        public static final String CONTENT_TYPE = "vnd.android.cursor.dir/vnd.littlecube.users";

        /**
         * 该uri为单个条目内容的统一前缀
         */
        public static final String CONTENT_ITEM_TYPE = "vnd.android.cursor.item/vnd.littlecube.users";

        /**
         * 用户名 String 
         */
        public static final String USERNAME = "username";
        
        /**
         * 密码 String 
         */
        public static final String PASSWORD = "password";
        
        /**
         * 昵称 String
         */
        public static final String NAME = "name";
        
        /**
         * 学校 String
         */
        public static final String SCHOOL = "school";
        
        /**
         * 客户端来源(平台) String
         */
        public static final String PLATFORM = "platform";
        
        /**
         * 当前学制 String
         */
        public static final String SCHOOLING = "schooling";
        
        /**
         * 当前就读年级 String
         */
        public static final String GRADE = "grade";
        
        /**
         * 课程版本 String
         */
        public static final String COURSEVERSION = "courseversion";
        
        /**
         * 头像地址 String
         */
        public static final String AVATARPATH = "avatarpath";
        
        /**
         * 性别 String 
         */
        public static final String GENDER = "gender";
        
        /**
         * 生日 String
         */
        public static final String BIRTHDAY = "birthday";
        
        /**
         * 家乡 String
         */
        public static final String HOMETOWN = "hometown";
        
        /**
         * QQ号 String
         */
        public static final String QQ = "qq";
        
        /**
         * 签名 String
         */
        public static final String SIGNATURE = "signature";
        
        /**
         * 邮箱 String
         */
        public static final String EMAIL = "email";
        
        /**
         * 爱好 String
         */
        public static final String HOBBY = "hobby";
         
        /**
         * 等级 long，_id为0的行用它保存当前用户的id
         */
        public static final String LEVEL = "level";
        
        /**
         * The default sort order for this table.
         */
        public static final String DEFAULT_SORT_ORDER = "_id ASC";
    }

}
