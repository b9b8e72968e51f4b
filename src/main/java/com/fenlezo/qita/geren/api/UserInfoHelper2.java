/*
 * Reads and writes rows of the user table at Users.User.CONTENT_URI through the ContentResolver,
 * mapping each row to a UserInfo. The row with _id 0 is not a user: its level column holds the id
 * of the current user. getCurrentUserId and setCurrentUserId therefore go through query and update
 * on that row, and getCurrentUserInfo chains two lookups. A lookup by id fetches the whole table
 * in _id order and scans it in Java instead of filtering in the provider. Every public method is
 * synchronized on the helper instance, so calls through one helper run one at a time.
 */
package com.fenlezo.qita.geren.api;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.fenlezo.qita.geren.api.Users.User;

public class UserInfoHelper2 {
	private Context mContext;
	/**
	 * The resolver is fetched once here for update, delete and insert; query and queryUserName ask
	 * mContext for it again.
	 */
	private ContentResolver mContentResolver;
	
	public static final long USER_ID_1 = 1;
	public static final long USER_ID_2 = 2;
	public static final long USER_ID_3 = 3;
	public static final long USER_ID_4 = 4;
	/**
	 * Id of the bookkeeping row whose level column stores the current user's id; it is not a user
	 * itself.
	 */
	public static final long CUR_USERID_USERID = 0;
	public static final long PRESCHOOL_TEST_USERID = 5;
	public static final long PRIMARYSCHOOL_TEST_USERID = 6;
	public static final long MIDDLESCHOOL_TEST_USERID = 7;
	/**
	 * Equals the number of ids from USER_ID_1 to MIDDLESCHOOL_TEST_USERID, which run 1 through 7;
	 * row 0 is not counted.
	 */
	public static final int USER_COUNT = 7; // 用户个数,到目前为止有7个
	public UserInfoHelper2(Context context) {
		super();
		mContext = context;
		mContentResolver = mContext.getContentResolver();
	}
	
	/**
	 * Returns null when row 0 is missing (the id is -1) or when the id it stores has no matching
	 * row, so callers cannot tell the two cases apart.
	 */
	public synchronized UserInfo getCurrentUserInfo(){
		long userid = this.getCurrentUserId();
		if(userid!=-1){
			return query(userid);
		}else{
			return null;
		}
	}
	/**
	 * -1 means there is no current user. Any value read from level is passed back unchanged,
	 * including 0 or -1.
	 */
	public synchronized long getCurrentUserId()	{
		UserInfo info = query(CUR_USERID_USERID);
		if(info!=null){
			return info.level;
		}else{
			return -1;
		}
	}
    /**
     * Builds a fresh UserInfo with only _id 0 and the new id in level. Because update writes every
     * column, row 0's other columns are overwritten with whatever a new UserInfo holds. Nothing
     * here creates row 0; it is written only through update.
     */
    public synchronized void setCurrentUserId(long userid)  {
    	UserInfo info = new UserInfo();
    	info._id = CUR_USERID_USERID;
    	info.level = userid;
    	update(info);
    }
	
    /**
     * Checks ids 1 to 4 in that order and stops at the first registered one; the test ids 5 to 7
     * are never checked. Each check is a separate query, so up to four full table scans run.
     */
    public synchronized boolean hasRegisteredUser(){    	
    	boolean ret = false;
    	UserInfo info = query(USER_ID_1);
    	if(info!=null && info.isRegistered()){
    		ret = true;
    	}else{
    		info = query(USER_ID_2);
    		if(info!=null && info.isRegistered()){
        		ret = true;
        	}else{
        		info = query(USER_ID_3);
        		if(info!=null && info.isRegistered()){
            		ret = true;
            	}else{
            		info = query(USER_ID_4);
            		if(info!=null && info.isRegistered()){
                		ret = true;
                	}
            	}
        	}
    	}
    	
    	return ret;
    }
	/**
	 * Deletes by the id appended to the table URI. Deleting id 0 removes the current-user row,
	 * after which getCurrentUserId returns -1.
	 */
	public synchronized void delete(long userid){
		Uri uri = ContentUris.withAppendedId(User.CONTENT_URI, userid);
		mContentResolver.delete(uri, null, null);
	}
	/**
	 * Targets the row through the id in the URI, so _id is not put in the values. Every other
	 * column is written, including ones the caller left unset.
	 */
	public synchronized void update(UserInfo info){
		//修改功能
		Uri uri = ContentUris.withAppendedId(User.CONTENT_URI, info._id);  
		ContentValues values = new ContentValues();
		values.put(User.USERNAME, info.username);
		values.put(User.PASSWORD, info.password);     
		values.put(User.NAME, info.name);
		values.put(User.SCHOOL, info.school); 
		values.put(User.PLATFORM, info.platform);
		values.put(User.SCHOOLING, info.schooling); 
		values.put(User.GRADE, info.grade); 
		values.put(User.COURSEVERSION, info.courseversion);  
		values.put(User.AVATARPATH, info.avatarpath); 
		values.put(User.GENDER, info.gender);
		values.put(User.BIRTHDAY, info.birthday);
		values.put(User.HOMETOWN, info.hometown);
		values.put(User.QQ, info.qq);
		values.put(User.SIGNATURE, info.signature);     
		values.put(User.EMAIL, info.email);  
		values.put(User.HOBBY, info.hobby);    
		values.put(User.LEVEL, info.level);   
		mContentResolver.update(uri, values, null, null);
	}
	
