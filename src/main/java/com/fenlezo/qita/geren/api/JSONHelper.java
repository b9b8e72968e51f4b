/*
 * Converts a UserInfo to and from a flat JSON object whose keys are the constants below, the same
 * names UserInfoHelper uses for the user table columns. encryptUserInfo writes every field as a
 * JSON string, including the numeric _id and level. parseUserInfo reads each key back with
 * getString and converts those two to long, so the pair round-trips a record. Values are only
 * JSON-escaped and not otherwise changed.
 */
package com.fenlezo.qita.geren.api;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONHelper {

	/**
	 * Both methods use these keys, so renaming one changes the JSON format in both directions at
	 * once.
	 */
	public static final String _ID = "_id";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String NAME = "name";
	public static final String SCHOOL = "school";
	public static final String PLATFORM = "platform";
	public static final String SCHOOLING = "schooling";
	public static final String GRADE = "grade";
	public static final String COURSEVERSION = "courseversion";
	public static final String AVATARPATH = "avatarpath";
	public static final String GENDER = "gender";
	public static final String BIRTHDAY = "birthday";
	public static final String HOMETOWN = "hometown";
	public static final String QQ = "qq";
	public static final String SIGNATURE = "signature";
	public static final String EMAIL = "email";
	public static final String HOBBY = "hobby";
	public static final String LEVEL = "level";

    /**
     * Builds the JSON text by hand and then parses it, so the result holds eighteen keys. Each
     * value passes through JSONObject.quote, which escapes quotes and control characters, so a
     * name such as a"b still yields valid JSON.
     */
    public static JSONObject encryptUserInfo(UserInfo userInfo){
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("{");

        // _id is written as a quoted string: 3 becomes "3", which parseUserInfo turns back into a
        // long with Long.valueOf.
        stringBuilder.append("\"").append(_ID).append("\":").append(JSONObject.quote(String.valueOf(userInfo._id))).append(", ");
        stringBuilder.append("\"").append(USERNAME).append("\":").append(JSONObject.quote(userInfo.username)).append(", ");
        stringBuilder.append("\"").append(PASSWORD).append("\":").append(JSONObject.quote(userInfo.password)).append(", ");
        stringBuilder.append("\"").append(NAME).append("\":").append(JSONObject.quote(userInfo.name)).append(", ");
        stringBuilder.append("\"").append(SCHOOL).append("\":").append(JSONObject.quote(userInfo.school)).append(", ");
        stringBuilder.append("\"").append(PLATFORM).append("\":").append(JSONObject.quote(userInfo.platform)).append(", ");
        stringBuilder.append("\"").append(SCHOOLING).append("\":").append(JSONObject.quote(userInfo.schooling)).append(", ");
        stringBuilder.append("\"").append(GRADE).append("\":").append(JSONObject.quote(userInfo.grade)).append(", ");
        stringBuilder.append("\"").append(COURSEVERSION).append("\":").append(JSONObject.quote(userInfo.courseversion)).append(", ");
        stringBuilder.append("\"").append(AVATARPATH).append("\":").append(JSONObject.quote(userInfo.avatarpath)).append(", ");
        stringBuilder.append("\"").append(GENDER).append("\":").append(JSONObject.quote(userInfo.gender)).append(", ");
        stringBuilder.append("\"").append(BIRTHDAY).append("\":").append(JSONObject.quote(userInfo.birthday)).append(", ");
        stringBuilder.append("\"").append(HOMETOWN).append("\":").append(JSONObject.quote(userInfo.hometown)).append(", ");
        stringBuilder.append("\"").append(QQ).append("\":").append(JSONObject.quote(userInfo.qq)).append(", ");
        stringBuilder.append("\"").append(SIGNATURE).append("\":").append(JSONObject.quote(userInfo.signature)).append(", ");
        stringBuilder.append("\"").append(EMAIL).append("\":").append(JSONObject.quote(userInfo.email)).append(", ");
        stringBuilder.append("\"").append(HOBBY).append("\":").append(JSONObject.quote(userInfo.hobby)).append(", ");
        // The last pair has no trailing separator, so a field added after it must put ", " before
        // itself.
        stringBuilder.append("\"").append(LEVEL).append("\":").append(JSONObject.quote(String.valueOf(userInfo.level)));

        stringBuilder.append("}");

        // Stays null if the built text fails to parse; the exception is only printed, so callers
        // get null rather than an exception.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(stringBuilder.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Reads every key with getString, which requires each key to be present. One missing key
     * throws JSONException, the stack trace is printed, and null is returned instead of a partly
     * filled object.
     */
    public static UserInfo parseUserInfo(JSONObject jsonObject){
        UserInfo userInfo = new UserInfo();
        try {
            userInfo._id = Long.valueOf(jsonObject.getString(_ID));
            userInfo.username = jsonObject.getString(USERNAME);
            userInfo.password = jsonObject.getString(PASSWORD);
            userInfo.name = jsonObject.getString(NAME);
            userInfo.school = jsonObject.getString(SCHOOL);
            userInfo.platform = jsonObject.getString(PLATFORM);
            userInfo.schooling = jsonObject.getString(SCHOOLING);
            userInfo.grade = jsonObject.getString(GRADE);
            userInfo.courseversion = jsonObject.getString(COURSEVERSION);
            userInfo.avatarpath = jsonObject.getString(AVATARPATH);
            userInfo.gender = jsonObject.getString(GENDER);
            userInfo.birthday = jsonObject.getString(BIRTHDAY);
            userInfo.hometown = jsonObject.getString(HOMETOWN);
            userInfo.qq = jsonObject.getString(QQ);
            userInfo.signature = jsonObject.getString(SIGNATURE);
            userInfo.email = jsonObject.getString(EMAIL);
            userInfo.hobby = jsonObject.getString(HOBBY);
            // Like _id, level is stored as text and must hold a decimal number for Long.valueOf:
            // "12" gives 12.
            userInfo.level = Long.valueOf(jsonObject.getString(LEVEL));
        } catch (JSONException e) {
            e.printStackTrace();
            userInfo = null;
        }
        return userInfo;
    }
}
