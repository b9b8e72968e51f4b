/*
 * Keeps the download table and the running transfers in step. Every provider change and every
 * start command asks for a pass. Passes run one after another on a single worker thread, and each
 * rebuilds the id map from the table, feeds waiting rows to the shared DownloadStrategyUtil, and
 * starts DownloadThreads in the queue's order. Each DownloadThread requests a pass when it ends,
 * which is how a freed slot gets filled. The resulting status map is posted to the main thread.
 */
package cn.branoren.download.core;

import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import cn.branoren.download.applicationstatus.DownloadStatusData;
import cn.branoren.download.applicationstatus.DownloadStatusInfo;
import cn.branoren.download.config.DownloadToolsConfiguration;
import cn.branoren.download.utils.DownloadStrategyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Follows the download table: runs at most MAX_DOWNLOAD_TASKS transfers at once, keeps the others
 * waiting in downloadStrategyUtil with status 189, removes deleted records, keeps at most
 * MAX_DOWNLOADS records, and hands the id-keyed status map to DownloadStatusData after each pass.
 */
public class DownloadService extends Service {

	/**
	 * Records from the previous pass, keyed by id. The same DownloadInfo object is reused across
	 * passes, so mActive and the object a DownloadThread holds stay shared with this map.
	 */
	private final Map<Long, DownloadInfo> mDownloads = new HashMap<Long, DownloadInfo>();
	private Handler mHandler;
	private ContentObserver mObserver;
	private Thread mUpdateThread;
	/**
	 * Guarded by this. Set by every request and cleared by the worker before each pass, so
	 * requests that arrive during a pass cause exactly one more pass, never a lost or parallel
	 * one.
	 */
	private boolean mPendingUpdate;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Observer callbacks and the posted status map both run on the main looper.
		mHandler = new Handler(Looper.getMainLooper());
		mObserver = new ContentObserver(mHandler) {
			@Override
			public void onChange(boolean selfChange) {
				updateFromProvider();
			}
		};
		// Passing true also delivers changes on row URIs below the table URI.
		getContentResolver().registerContentObserver(Downloads.ALL_DOWNLOADS_CONTENT_URI, true, mObserver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		updateFromProvider();
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		getContentResolver().unregisterContentObserver(mObserver);
		super.onDestroy();
	}

	/** Asks for a pass over the table; passes run one at a time on their own thread. */
	synchronized void updateFromProvider() {
		mPendingUpdate = true;
		if (mUpdateThread == null) {
			mUpdateThread = new Thread("DownloadService update") {
				@Override
				public void run() {
					while (true) {
						// The pending check and the reset of mUpdateThread use the same lock as
						// updateFromProvider. A request is therefore either seen by this loop or
						// starts a new thread; none is dropped.
						synchronized (DownloadService.this) {
							if (!mPendingUpdate) {
								mUpdateThread = null;
								return;
							}
							mPendingUpdate = false;
						}
						updateDownloads();
					}
				}
			};
			mUpdateThread.start();
		}
	}

