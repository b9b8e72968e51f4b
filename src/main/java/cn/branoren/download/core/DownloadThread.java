/*
 * Runs one download on its own thread. run marks the row running and calls transfer until it
 * returns or the retries run out. It then either finishes the file or writes the final status.
 * transfer makes one HTTP attempt; receive streams the body into the temp file, writes progress to
 * the provider and rechecks the row, so a pause or delete ends the work with STOPPED. Whatever the
 * outcome, the thread clears mActive and asks the service for a new pass.
 */
package cn.branoren.download.core;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import cn.branoren.download.config.DownloadToolsConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Transfers one download over HTTP into its temp file and renames it to its final name when it is
 * complete. A row that is paused, resumed or deleted while this runs stops it and keeps its status.
 */
class DownloadThread extends Thread {

	/** the transfer was stopped from outside; the row's status is left as it is */
	private static final int STOPPED = -1;

	private final DownloadService mService;
	private final Context mContext;
	private final DownloadInfo mInfo;
	private final Uri mRowUri;

	/** a failure that is tried again after a delay, the status it ends with when no try is left */
	private static class RetryException extends Exception {
		final int mStatus;
		/** the server's Retry-After in seconds, or -1 */
		final long mRetryAfter;

		RetryException(int status, long retryAfter) {
			mStatus = status;
			mRetryAfter = retryAfter;
		}
	}

	DownloadThread(DownloadService service, DownloadInfo info) {
		super("Download " + info.mId);
		mService = service;
		mContext = service.getApplicationContext();
		mInfo = info;
		mRowUri = ContentUris.withAppendedId(Downloads.ALL_DOWNLOADS_CONTENT_URI, info.mId);
	}

	@Override
	public void run() {
		try {
			setStatus(Downloads.STATUS_RUNNING);
			int status;
			// Counts failures that can be retried. Once the count exceeds MAX_RETRIES, the
			// download gives up with the status of the last failure.
			int failed = 0;
			while (true) {
				try {
					status = transfer();
					break;
				} catch (RetryException e) {
					status = e.mStatus;
					if (++failed > DownloadToolsConfiguration.MAX_RETRIES) {
						break;
					}
					// Without Retry-After, the delay in seconds doubles from RETRY_FIRST_DELAY:
					// the first failure waits one delay, the second two, the third four. A value
					// from the server is clamped between MIN_RETRY_AFTER and MAX_RETRY_AFTER.
					long delay = e.mRetryAfter < 0 ? (long) DownloadToolsConfiguration.RETRY_FIRST_DELAY << (failed - 1)
							: Math.max(DownloadToolsConfiguration.MIN_RETRY_AFTER, Math.min(DownloadToolsConfiguration.MAX_RETRY_AFTER, e.mRetryAfter));
					// While the thread sleeps, the row shows waiting-to-retry. A pause, delete or
					// other status change during the wait is noticed afterwards and ends the
					// thread without overwriting that status.
					setStatus(Downloads.STATUS_WAITING_TO_RETRY);
					Thread.sleep(delay * 1000);
					if (readStatus() != Downloads.STATUS_WAITING_TO_RETRY) {
						status = STOPPED;
						break;
					}
					setStatus(Downloads.STATUS_RUNNING);
				}
			}
			// Only success renames the file. A failure status is stored as it is, and STOPPED
			// leaves the row untouched.
			if (status == Downloads.STATUS_SUCCESS) {
				finish();
			} else if (status != STOPPED) {
				setStatus(status);
			}
		} catch (InterruptedException e) {
			// the service is going away; the row stays as it is
		} finally {
			// Runs on every exit, so the service sees a free slot, and a deleted row that this
			// thread held can be removed in the next pass.
			mInfo.mActive = false;
			mService.updateFromProvider();
		}
	}

