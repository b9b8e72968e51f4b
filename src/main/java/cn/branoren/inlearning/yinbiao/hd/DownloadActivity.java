/*
 * Shows a list of recommended apps fetched from a server and relabels rows as their downloads
 * change. onCreate asks AppInfoListLoader for the list with this activity as listener, starts
 * DownloadService and registers with the DownloadStatusData singleton. When onAppListReturn
 * delivers the list, the entries become ListViewItem rows in arrayList and only then is the
 * adapter created, so earlier refresh calls find it null and skip. Status callbacks walk buttonMap
 * and refresh the adapter, and onDestroy undoes the observer registration and clears the image
 * caches.
 */
package cn.branoren.inlearning.yinbiao.hd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;

import cn.branoren.data.AppInfoEntity;
import cn.branoren.data.AppInfoListLoader;
import cn.branoren.data.AppListLoadListener;
import cn.branoren.download.applicationstatus.DownloadStatusData;
import cn.branoren.download.applicationstatus.DownloadStatusInfo;
import cn.branoren.download.applicationstatus.DownloadStatusObserver;
import cn.branoren.download.core.DownloadService;
import cn.branoren.download.core.Downloads;

import com.android.volley.VolleyError;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadActivity extends Activity implements AppListLoadListener, DownloadStatusObserver {

	/**
	 * Static, so it is shared by every instance and outlives any one activity; each value is the
	 * download id passed to DownloadStatusData.getDownloadInfo.
	 */
	static Map<ListViewItem, Long> buttonMap = new HashMap<ListViewItem, Long>();
	/* 声明ListView对象 */
	ListView lv;
	/**
	 * setData only appends to this list and never clears it, and the adapter is built on this same
	 * list.
	 */
	ArrayList<ListViewItem> arrayList = new ArrayList<ListViewItem>();
	/* 声明Adapter对象 */
	ListViewAdapter listViewAdapter;
	/**
	 * Stays null until onAppListReturn runs, which is why onDestroy checks it.
	 */
	ImageLoader mImageLoader;
	Intent startServiceIntent;

	private List<AppInfoEntity> mAppList;
	private String TAG = "DownloadActivity";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		/* 指定activity_download为当前界面 */
		setContentView(R.layout.activity_download);
		// Paired with onEventEnd in onDestroy; both use the same event id and label, so change
		// them together.
		StatService.onEventStart(this, "downloadTime", "统计下载页面时长");
		/* 获取布局中使用ListView的id */
		lv = (ListView) findViewById(R.id.down_lv);
		/* 调用loadData()方法请求推荐应用列表 */
		loadData();

		// Started here and again in onResume; calling startService on a running service just
		// delivers another start command.
		startServiceIntent = new Intent(this, DownloadService.class);
		startService(startServiceIntent);

		// Must be matched by unRegisterContentObserver in onDestroy so callbacks stop once the
		// activity is gone.
		DownloadStatusData.getInstance().registerContentObserver(this);

	}

	/* 声明loadData()方法 */
	private void loadData() {
		// Base address is the "recommend_server" preference, or the built-in default when unset,
		// with the path and query appended; a stored base S gives S + "/recommand?tag=yinbiao".
		String url = PreferenceManager.getDefaultSharedPreferences(this).getString("recommend_server", "http://203.0.113.10") + "/recommand?tag=yinbiao";
		// The reply comes back asynchronously through onAppListReturn or onExceptionReturn,
		// carrying TAG as the tag.
		AppInfoListLoader.getAppList(url, this, TAG);
	}

	/* 声明setData()方法 */
	public void setData(List<AppInfoEntity> appEntities) throws IOException {
		for (AppInfoEntity appEntity : appEntities) {
			// Size gets a unit suffix, so a size of 12 becomes "12MB".
			ListViewItem listViewItem = new ListViewItem(appEntity.getmId(), appEntity.getmName(), appEntity.getmIconUrl(), appEntity.getmSize() + "MB",
					appEntity.getmPackageUrl(), appEntity.getmPackageName());
			/* 将获取的数据储存在ListViewItem对象中 */
			/* 将封装好的数据添加到ArrayList当中 */
			arrayList.add(listViewItem);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StatService.onEventEnd(this, "downloadTime", "统计下载页面时长");
		DownloadStatusData.getInstance().unRegisterContentObserver(this);
		if (mImageLoader != null) {
			mImageLoader.clearMemoryCache();
			mImageLoader.clearDiscCache();
		}
		finish();
	}

	@Override
	public void onDownloadStateObserverChange() {
		// Rows whose id has no status info are left as they are; running and paused downloads both
		// get the "下载中" label.
		for (Map.Entry<ListViewItem, Long> entry : buttonMap.entrySet()) {
			DownloadStatusInfo downloadStatusInfo = DownloadStatusData.getInstance().getDownloadInfo(entry.getValue());
			if (downloadStatusInfo != null) {
				if (downloadStatusInfo.mStatus == Downloads.STATUS_RUNNING || Downloads.isStatusPaused(downloadStatusInfo.mStatus)) {
					entry.getKey().setButtonStr("下载中");
				} else if (downloadStatusInfo.mStatus == Downloads.STATUS_SUCCESS) {
					//判断文件删除没有, 文件删除了, 要继续显示下载
					if (downloadStatusInfo.mDeleted.equals("1")) {

					} else {
						continue;
					}
				}
			}
		}
		// Null until the app list has arrived.
		if (listViewAdapter != null) {
			listViewAdapter.notifyDataSetChanged();
		}
	}



	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);

		startServiceIntent = new Intent(this, DownloadService.class);
		startService(startServiceIntent);
		if (listViewAdapter != null) {
			listViewAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onAppListReturn(List<AppInfoEntity> apps, Object tag) throws IOException {
		mAppList = apps;
		// Relies on MainApplication.initImageLoader having initialised the singleton at startup.
		mImageLoader = ImageLoader.getInstance();
		// A null list shows nothing and leaves the adapter null.
		if (mAppList != null) {
			setData(mAppList);
			listViewAdapter = new ListViewAdapter(arrayList, this, mImageLoader);
			/* 将了listViewAdapter添加到ListView当中 */
			lv.setAdapter(listViewAdapter);
		}
	}

	/**
	 * Load errors are ignored, so the list stays empty.
	 */
	@Override
	public void onExceptionReturn(VolleyError error, Object tag) {

	}
}
