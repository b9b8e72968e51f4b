/*
 * Reads and writes per-user, per-package, per-date app runtime rows through the Android
 * ContentResolver, always against AppRuntimeInfos.AppRuntimeInfo.CONTENT_URI. A row is located by
 * the username, packagename and date triple: delete, update and the three-key query match on that
 * triple, while the other query overloads narrow by fewer columns. Each query maps its cursor rows
 * into StudyPathInfo objects, and queryPackageNameList builds on the username-only query. Every
 * public method is synchronized on the instance, so calls through one helper do not interleave,
 * but separate helper instances do not share that lock.
 */
package com.fenlezo.qita.guiji.api;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 数据库读写
 *
 */
public class StudyPathInfoHelper {

    /**
     * Fetched once in the constructor; every method checks it for null and, if so, only logs (and
     * returns null where a result is expected) instead of touching the provider.
     */
    private ContentResolver mContentResolver;
    private Context mContext;

    /**
     * constructor.
     * @param context context
     */
    public StudyPathInfoHelper(Context context) {
        mContext = context;
        mContentResolver =  context.getContentResolver();
    }

    /**
     * Removes every row that matches the username, packagename and date triple; nothing is
     * returned, so the caller cannot tell whether any row was removed.
     */
    public synchronized void delete(String username,String packagename,String date){
        if (mContentResolver == null) {
            Log.e("MeldeRel", "delete studypath info error: null contentresolver");
        } else {
            mContentResolver.delete(
                    AppRuntimeInfos.AppRuntimeInfo.CONTENT_URI,
                    "username = ? and packagename = ? and date = ? ",
                    new String[]{username, packagename, date});
        }
    }

    /**
     * update db
     * @param studyPathInfo info
     */
    public synchronized void update(StudyPathInfo studyPathInfo) {
        if (mContentResolver == null) {
            Log.e("MeldeRel", "update studypath info error: null contentresolver");
        } else {
            ContentValues values = new ContentValues();
            values.put("username",
                    studyPathInfo.username);
            values.put("appname",
                    studyPathInfo.appname);
            values.put("packagename",
                    studyPathInfo.packagename);
            values.put("date",
                    studyPathInfo.date);
            values.put("todayruntime",
                    studyPathInfo.todayruntime);
            // Rewrites all five columns on rows matching the triple taken from the same object, so
            // the key columns are set to the values they already hold. If no row matches, count is
            // 0 and no row is created; a caller wanting create-or-update must query first and call
            // insert when nothing is found.
            int count = mContentResolver.update(
                    AppRuntimeInfos.AppRuntimeInfo.CONTENT_URI,
                    values,
                    "username = ? and packagename = ? and date = ? ",
                    new String[]{ studyPathInfo.username, studyPathInfo.packagename,
                             studyPathInfo.date }
                    );
            // The count is only logged, not returned, so an update that matched nothing shows up
            // only in the log as count 0.
            Log.i("MeldeRel", "update count " + count + ": "
                    + studyPathInfo.packagename + "[" + studyPathInfo.todayruntime + "]");
        }
    }

    /**
     * query db return info by pattern, or null
     * @param username username
     * @param packagename packagename
     * @param date date
     * @return info
     */
    public synchronized StudyPathInfo query(String username, String packagename, String date) {
        if (mContentResolver == null) {
            Log.e("MeldeRel", "query studypath info error: null contentresolver");
            return null;
        }

        // The order of this array fixes the cursor indexes read below: index 0 is _id and index 5
        // is todayruntime.
        String[] PROJECTION = new String[]{
                "_id",
                "username",
                "appname",
                "packagename",
                "date",
                "todayruntime"
        };
        // Sorting by _id ascending means that when several rows share the triple, moveToFirst
        // lands on the one with the lowest _id.
        Cursor c = mContentResolver.query(
                AppRuntimeInfos.AppRuntimeInfo.CONTENT_URI,
                PROJECTION,
                "username = ? and packagename = ? and date = ? ",
                new String[]{ username, packagename, date  },
                "_id ASC"
        );
        if (c == null) {
            Log.e("MeldeRel", "query studypath info error: null cursor");
            return null;
        }
        // Logged for any count other than one, including zero, so an absent row also produces this
        // message; execution continues in both cases.
        if (c.getCount() != 1) {
            Log.e("MeldeRel", "query studypath info error: data duplicated");
        }
        // An empty cursor yields null. With several matches, only the first row is mapped and the
        // rest are ignored.
        if (!c.moveToFirst()) {
            c.close();
            return null;
        }

        StudyPathInfo studyPathInfo = new StudyPathInfo();
        // The id is read as text and parsed with Long.valueOf, so a non-numeric value throws
        // NumberFormatException out of this method.
        studyPathInfo._id = Long.valueOf(c.getString(0));
        studyPathInfo.username = c.getString(1);
        studyPathInfo.appname = c.getString(2);
        studyPathInfo.packagename = c.getString(3);
        studyPathInfo.date = c.getString(4);
        studyPathInfo.todayruntime = c.getLong(5);

        c.close();
        return studyPathInfo;
    }

