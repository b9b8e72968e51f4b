/*
 * Builds and enqueues Volley requests: GET requests whose response is parsed as JSON, and POST
 * requests whose response is returned as a string. Each method applies the application's default
 * retry policy, sets the tag when one is given, and adds the request to the queue from
 * MainApplication, so results reach the caller's listeners.
 */
package cn.branoren.data;

import cn.branoren.inlearning.yinbiao.hd.MainApplication;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyHelper {

	private static final String TAG = "VolleyHelper";

	public static void addGetRequest(String url, JSONObject jsonRequest,
			Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Object tag) {
		// A null url or listener drops the request silently, and no error callback fires.
		if (url == null || listener == null) {
			return;
		}
		JsonObjectRequest jsonObjRequest = new JsonObjectRequest(
				Request.Method.GET, url, jsonRequest, listener, errorListener);
		jsonObjRequest
				.setRetryPolicy(MainApplication.getDefaultRetryPolicy());

		// Tagged requests can be cancelled together through the queue's cancelAll(tag).
		if (tag != null) {
			jsonObjRequest.setTag(tag);
		}
		MainApplication.getVolleyQueue().add(jsonObjRequest);
	}

	public static void addPostRequest(String url,
			final JSONObject parameters,
			Response.Listener<String> listener,
			Response.ErrorListener errorListener, Object tag) {
		if (url == null || listener == null) {
			return;
		}
		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				url, listener, errorListener) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> mapParameters = new HashMap<String, String>();
				// 参数格式转换
				if (parameters != null) {
					Iterator<String> iterator = parameters.keys();
					while (iterator.hasNext()) {
						String key = iterator.next();
						try {
							String value = parameters.getString(key);
							mapParameters.put(key, value);
						} catch (JSONException e) {
						}
					}
				}
				return mapParameters;
			}
		};
		stringRequest
				.setRetryPolicy(MainApplication.getDefaultRetryPolicy());
		if (tag != null) {
			stringRequest.setTag(tag);
		}
		MainApplication.getVolleyQueue().add(stringRequest);
	}

}
