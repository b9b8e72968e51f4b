/*
 * Carries one user's runtime history for one package in a form sent over the network: an outer
 * object holds packagename and username, and a Data object holds appname plus a list of date and
 * runtime pairs. toString writes JSON by hand, embedding Data as a quoted JSON string, and
 * fromString parses exactly that layout back. The static query methods build instances from
 * StudyPathInfoHelper rows, one RuntimeData per stored row, and getTotalRuntime sums those
 * runtimes.
 */
package com.fenlezo.qita.guiji.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * app runtime class for network transmission.
 *
 */
public class StudyPathInfoNetworkData {
    public String packagename;
    public String username;

    /**
     * Allocated with the outer object, so callers can fill data and its list without a null check.
     */
    public Data data = new Data();

    public static final String PACKAGENAME = "packagename";
    public static final String USERNAME = "username";
    public static final String DATA = "data";

    public class Data {
        public String appname;
        public List<RuntimeData> runtimedatalist = new ArrayList<>();

        public static final String APPNAME = "appname";
        public static final String RUNTIMEDATALIST = "runtimedatalist";

        @Override
        public String toString() {
            // Produces {"appname":..., "runtimedatalist":[...]}, using each element's own toString
            // and a comma only between elements, so an empty list gives [].
            StringBuilder jsonStringBuilder = new StringBuilder();

            jsonStringBuilder.append("{");
            jsonStringBuilder.append("\"").append(APPNAME).append("\":").
                    append(JSONObject.quote(appname)).append(", ");

            jsonStringBuilder.append("\"").append(RUNTIMEDATALIST).append("\":");
            jsonStringBuilder.append("[");
            for (int i = 0; i < runtimedatalist.size(); i++) {
                jsonStringBuilder.append(runtimedatalist.get(i).toString());
                if (i != runtimedatalist.size() - 1) {
                    jsonStringBuilder.append(", ");
                }
            }
            jsonStringBuilder.append("]");
            jsonStringBuilder.append("}");

            return jsonStringBuilder.toString();
        }
    }

    /**
     * Non-static inner class, so every instance is created through an outer object, as in
     * studyPathInfoNetworkData.new RuntimeData(...).
     */
    public class RuntimeData {
        public String date;
        /**
         * Held as text: getTotalRuntime parses it, and the JSON form always writes it as a quoted
         * string.
         */
        public String runtime;

        public static final String DATE = "date";
        public static final String RUNTIME = "runtime";

        public RuntimeData(String date, String runtime) {
            this.date = date;
            this.runtime = runtime;
        }

        @Override
        public String toString() {
            StringBuilder jsonStringBuilder = new StringBuilder();

            jsonStringBuilder.append("{");
            jsonStringBuilder.append("\"").append(DATE).append("\":").
                    append(JSONObject.quote(date)).append(", ");
            // String.valueOf returns the string unchanged, except that a null runtime becomes the
            // text "null".
            jsonStringBuilder.append("\"").append(RUNTIME).append("\":").
                    append(JSONObject.quote(String.valueOf(runtime)));
            jsonStringBuilder.append("}");

            return jsonStringBuilder.toString();
        }
    }

    @Override
    public String toString() {
        StringBuilder jsonStringBuilder = new StringBuilder();

        jsonStringBuilder.append("{");
        jsonStringBuilder.append("\"").append(PACKAGENAME).append("\":").
                append(JSONObject.quote(packagename)).append(", ");
        jsonStringBuilder.append("\"").append(USERNAME).append("\":").
                append(JSONObject.quote(username)).append(", ");

        // Data is serialized first and then quoted, so the outer JSON carries data as a string
        // value, for example "data":"{\"appname\":\"x\", ...}", not as a nested object; fromString
        // depends on this.
        jsonStringBuilder.append("\"").append(DATA).append("\":").
                append(JSONObject.quote(data.toString()));
        jsonStringBuilder.append("}");

        return jsonStringBuilder.toString();
    }

