/*
 * Collects the registered profiles among the four regular user ids. Each id is queried through its
 * own UserInfoHelper2, and only records whose username differs from UserInfo.NULL are kept.
 */
package com.fenlezo.qita.geren.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public  class UserInfoGarbageUtil{
    /**
     * Ids are checked from 1 to 4 and skipped ids leave no gap, so a list index does not equal a
     * user id. An empty list means none of the four is registered.
     */
    public static List<UserInfo> getRegisteredUserInfoList(Context context){
        List<UserInfo> userInfoList = new ArrayList<UserInfo>();
        UserInfo userInfo;

        userInfo = getRegisteredUserInfoOrNull(context, UserInfoHelper2.USER_ID_1);
        if(userInfo != null){
            userInfoList.add(userInfo);
        }
        userInfo = getRegisteredUserInfoOrNull(context, UserInfoHelper2.USER_ID_2);
        if(userInfo != null){
            userInfoList.add(userInfo);
        }
        userInfo = getRegisteredUserInfoOrNull(context, UserInfoHelper2.USER_ID_3);
        if(userInfo != null){
            userInfoList.add(userInfo);
        }
        userInfo = getRegisteredUserInfoOrNull(context, UserInfoHelper2.USER_ID_4);
        if(userInfo != null){
            userInfoList.add(userInfo);
        }

        return userInfoList;
    }

    /**
     * Null for an absent record or an unregistered one.
     */
    public static UserInfo getRegisteredUserInfoOrNull(Context context, long userId){
        UserInfo userInfo;
        UserInfoHelper2 userInfoHelper = new UserInfoHelper2(context);
        userInfo = userInfoHelper.query(userId);
        if(userInfo!=null && userInfo.isRegistered()){
        }else{
            userInfo = null;
        }
        return userInfo;
    }
}
