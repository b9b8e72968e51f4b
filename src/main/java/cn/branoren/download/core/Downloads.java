/*
 * Names the download table's content URI, its columns, and the status codes that DownloadService,
 * DownloadThread and DownloadProvider share. Statuses below 200 mean a download is still waiting,
 * running or paused. 200 is success. 4xx and 5xx values are failures: either HTTP codes copied
 * from the server or the engine's own 494, 495 and 497. The predicates group these ranges.
 */
package cn.branoren.download.core;

import android.net.Uri;

import cn.branoren.app.DownloadAppData;

/**
 * Contract of the download table: its URI, columns and status codes.
 */
public final class Downloads {

	private Downloads() {
	}

	/**
	 * The authority comes from the host application, so this URI resolves only through a provider
	 * registered under that authority.
	 */
	public static final Uri ALL_DOWNLOADS_CONTENT_URI = Uri.parse("content://" + DownloadAppData.CONTENT_AUTHORITY + "/all_downloads");

	public static final String _ID = "_id";
	public static final String COLUMN_URI = "uri";
	public static final String COLUMN_TITLE = "title";
	/** full path of the finished file */
	public static final String COLUMN_DATA = "_data";
	public static final String COLUMN_STATUS = "status";
	public static final String COLUMN_CURRENT_BYTES = "current_bytes";
	public static final String COLUMN_TOTAL_BYTES = "total_bytes";
	public static final String COLUMN_ETAG = "etag";
	public static final String COLUMN_DELETED = "deleted";
	public static final String COLUMN_IS_VISIBLE_IN_DOWNLOADS_UI = "is_visible_in_downloads_ui";
	public static final String COLUMN_LAST_MODIFICATION = "lastmod";

	/** waiting in the application queue (DownloadToolsConfiguration.downloadStrategyUtil) */
	public static final int STATUS_WAITING_IN_QUEUE = 189;
	public static final int STATUS_PENDING = 190;
	public static final int STATUS_RUNNING = 192;
	public static final int STATUS_PAUSED_BY_APP = 193;
	public static final int STATUS_WAITING_TO_RETRY = 194;
	public static final int STATUS_SUCCESS = 200;
	public static final int STATUS_UNHANDLED_HTTP_CODE = 494;
	public static final int STATUS_HTTP_DATA_ERROR = 495;
	public static final int STATUS_TOO_MANY_REDIRECTS = 497;

	/**
	 * 193 through 196 count as paused, and that range includes waiting to retry (194).
	 */
	public static boolean isStatusPaused(int status) {
		return status >= 193 && status <= 196;
	}

	public static boolean isStatusSuccess(int status) {
		return status >= 200 && status < 300;
	}

	public static boolean isStatusClientError(int status) {
		return status >= 400 && status < 500;
	}

	public static boolean isStatusServerError(int status) {
		return status >= 500 && status < 600;
	}

	/**
	 * Completed means success or any 4xx or 5xx failure, so 494, 495 and 497 count as completed.
	 * 189 to 199 do not.
	 */
	public static boolean isStatusCompleted(int status) {
		return isStatusSuccess(status) || isStatusClientError(status) || isStatusServerError(status);
	}
}
