/*
 * Sends a form-encoded HTTP POST with caller-set timeouts and returns the response body as text.
 * It returns null when the status isn't 200 or when a non-timeout error occurs. Connect and socket
 * timeouts are logged and rethrown, so callers can tell them apart from other failures. Each call
 * makes its own client and shuts it down.
 */
package com.melderel.net.api;

import android.util.Log;

import com.melderel.constant.api.Constant;

import java.net.SocketTimeoutException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 网络服务辅助类
 */
public class NetworkUtil {
	
	/**
	 * 向指定的url发送请求
	 * @param url
	 * @param pairs
	 * @param connectionTimeout 连接超时，单位毫秒
	 * @param socketTimeout socket超时，单位毫秒
	 * @return
	 * @throws ConnectTimeoutException
	 * @throws SocketTimeoutException
	 */
	public static String post(String url, List<NameValuePair> pairs, int connectionTimeout, int socketTimeout) throws ConnectTimeoutException, SocketTimeoutException {
		HttpPost httpRequest;
		UrlEncodedFormEntity entity;
		HttpClient httpClient = null;
		HttpResponse httpResponse;
		// Stays null unless the status is 200, so null is the caller's only sign of a non-200
		// reply or a swallowed error.
		String result = null;
		try {
			httpRequest = new HttpPost(url);
			//初始化表单实例，并按UTF-8编码
			entity = new UrlEncodedFormEntity(pairs, HTTP.UTF_8);
			httpRequest.setEntity(entity);
			httpClient = new DefaultHttpClient();
			// Both values are in milliseconds; HttpClient takes zero as no timeout at all.
			httpClient.getParams().setParameter("http.connection.timeout", connectionTimeout); //连接超时
	        httpClient.getParams().setParameter("http.socket.timeout", socketTimeout);         //socket超时
			httpResponse = httpClient.execute(httpRequest);
			if(httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				//存储结果
                result = EntityUtils.toString(httpResponse.getEntity());
                Log.i(Constant.TAG, url + " result: " + result);
			}
			else  {
				Log.e(Constant.TAG, url + "error: " + httpResponse.getStatusLine().toString());
			} 
		} catch (ConnectTimeoutException e) {
			// The timeout catches come before the general Exception catch, so these exceptions
			// reach the caller instead of becoming a null result.
			Log.e(Constant.TAG, url + " connection timeout");
			throw e;
		} catch (SocketTimeoutException e) {
			Log.e(Constant.TAG, url + " socket timeout");
			throw e;
		}  catch (Exception e) {
			Log.e(Constant.TAG, url + " other exception");
			e.printStackTrace();
		} finally {
			// The client is null only if building the request or entity threw first; otherwise
			// shutdown runs on every path, including after a rethrow.
			if (httpClient != null) {
				httpClient.getConnectionManager().shutdown();
			}
		}
		return result;
	}
}