    /**
     * calculate total run time.
     * @return total run time
     */
    public long getTotalRuntime() {
        // Adds up each runtime parsed as a long. An entry that cannot be parsed, including null,
        // is skipped after printing its stack trace; runtimes "30", "x" and "12" give 42.
        long totalRuntime = 0;
        for (RuntimeData runtimeData : data.runtimedatalist) {
            try {
                totalRuntime += Long.valueOf(runtimeData.runtime);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return totalRuntime;
    }

    /**
     * parse from json string.
     * @param jsonString jsonstring
     * @return this instance or null if something goes wrong.
     */
    public static StudyPathInfoNetworkData fromString(String jsonString) {
        StudyPathInfoNetworkData studyPathInfoNetworkData = new StudyPathInfoNetworkData();

        try {
            // A missing key or malformed text throws JSONException, caught below, so the whole
            // call returns null rather than a partly filled object.
            JSONObject jsonObject = new JSONObject(jsonString);
            studyPathInfoNetworkData.packagename = jsonObject.getString(PACKAGENAME);
            studyPathInfoNetworkData.username = jsonObject.getString(USERNAME);

            // data and runtimedatalist are read as text and parsed again, matching toString, which
            // writes data as a quoted JSON string.
            JSONObject dataJsonObject = new JSONObject(jsonObject.getString(DATA));
            studyPathInfoNetworkData.data.appname = dataJsonObject.getString(Data.APPNAME);
            JSONArray runtimedatalistJsonArray =
                    new JSONArray(dataJsonObject.getString(Data.RUNTIMEDATALIST));

            for (int i = 0; i < runtimedatalistJsonArray.length(); i++) {
                JSONObject runtimedataJsonObject =
                        new JSONObject(runtimedatalistJsonArray.getString(i));
                // Created with empty strings, then both fields are set from the JSON before the
                // entry is added.
                RuntimeData runtimeData = studyPathInfoNetworkData.new RuntimeData("", "");

                runtimeData.date = runtimedataJsonObject.getString(RuntimeData.DATE);
                runtimeData.runtime = runtimedataJsonObject.getString(RuntimeData.RUNTIME);

                studyPathInfoNetworkData.data.runtimedatalist.add(runtimeData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return studyPathInfoNetworkData;
    }

    /**
     * query from database.
     * @param context context
     * @param username username
     * @param packagename packagename
     * @return new instance from database
     */
    public static StudyPathInfoNetworkData query(Context context,
                                                 String username, String packagename) {
        StudyPathInfoHelper studyPathInfoHelper = new StudyPathInfoHelper(context);
        // A user and package with no rows still gives an instance with an empty runtime list. Null
        // comes back only when the helper itself returned null.
        List<StudyPathInfo> studyPathInfoList = studyPathInfoHelper.query(username, packagename);
        if (studyPathInfoList == null) {
            return null;
        } else {
            StudyPathInfoNetworkData studyPathInfoNetworkData = new StudyPathInfoNetworkData();
            studyPathInfoNetworkData.username = username;
            studyPathInfoNetworkData.packagename = packagename;

            for (StudyPathInfo studyPathInfo : studyPathInfoList) {
                // appname is overwritten on every row, so the last row in _id order supplies it;
                // with no rows it stays null.
                studyPathInfoNetworkData.data.appname = studyPathInfo.appname;
                // Each stored row becomes one RuntimeData, with todayruntime converted to its
                // decimal text.
                studyPathInfoNetworkData.data.runtimedatalist.add(
                        studyPathInfoNetworkData.new RuntimeData(
                                studyPathInfo.date,
                                String.valueOf(studyPathInfo.todayruntime)
                        )
                );
            }
            return studyPathInfoNetworkData;
        }
    }

    /**
     * query from database and containes all packages
     * @param context context
     * @param username username
     * @return list
     */
    public static List<StudyPathInfoNetworkData> query(Context context,
                                            String username) {
        // Makes one query for the distinct packages, then one more query per package, each through
        // its own helper instance.
        StudyPathInfoHelper studyPathInfoHelper = new StudyPathInfoHelper(context);
        List<String> packagenameList = studyPathInfoHelper.queryPackageNameList(username);
        if (packagenameList == null) {
            return null;
        }

        List<StudyPathInfoNetworkData> list = new ArrayList<>();
        // Package order follows queryPackageNameList, that is, first appearance by _id. A package
        // whose query returns null is left out rather than failing the whole list.
        for (String packagename : packagenameList) {
            StudyPathInfoNetworkData studyPathInfoNetworkData =
                    StudyPathInfoNetworkData.query(context, username, packagename);
            if (studyPathInfoNetworkData != null) {
                list.add(studyPathInfoNetworkData);
            }
        }

        return list;
    }

}
