/*
 * Controls downloads by writing rows of the engine's content provider. startDownload inserts a
 * pending row and returns its id, pause and resume change the status column, and deleteDownload
 * removes the files and flags the row. Start and resume also start DownloadService so the engine
 * picks up the pending row. getFileName reads a row's saved path back for other code, such as
 * ProcessFielUtil.
 */
package cn.branoren.keysharexuexijidownload.data.download;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import cn.branoren.download.config.DownloadToolsConfiguration;
import cn.branoren.download.core.DownloadService;
import cn.branoren.download.core.Downloads;
import cn.branoren.utils.SdCardUtils;

import java.io.File;

/**
 * Starts, pauses, resumes and deletes downloads through the download engine's table.
 */
public class DownloadUtil {

	private static DownloadUtil mInstance;
	private final Context mContext;

	private DownloadUtil(Context context) {
		mContext = context.getApplicationContext();
	}

	public static synchronized DownloadUtil getInstance(Context context) {
		// A new instance is made whenever the caller's application context differs from the one
		// held, so the held context always matches the latest caller.
		if (mInstance == null || mInstance.mContext != context.getApplicationContext()) {
			mInstance = new DownloadUtil(context);
		}
		return mInstance;
	}

	/**
	 * Downloads url into path below the first external storage under fileName, or under
	 * name-N.ext when that name is taken.
	 *
	 * @return the download id
	 */
	public long startDownload(String url, String title, String path, String fileName) {
		File dir = new File(SdCardUtils.getFirstExterPath(), path);
		// Splitting only at a last dot past position 0 keeps a leading-dot name such as ".nomedia"
		// whole, with an empty extension.
		int dot = fileName.lastIndexOf('.');
		String name = dot > 0 ? fileName.substring(0, dot) : fileName;
		String extension = dot > 0 ? fileName.substring(dot) : "";
		File file = new File(dir, fileName);
		// A partial download's temp file also claims a name: if "a.apk" or "a.apk" plus
		// TEMP_FILE_EXTENTION exists, the loop tries "a" + FILENAME_SEQUENCE_SEPARATOR + "1.apk",
		// then 2, and so on.
		for (int i = 1; file.exists() || new File(file.getPath() + DownloadToolsConfiguration.TEMP_FILE_EXTENTION).exists(); i++) {
			file = new File(dir, name + DownloadToolsConfiguration.FILENAME_SEQUENCE_SEPARATOR + i + extension);
		}
		ContentValues values = new ContentValues();
		values.put(Downloads.COLUMN_URI, url);
		values.put(Downloads.COLUMN_TITLE, title);
		values.put(Downloads.COLUMN_DATA, file.getPath());
		values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_PENDING);
		values.put(Downloads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
		Uri row = mContext.getContentResolver().insert(Downloads.ALL_DOWNLOADS_CONTENT_URI, values);
		mContext.startService(new Intent(mContext, DownloadService.class));
		// The id is the last segment of the row URI that the insert returned.
		return ContentUris.parseId(row);
	}

	public void pauseDownload(long id) {
		setStatus(id, Downloads.STATUS_PAUSED_BY_APP);
	}

	public void resumeDownload(long id) {
		setStatus(id, Downloads.STATUS_PENDING);
		mContext.startService(new Intent(mContext, DownloadService.class));
	}

	/** Deletes the downloaded or partial file and marks the record deleted for the engine to remove. */
	public void deleteDownload(Context context, long id) {
		String fileName = getFileName(context, id);
		if (fileName != null) {
			// Both the finished file and a partial temp file are removed before the row is
			// flagged, ignoring whether either existed.
			new File(fileName).delete();
			new File(fileName + DownloadToolsConfiguration.TEMP_FILE_EXTENTION).delete();
		}
		ContentValues values = new ContentValues();
		values.put(Downloads.COLUMN_DELETED, 1);
		context.getContentResolver().update(rowUri(id), values, null, null);
	}

	/** The full path of the download's file, or null when there is no such download. */
	public String getFileName(Context context, long id) {
		Cursor cursor = context.getContentResolver().query(rowUri(id), new String[] { Downloads.COLUMN_DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			// An empty cursor means there is no row for the id; the finally closes the cursor on
			// every path.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	private void setStatus(long id, int status) {
		ContentValues values = new ContentValues();
		values.put(Downloads.COLUMN_STATUS, status);
		mContext.getContentResolver().update(rowUri(id), values, null, null);
	}

	private static Uri rowUri(long id) {
		return ContentUris.withAppendedId(Downloads.ALL_DOWNLOADS_CONTENT_URI, id);
	}
}
