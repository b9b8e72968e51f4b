/*
 * Callback pair for AppInfoListLoader: one method receives the parsed list, the other any network
 * or parse failure, each with the request's tag.
 */
package cn.branoren.data;

import com.android.volley.VolleyError;

import java.io.IOException;
import java.util.List;

/**
 * Receives the recommended app list on the main thread.
 */
public interface AppListLoadListener {

	public void onAppListReturn(List<AppInfoEntity> apps, Object tag) throws IOException;

	public void onExceptionReturn(VolleyError error, Object tag);
}
