/*
 * Starts DownloadStatusManageService as soon as the application process is created, so download
 * status is watched whichever screen opens first.
 */
package cn.branoren.keysharexuexijidownload;

import android.app.Application;
import android.content.Intent;

import cn.branoren.keysharexuexijidownload.data.download.DownloadStatusManageService;

/**
 * The application of a learning-machine app that downloads files: it starts the status watcher.
 */
public class XuexijiDownloadApp extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		startService(new Intent(this, DownloadStatusManageService.class));
	}
}