    /**
     * query db return info by pattern, or null
     * @param username username
     * @param packagename packagename
     * @return info
     */
    public synchronized  List<StudyPathInfo> query(String username, String packagename) {
        // Null comes back only when the resolver or the cursor is missing. No matching rows gives
        // an empty list, and callers treat that differently from null.
        if (mContentResolver == null) {
            Log.e("MeldeRel", "query studypath info error: null contentresolver");
            return  null;
        }

        String[] PROJECTION = new String[]{
                "_id",
                "username",
                "appname",
                "packagename",
                "date",
                "todayruntime"
        };
        // Matches every date for the user and package, so the list holds one StudyPathInfo per
        // stored row, in _id order.
        Cursor c = mContentResolver.query(
                AppRuntimeInfos.AppRuntimeInfo.CONTENT_URI,
                PROJECTION,
                "username = ? and packagename = ? ",
                new String[]{username, packagename},
                "_id ASC"
        );
        if (c == null) {
            Log.e("MeldeRel", "query studypath info error: null cursor");
            return null;
        }

        List<StudyPathInfo> studyPathInfoList = new ArrayList<>();
        // moveToFirst guards the empty case. The loop then addresses each row by index, so three
        // matches are visited at positions 0, 1 and 2.
        if (c.moveToFirst()) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);

                StudyPathInfo studyPathInfo = new StudyPathInfo();
                studyPathInfo._id = Long.valueOf(c.getString(0));
                studyPathInfo.username = c.getString(1);
                studyPathInfo.appname = c.getString(2);
                studyPathInfo.packagename = c.getString(3);
                studyPathInfo.date = c.getString(4);
                studyPathInfo.todayruntime = c.getLong(5);

                studyPathInfoList.add(studyPathInfo);
            }
        }

        c.close();
        return studyPathInfoList;
    }

    /**
     * query db return info by pattern, or null
     * @param username username
     * @return info
     */
    public synchronized  List<StudyPathInfo> query(String username) {
        if (mContentResolver == null) {
            Log.e("MeldeRel", "query studypath info error: null contentresolver");
            return  null;
        }

        String[] PROJECTION = new String[]{
                "_id",
                "username",
                "appname",
                "packagename",
                "date",
                "todayruntime"
        };
        // Uses the same column mapping as the two-key overload, but matches every package and date
        // stored for the user.
        Cursor c = mContentResolver.query(
                AppRuntimeInfos.AppRuntimeInfo.CONTENT_URI,
                PROJECTION,
                "username = ? ",
                new String[]{ username },
                "_id ASC"
        );
        if (c == null) {
            Log.e("MeldeRel", "query studypath info error: null cursor");
            return null;
        }

        List<StudyPathInfo> studyPathInfoList = new ArrayList<>();
        if (c.moveToFirst()) {
            for (int i = 0; i < c.getCount(); i++) {
                c.moveToPosition(i);

                StudyPathInfo studyPathInfo = new StudyPathInfo();
                studyPathInfo._id = Long.valueOf(c.getString(0));
                studyPathInfo.username = c.getString(1);
                studyPathInfo.appname = c.getString(2);
                studyPathInfo.packagename = c.getString(3);
                studyPathInfo.date = c.getString(4);
                studyPathInfo.todayruntime = c.getLong(5);

                studyPathInfoList.add(studyPathInfo);
            }
        }

        c.close();
        return studyPathInfoList;
    }

    /**
     * query package name list
     * @param username username
     * @return list package name or null
     */
    public synchronized List<String> queryPackageNameList(String username) {
        // Null here means the resolver or cursor was unavailable, and that null is passed on. An
        // empty list gives an empty package list.
        List<StudyPathInfo> studyPathInfoList = query(username);
        if (studyPathInfoList ==  null) {
            return null;
        }

        // The set filters repeats while the list keeps first-seen order; rows for packages a, b, a
        // in _id order give [a, b].
        Set<String> packagenameSet = new HashSet<>();
        List<String> packagenameList = new ArrayList<String>();
        for (StudyPathInfo studyPathInfo : studyPathInfoList) {
            if (!packagenameSet.contains(studyPathInfo.packagename)) {
                packagenameSet.add(studyPathInfo.packagename);
                packagenameList.add(studyPathInfo.packagename);
            }
        }
        return packagenameList;
    }

    /**
     * insert new record to table
     * @param studyPathInfo runtime info
     */
    public synchronized void insert(StudyPathInfo studyPathInfo) {
        if (mContentResolver == null) {
            Log.e("MeldeRel", "insert studypath info error: null contentresolver");
        } else {
            ContentValues values = new ContentValues();
            values.put("username",
                    studyPathInfo.username);
            values.put("appname",
                    studyPathInfo.appname);
            values.put("packagename",
                    studyPathInfo.packagename);
            values.put("date",
                    studyPathInfo.date);
            values.put("todayruntime",
                    studyPathInfo.todayruntime);
            // No check is made for an existing row with the same triple before inserting. Whether
            // a duplicate is rejected depends on the provider; if it is kept, the three-key query
            // logs the count mismatch and returns the lowest _id.
            mContentResolver.insert(AppRuntimeInfos.AppRuntimeInfo.CONTENT_URI, values);
        }
    }

}