	private void updateDownloads() {
		ContentResolver resolver = getContentResolver();
		DownloadStrategyUtil queue = DownloadToolsConfiguration.downloadStrategyUtil;
		// Ascending id order hands older rows to the queue first.
		Cursor cursor = resolver.query(Downloads.ALL_DOWNLOADS_CONTENT_URI, null, null, null, Downloads._ID + " ASC");
		if (cursor == null) {
			return;
		}
		Map<Long, DownloadInfo> seen = new HashMap<Long, DownloadInfo>();
		List<DownloadInfo> waiting = new ArrayList<DownloadInfo>();
		int active = 0;
		try {
			while (cursor.moveToNext()) {
				long id = cursor.getLong(cursor.getColumnIndexOrThrow(Downloads._ID));
				// Removing each row's record as it is read leaves in mDownloads only records whose
				// rows have left the table; those are dequeued after the loop.
				DownloadInfo info = mDownloads.remove(id);
				if (info == null) {
					info = new DownloadInfo();
				}
				// This overwrites mStatus and mDeleted on the shared object, which is how a pause
				// or delete reaches a running thread's checks.
				info.readFrom(cursor);
				seen.put(id, info);
				// A record whose thread still runs counts toward the limit, whatever its stored
				// status.
				if (info.mActive) {
					active++;
				} else if (!info.mDeleted && (info.mStatus == Downloads.STATUS_PENDING || info.mStatus == Downloads.STATUS_WAITING_IN_QUEUE)) {
					queue.add(id, info);
					waiting.add(info);
					continue;
				}
				queue.remove(id, info);
			}
		} finally {
			cursor.close();
		}
		// records that left the table
		for (DownloadInfo gone : mDownloads.values()) {
			queue.remove(gone.mId, gone);
		}
		mDownloads.clear();
		mDownloads.putAll(seen);

		// start waiting downloads in the queue's order while slots are free
		boolean started = true;
		// Each round walks the waiting list once and starts whichever record the queue has first.
		// Rounds repeat while one of them started something and a slot is free. Example: with two
		// free slots and waiting ids 5 then 3, where the queue puts 3 first, round one skips 5 and
		// starts 3, and round two starts 5.
		while (started && active < DownloadToolsConfiguration.MAX_DOWNLOAD_TASKS) {
			started = false;
			for (Iterator<DownloadInfo> it = waiting.iterator(); it.hasNext() && active < DownloadToolsConfiguration.MAX_DOWNLOAD_TASKS;) {
				DownloadInfo info = it.next();
				if (queue.isEqualsToFirst(info.mId, info)) {
					queue.removeNext();
					it.remove();
					// mActive is set before the thread starts so later passes count it as busy;
					// DownloadThread clears it when it ends.
					info.mActive = true;
					info.mStatus = Downloads.STATUS_RUNNING;
					new DownloadThread(this, info).start();
					active++;
					started = true;
				}
			}
		}
		// Rows still waiting move from 190 to 189 in the table. That write notifies the observer
		// and causes one more pass, in which these rows already read 189 and are not written
		// again.
		for (DownloadInfo info : waiting) {
			if (info.mStatus == Downloads.STATUS_PENDING) {
				info.mStatus = Downloads.STATUS_WAITING_IN_QUEUE;
				setStatus(resolver, info.mId, Downloads.STATUS_WAITING_IN_QUEUE);
			}
		}

		final Map<Long, DownloadStatusInfo> statusMap = new HashMap<Long, DownloadStatusInfo>();
		for (DownloadInfo info : seen.values()) {
			statusMap.put(info.mId, info.toStatusInfo());
			// Deleted rows are removed only when no thread uses them. An active one is reported
			// once more and removed in the pass its thread requests when it ends.
			if (info.mDeleted && !info.mActive) {
				mDownloads.remove(info.mId);
				resolver.delete(ContentUris.withAppendedId(Downloads.ALL_DOWNLOADS_CONTENT_URI, info.mId), null, null);
			}
		}
		// excess is the record count after deletions minus MAX_DOWNLOADS, and zero or less does
		// nothing. Example: 105 records against a limit of 100 trims five rows.
		trimDatabase(resolver, mDownloads.size() - DownloadToolsConfiguration.MAX_DOWNLOADS);
		// The map is built on the worker thread and handed to DownloadStatusData on the main
		// thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				DownloadStatusData.getInstance().onDownloadStatusChange(statusMap);
			}
		});
	}

	/** Removes the given number of finished records, oldest first. */
	private void trimDatabase(ContentResolver resolver, int excess) {
		if (excess <= 0) {
			return;
		}
		// status >= 200 selects success and every failure code, so rows that still wait or run
		// (189 to 194) are never trimmed. The oldest lastmod goes first.
		Cursor cursor = resolver.query(Downloads.ALL_DOWNLOADS_CONTENT_URI, new String[] { Downloads._ID },
				Downloads.COLUMN_STATUS + " >= ?", new String[] { String.valueOf(Downloads.STATUS_SUCCESS) },
				Downloads.COLUMN_LAST_MODIFICATION + " ASC");
		if (cursor == null) {
			return;
		}
		try {
			// Stops early when there are fewer finished rows than the excess.
			while (excess-- > 0 && cursor.moveToNext()) {
				resolver.delete(ContentUris.withAppendedId(Downloads.ALL_DOWNLOADS_CONTENT_URI, cursor.getLong(0)), null, null);
			}
		} finally {
			cursor.close();
		}
	}

	/**
	 * Updates one row through its row URI. The provider then notifies the table URI, so this write
	 * also requests a pass.
	 */
	private static void setStatus(ContentResolver resolver, long id, int status) {
		ContentValues values = new ContentValues();
		values.put(Downloads.COLUMN_STATUS, status);
		resolver.update(ContentUris.withAppendedId(Downloads.ALL_DOWNLOADS_CONTENT_URI, id), values, null, null);
	}
}