	/**
	 * One try: follows redirects, resumes a partial temp file with a Range request, and returns the
	 * final status or STOPPED.
	 */
	private int transfer() throws RetryException {
		// Partial data lives beside the final path, with TEMP_FILE_EXTENTION appended. Its length
		// is the offset the download resumes from.
		File temp = new File(mInfo.mFileName + DownloadToolsConfiguration.TEMP_FILE_EXTENTION);
		URL url;
		HttpURLConnection conn = null;
		try {
			url = new URL(mInfo.mUri);
			for (int redirects = 0;; redirects++) {
				conn = (HttpURLConnection) url.openConnection();
				// Redirects are followed by hand, so their count stays within MAX_REDIRECTS and
				// the Range header goes out on every hop.
				conn.setInstanceFollowRedirects(false);
				conn.setConnectTimeout(20000);
				conn.setReadTimeout(20000);
				conn.setRequestProperty("User-Agent", DownloadToolsConfiguration.DEFAULT_USER_AGENT);
				long have = temp.length();
				// Range resumes after the bytes already on disk; for example, a 4096-byte temp
				// file sends bytes=4096-. If-Range with the saved ETag makes the server answer 200
				// with the whole file if it has changed.
				if (have > 0) {
					conn.setRequestProperty("Range", "bytes=" + have + "-");
					if (mInfo.mETag != null) {
						conn.setRequestProperty("If-Range", mInfo.mETag);
					}
				}
				int code = conn.getResponseCode();
				String location = conn.getHeaderField("Location");
				// A 3xx with a Location header is resolved against the current URL, so relative
				// locations work. A 3xx without one falls through and ends as 494.
				if (code >= 300 && code < 400 && location != null) {
					if (redirects >= DownloadToolsConfiguration.MAX_REDIRECTS) {
						return Downloads.STATUS_TOO_MANY_REDIRECTS;
					}
					url = new URL(url, location);
					conn.disconnect();
					continue;
				}
				if (code == HttpURLConnection.HTTP_UNAVAILABLE) {
					String retryAfter = conn.getHeaderField("Retry-After");
					// 503 is retried using the server's numeric Retry-After. A non-numeric value
					// throws NumberFormatException and is retried as a data error with the default
					// delay.
					throw new RetryException(code, retryAfter == null ? -1 : Long.parseLong(retryAfter.trim()));
				}
				// 200 means the server sent the whole file, so writing restarts from zero and the
				// file stream overwrites the stale temp file. 206 appends at the current length.
				// Any other code ends the download: 4xx and 5xx are kept as the status, and
				// anything else becomes 494.
				if (code == HttpURLConnection.HTTP_OK) {
					have = 0;
				} else if (code != HttpURLConnection.HTTP_PARTIAL) {
					return code >= 400 && code < 600 ? code : Downloads.STATUS_UNHANDLED_HTTP_CODE;
				}
				return receive(conn, temp, have);
			}
		} catch (IOException | NumberFormatException e) {
			throw new RetryException(Downloads.STATUS_HTTP_DATA_ERROR, -1);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Writes the body after the first have bytes of temp, keeping the provider's progress current. */
	private int receive(HttpURLConnection conn, File temp, long have) throws IOException {
		// total is the full file size: the bytes kept plus the body length, or -1 when the server
		// sends no length. Example: 4096 bytes kept and a 6000-byte 206 body give 10096.
		long length = conn.getContentLengthLong();
		long total = length < 0 ? -1 : have + length;
		// The reply's ETag, or null, replaces the saved one and is stored for the next resume.
		mInfo.mETag = conn.getHeaderField("ETag");
		ContentValues values = new ContentValues();
		values.put(Downloads.COLUMN_TOTAL_BYTES, total);
		values.put(Downloads.COLUMN_CURRENT_BYTES, have);
		values.put(Downloads.COLUMN_ETAG, mInfo.mETag);
		update(values);

		temp.getParentFile().mkdirs();
		long current = have;
		long lastBytes = have;
		long lastTime = System.currentTimeMillis();
		try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(temp, have > 0)) {
			byte[] buffer = new byte[DownloadToolsConfiguration.BUFFER_SIZE];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				current += n;
				// paused or deleted, as DownloadService last read the row
				if (mInfo.mDeleted || mInfo.mStatus == Downloads.STATUS_PAUSED_BY_APP) {
					return STOPPED;
				}
				long now = System.currentTimeMillis();
				// Progress is written only after at least MIN_PROGRESS_STEP more bytes and
				// MIN_PROGRESS_TIME ms since the last write, which limits provider updates. The
				// row is then reread, so a status change the service has not yet copied into mInfo
				// also stops the transfer.
				if (current - lastBytes >= DownloadToolsConfiguration.MIN_PROGRESS_STEP
						&& now - lastTime >= DownloadToolsConfiguration.MIN_PROGRESS_TIME) {
					lastBytes = current;
					lastTime = now;
					setCurrentBytes(current);
					if (readStatus() != Downloads.STATUS_RUNNING) {
						return STOPPED;
					}
				}
			}
		} finally {
			// Runs on every exit, stops and failures included, so the row records the bytes on
			// disk for a later resume.
			setCurrentBytes(current);
		}
		// A body that ends before the announced size counts as a retryable error. The temp file
		// keeps what arrived, and the next try resumes from there.
		if (total >= 0 && current != total) {
			throw new IOException("ended at " + current + " of " + total + " bytes");
		}
		return Downloads.STATUS_SUCCESS;
	}

