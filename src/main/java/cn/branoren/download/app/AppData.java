/*
 * Hands the engine the broadcast action strings that the host application's DownloadAppData
 * defines: notification click, removal of a success notification, and a download that has just
 * succeeded.
 */
package cn.branoren.download.app;

import cn.branoren.app.DownloadAppData;

/**
 * Hands the engine the actions of the application it is built into.
 */
public class AppData {

	public static String initNotificationClickAction() {
		return DownloadAppData.ACTION_NOTIFICATION_CLICK;
	}

	public static String initNotificationRemoveAction() {
		return DownloadAppData.ACTION_NOTIFICATION_SUCCESS_REMOVE;
	}

	public static String initSuccessAction() {
		return DownloadAppData.ACTION_DOWNLOAD_JUST_SUCCESS;
	}
}