    /**
     * Selection and selection args are null, so the provider returns all rows sorted by _id
     * ascending. The loop parses each _id and compares it with userid, stopping at the first
     * match.
     */
    public synchronized UserInfo query(long userid){
    	UserInfo userInfo = null;
        String[] PROJECTION = new String[]{
                User._ID,       // 0
                User.USERNAME,     // 1
                User.PASSWORD,     // 2
                User.NAME,     // 3
                User.SCHOOL,     // 4
                User.PLATFORM,     // 5
                User.SCHOOLING,     // 6
                User.GRADE,     // 7
                User.COURSEVERSION,     // 8
                User.AVATARPATH,     // 9
                User.GENDER, 	// 10
                User.BIRTHDAY, // 11
                User.HOMETOWN, // 12
                User.QQ, // 13
                User.SIGNATURE, // 14
                User.EMAIL, // 15
                User.HOBBY, // 16
                User.LEVEL // 17
        };
    	
        Cursor c = mContext.getContentResolver().query(
                User.CONTENT_URI, PROJECTION, null, null,
                User.DEFAULT_SORT_ORDER);
        // With a null cursor userInfo stays null, so the method returns null, the same result as
        // for an unknown id.
        if(c==null){
        	
        }else{
            if (c.moveToFirst()) {
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    String id = c.getString(0);
                    // userid is boxed to a Long, so equals compares values; for example _id "3"
                    // matches query(3). An _id that does not parse as a long makes Long.valueOf
                    // throw NumberFormatException.
                    if(Long.valueOf(id).equals(userid)){
                    	userInfo = new UserInfo();
                    	userInfo._id =  Long.valueOf(id);
                    	userInfo.username = c.getString(1);
                    	userInfo.password = c.getString(2);
                    	userInfo.name = c.getString(3);
                    	userInfo.school = c.getString(4);
                    	userInfo.platform = c.getString(5);
                    	userInfo.schooling = c.getString(6);
                    	userInfo.grade = c.getString(7);
                    	userInfo.courseversion = c.getString(8);
                    	userInfo.avatarpath = c.getString(9);
                    	userInfo.gender = c.getString(10);
                    	userInfo.birthday = c.getString(11);
                    	userInfo.hometown = c.getString(12);
                    	userInfo.qq = c.getString(13);
                    	userInfo.signature = c.getString(14);
                    	userInfo.email = c.getString(15);
                    	userInfo.hobby = c.getString(16);
                    	// Column indexes follow the PROJECTION order above. Level is the only
                    	// column read as a number.
                    	userInfo.level = c.getLong(17);
                    	
                    	break;
                    }
                }
            } 
            // Closed only on the non-null path, after the scan finishes or breaks out.
            c.close();
        }
        return userInfo;
    }
    /**
     * Runs the same full-table scan as query but fetches only _id and username. Returns null for
     * an unknown id or a null cursor.
     */
    public synchronized String queryUserName(long userid){
    	String username = null;
        String[] PROJECTION = new String[]{
                User._ID,       // 0
                User.USERNAME     // 1
        };
    	
        Cursor c = mContext.getContentResolver().query(
                User.CONTENT_URI, PROJECTION, null, null,
                User.DEFAULT_SORT_ORDER);
        if(c==null){
        	
        }else{
            if (c.moveToFirst()) {
                for (int i = 0; i < c.getCount(); i++) {
                    c.moveToPosition(i);
                    String id = c.getString(0);
                    if(Long.valueOf(id).equals(userid)){
                    	username = c.getString(1);
                    	break;
                    }
                }
            } 
            c.close();
        }
        return username;
    }
    /**
     * Unlike update, this puts _id into the values as a string, so the caller's id is sent along
     * with the row. This is how a row such as id 0 can be created with a fixed id.
     */
    public synchronized void insert(UserInfo info){
    	Uri uri = User.CONTENT_URI;  
    	ContentValues values = new ContentValues();
    	values.put(User._ID, String.valueOf(info._id));
    	values.put(User.USERNAME, info.username);
    	values.put(User.PASSWORD, info.password);     
    	values.put(User.NAME, info.name);
    	values.put(User.SCHOOL, info.school); 
    	values.put(User.PLATFORM, info.platform);
    	values.put(User.SCHOOLING, info.schooling); 
    	values.put(User.GRADE, info.grade); 
    	values.put(User.COURSEVERSION, info.courseversion);  
    	values.put(User.AVATARPATH, info.avatarpath); 
    	values.put(User.GENDER, info.gender);
    	values.put(User.BIRTHDAY, info.birthday);
    	values.put(User.HOMETOWN, info.hometown);
    	values.put(User.QQ, info.qq);
    	values.put(User.SIGNATURE, info.signature);     
    	values.put(User.EMAIL, info.email);  
    	values.put(User.HOBBY, info.hobby);    
    	values.put(User.LEVEL, info.level);   
    	mContentResolver.insert(uri, values);
    }
}
