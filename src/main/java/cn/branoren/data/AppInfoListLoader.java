/*
 * Fetches the recommended app list with one GET request through VolleyHelper and turns the JSON
 * reply into AppInfoEntity objects. Results and failures both go to one AppListLoadListener,
 * always together with the caller's tag. A malformed reply reaches onExceptionReturn wrapped in a
 * VolleyError, the same way a network failure does, so the listener handles both alike.
 */
package cn.branoren.data;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the recommended app list, a JSON object of the form
 * {"apps":[{"id","name","iconUrl","size","packageUrl","packageName"}, ...]}.
 */
public class AppInfoListLoader {

	private static final String TAG = "AppInfoListLoader";

	/**
	 * The tag comes back unchanged in every callback, so one listener can tell apart several
	 * requests in flight.
	 */
	public static void getAppList(String url, final AppListLoadListener listener, final Object tag) {
		VolleyHelper.addGetRequest(url, null, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				try {
					listener.onAppListReturn(parse(response), tag);
				} catch (JSONException e) {
					listener.onExceptionReturn(new VolleyError(e), tag);
				} catch (IOException e) {
					Log.e(TAG, "app list not shown", e);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onExceptionReturn(error, tag);
			}
		}, tag);
	}

	private static List<AppInfoEntity> parse(JSONObject response) throws JSONException {
		JSONArray apps = response.getJSONArray("apps");
		List<AppInfoEntity> list = new ArrayList<AppInfoEntity>();
		for (int i = 0; i < apps.length(); i++) {
			JSONObject app = apps.getJSONObject(i);
			// Every key except iconUrl is required. A missing one throws JSONException and rejects
			// the whole list, while a missing icon URL gives null.
			list.add(new AppInfoEntity(app.getString("id"), app.getString("name"), app.optString("iconUrl", null),
					app.getString("size"), app.getString("packageUrl"), app.getString("packageName")));
		}
		return list;
	}
}
