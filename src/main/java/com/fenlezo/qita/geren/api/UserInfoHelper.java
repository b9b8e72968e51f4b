/*
 * Reads and writes user records through a content provider at Users.User.CONTENT_URI, copying each
 * row into a UserInfo field by field. Ids 1 to 4 are the ones checked for registration and ids 5
 * to 7 are the test ids. Row 0 is not a user: its level column stores the current user's id, so
 * getCurrentUserInfo reads row 0 first and then the row it names. Queries go through the
 * activity's managedQuery, which is why an Activity rather than a plain Context is required.
 */
package com.fenlezo.qita.geren.api;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

public class UserInfoHelper {
	public static final long CUR_USERID_USERID = 0;
	public static final long USER_ID_1 = 1;
	public static final long USER_ID_2 = 2;
	public static final long USER_ID_3 = 3;
	public static final long USER_ID_4 = 4;
	public static final long PRESCHOOL_TEST_USERID = 5;
	public static final long PRIMARYSCHOOL_TEST_USERID = 6;
	public static final long MIDDLESCHOOL_TEST_USERID = 7;
	/**
	 * Counts ids 1 to 7; row 0 is not included.
	 */
	public static final int USER_COUNT = 7;

	private Activity mActivity;
	private ContentResolver mContentResolver;

	public UserInfoHelper(Activity activity) {
		mActivity = activity;
		mContentResolver = activity.getContentResolver();
	}

	/**
	 * Null both when row 0 is missing and when the id it stores has no row.
	 */
	public UserInfo getCurrentUserInfo() {
		long userId = getCurrentUserId();
		if (userId != -1) {
			return query(userId);
		} else {
			return null;
		}
	}

	// 当前用户的 id 保存在 id 为 0 的记录的 level 字段中
	public long getCurrentUserId() {
		UserInfo userInfo = query(CUR_USERID_USERID);
		if (userInfo != null) {
			return userInfo.level;
		} else {
			return -1;
		}
	}

	/**
	 * Writes a fresh UserInfo, so every column of row 0 other than level is reset to its default;
	 * for example, username becomes UserInfo.NULL.
	 */
	public void setCurrentUserId(long userId) {
		UserInfo userInfo = new UserInfo();
		userInfo._id = CUR_USERID_USERID;
		userInfo.level = userId;
		update(userInfo);
	}

	/**
	 * Stops at the first of ids 1 to 4 whose record is registered; test ids 5 to 7 are never
	 * checked.
	 */
	public boolean hasRegisteredUser() {
		boolean result = false;
		UserInfo userInfo;
		userInfo = query(USER_ID_1);
		if (userInfo != null && userInfo.isRegistered()) {
			result = true;
		} else {
			userInfo = query(USER_ID_2);
			if (userInfo != null && userInfo.isRegistered()) {
				result = true;
			} else {
				userInfo = query(USER_ID_3);
				if (userInfo != null && userInfo.isRegistered()) {
					result = true;
				} else {
					userInfo = query(USER_ID_4);
					if (userInfo != null && userInfo.isRegistered()) {
						result = true;
					} else {
						result = false;
					}
				}
			}
		}
		return result;
	}

	/**
	 * Addresses a single row by appending the id to CONTENT_URI, so id 3 gives CONTENT_URI/3.
	 */
	public void delete(long userId) {
		Uri uri = ContentUris.withAppendedId(
				com.fenlezo.qita.geren.api.Users.User.CONTENT_URI, userId);
		mContentResolver.delete(uri, null, null);
	}

