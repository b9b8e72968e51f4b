/*
 * Mutable per-download record. DownloadService refreshes it from a table row on each pass, and a
 * DownloadThread reads and writes it during the transfer. Because the service reuses the same
 * object across passes, a running thread sees pause and delete flags as soon as a pass rereads the
 * row. toStatusInfo copies a snapshot for DownloadStatusData.
 */
package cn.branoren.download.core;

import android.database.Cursor;

import cn.branoren.download.applicationstatus.DownloadStatusInfo;

/**
 * The in-memory record of one download, refreshed from its row by DownloadService. This is what
 * the queue strategies hold.
 */
public class DownloadInfo {
	public long mId;
	public String mUri;
	/** full path of the finished file; the transfer writes it plus TEMP_FILE_EXTENTION */
	public String mFileName;
	public volatile int mStatus;
	public long mCurrentBytes;
	public long mTotalBytes;
	public String mETag;
	public volatile boolean mDeleted;
	/** true while a DownloadThread works on this download */
	public volatile boolean mActive;

	/**
	 * Expects a cursor already positioned on a row that has every listed column;
	 * getColumnIndexOrThrow throws if one is absent. mActive is never touched here, so a running
	 * transfer stays marked across passes. The deleted flag is true only for the stored value 1.
	 */
	void readFrom(Cursor cursor) {
		mId = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads._ID));
		mUri = cursor.getString(cursor.getColumnIndexOrThrow(Downloads.COLUMN_URI));
		mFileName = cursor.getString(cursor.getColumnIndexOrThrow(Downloads.COLUMN_DATA));
		mStatus = cursor.getInt(cursor.getColumnIndexOrThrow(Downloads.COLUMN_STATUS));
		mCurrentBytes = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.COLUMN_CURRENT_BYTES));
		mTotalBytes = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads.COLUMN_TOTAL_BYTES));
		mETag = cursor.getString(cursor.getColumnIndexOrThrow(Downloads.COLUMN_ETAG));
		mDeleted = cursor.getInt(cursor.getColumnIndexOrThrow(Downloads.COLUMN_DELETED)) == 1;
	}

	DownloadStatusInfo toStatusInfo() {
		DownloadStatusInfo info = new DownloadStatusInfo();
		info.mId = mId;
		info.mStatus = mStatus;
		info.mCurrentBytes = mCurrentBytes;
		info.mTotalBytes = mTotalBytes;
		info.mUri = mUri;
		// The deleted flag is passed on as the text "1" or "0", not as a boolean.
		info.mDeleted = mDeleted ? "1" : "0";
		return info;
	}
}