	/** Renames the temp file to the final name, marks the row done and announces it. */
	private void finish() {
		File file = new File(mInfo.mFileName);
		new File(mInfo.mFileName + DownloadToolsConfiguration.TEMP_FILE_EXTENTION).renameTo(file);
		ContentValues values = new ContentValues();
		values.put(Downloads.COLUMN_STATUS, Downloads.STATUS_SUCCESS);
		// Both sizes are read from the file at the final path, so current and total always agree
		// on success.
		values.put(Downloads.COLUMN_CURRENT_BYTES, file.length());
		values.put(Downloads.COLUMN_TOTAL_BYTES, file.length());
		values.put(Downloads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
		update(values);
		// The broadcast carries the download id under KEY_ID.
		Intent intent = new Intent(DownloadToolsConfiguration.ACTION_DOWNLOAD_JUST_SUCCESS);
		intent.putExtra(DownloadToolsConfiguration.KEY_ID, mInfo.mId);
		mContext.sendBroadcast(intent);
	}

	/** The row's status, or -1 when the row is gone or marked deleted. */
	private int readStatus() {
		Cursor cursor = mContext.getContentResolver().query(mRowUri,
				new String[] { Downloads.COLUMN_STATUS, Downloads.COLUMN_DELETED }, null, null, null);
		if (cursor == null) {
			return -1;
		}
		try {
			// Column 1 is the deleted flag. A missing row, or one marked deleted, gives -1, which
			// callers treat like any status other than the one they expect.
			return cursor.moveToFirst() && cursor.getInt(1) != 1 ? cursor.getInt(0) : -1;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Every status write also stamps lastmod, which trimDatabase uses to find the oldest finished
	 * rows.
	 */
	private void setStatus(int status) {
		ContentValues values = new ContentValues();
		values.put(Downloads.COLUMN_STATUS, status);
		values.put(Downloads.COLUMN_LAST_MODIFICATION, System.currentTimeMillis());
		update(values);
	}

	private void setCurrentBytes(long current) {
		ContentValues values = new ContentValues();
		values.put(Downloads.COLUMN_CURRENT_BYTES, current);
		update(values);
	}

	/**
	 * Every write goes to the row URI. The provider then notifies the table URI, so even progress
	 * writes start another DownloadService pass.
	 */
	private void update(ContentValues values) {
		mContext.getContentResolver().update(mRowUri, values, null, null);
	}
}