	/**
	 * Every column except _id is written from the object, so updating from a partly filled
	 * UserInfo overwrites the fields it leaves unset with their defaults.
	 */
	public void update(UserInfo userInfo) {
		Uri uri = ContentUris.withAppendedId(
				com.fenlezo.qita.geren.api.Users.User.CONTENT_URI,
				userInfo._id);
		ContentValues values = new ContentValues();
		values.put("username", userInfo.username);
		values.put("password", userInfo.password);
		values.put("name", userInfo.name);
		values.put("school", userInfo.school);
		values.put("platform", userInfo.platform);
		values.put("schooling", userInfo.schooling);
		values.put("grade", userInfo.grade);
		values.put("courseversion", userInfo.courseversion);
		values.put("avatarpath", userInfo.avatarpath);
		values.put("gender", userInfo.gender);
		values.put("birthday", userInfo.birthday);
		values.put("hometown", userInfo.hometown);
		values.put("qq", userInfo.qq);
		values.put("signature", userInfo.signature);
		values.put("email", userInfo.email);
		values.put("hobby", userInfo.hobby);
		values.put("level", userInfo.level);
		mContentResolver.update(uri, values, null, null);
	}

	/**
	 * Loads every row sorted by _id, with no selection, and scans them one by one, comparing each
	 * parsed _id with userId, so lookup cost grows with the table. Columns are read by index,
	 * which must follow PROJECTION's order; reordering PROJECTION without changing the getString
	 * indexes mixes up fields. Returns null for a null cursor, an empty table or no matching id.
	 */
	public UserInfo query(long userId) {
		String[] PROJECTION = {
				"_id",
				"username",
				"password",
				"name",
				"school",
				"platform",
				"schooling",
				"grade",
				"courseversion",
				"avatarpath",
				"gender",
				"birthday",
				"hometown",
				"qq",
				"signature",
				"email",
				"hobby",
				"level", };
		Cursor cur = mActivity.managedQuery(
				com.fenlezo.qita.geren.api.Users.User.CONTENT_URI,
				PROJECTION, null, null,
				"_id ASC");
		if (cur == null) {
			return null;
		}
		if (cur.moveToFirst()) {
			for (int i = 0; i < cur.getCount(); i++) {
				cur.moveToPosition(i);
				String _id = cur.getString(0);
				if (Long.valueOf(_id).equals(userId)) {
					UserInfo userInfo = new UserInfo();
					userInfo._id = Long.valueOf(_id);
					userInfo.username = cur.getString(1);
					userInfo.password = cur.getString(2);
					userInfo.name = cur.getString(3);
					userInfo.school = cur.getString(4);
					userInfo.platform = cur.getString(5);
					userInfo.schooling = cur.getString(6);
					userInfo.grade = cur.getString(7);
					userInfo.courseversion = cur.getString(8);
					userInfo.avatarpath = cur.getString(9);
					userInfo.gender = cur.getString(10);
					userInfo.birthday = cur.getString(11);
					userInfo.hometown = cur.getString(12);
					userInfo.qq = cur.getString(13);
					userInfo.signature = cur.getString(14);
					userInfo.email = cur.getString(15);
					userInfo.hobby = cur.getString(16);
					userInfo.level = cur.getLong(17);
					return userInfo;
				}
			}
		}
		return null;
	}

	/**
	 * Unlike update, this sends the caller's _id as a column value, written as a string.
	 */
	public void insert(UserInfo userInfo) {
		Uri uri = com.fenlezo.qita.geren.api.Users.User.CONTENT_URI;
		ContentValues values = new ContentValues();
		values.put("_id", String.valueOf(userInfo._id));
		values.put("username", userInfo.username);
		values.put("password", userInfo.password);
		values.put("name", userInfo.name);
		values.put("school", userInfo.school);
		values.put("platform", userInfo.platform);
		values.put("schooling", userInfo.schooling);
		values.put("grade", userInfo.grade);
		values.put("courseversion", userInfo.courseversion);
		values.put("avatarpath", userInfo.avatarpath);
		values.put("gender", userInfo.gender);
		values.put("birthday", userInfo.birthday);
		values.put("hometown", userInfo.hometown);
		values.put("qq", userInfo.qq);
		values.put("signature", userInfo.signature);
		values.put("email", userInfo.email);
		values.put("hobby", userInfo.hobby);
		values.put("level", userInfo.level);
		mContentResolver.insert(uri, values);
	}
}
