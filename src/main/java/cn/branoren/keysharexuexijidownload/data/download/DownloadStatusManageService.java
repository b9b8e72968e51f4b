/*
 * Runs as a started service that mirrors the download database into a map keyed by URL and pushes
 * that map to DownloadStatusData on the main thread. Each start command and each content-observer
 * callback sets mPendingUpdate and starts UpdateThread if none is running. The thread keeps
 * re-querying until it begins a pass with no pending flag, so a burst of changes collapses into a
 * few queries. Each pass adds or updates entries, drops URLs no longer in the database, deletes
 * records of finished downloads whose file is gone, and posts one message to UpdateHandler when
 * anything changed. A receiver for the download-success broadcast runs ProcessFileThread, which
 * unzips and/or encrypts the file using the last start intent's options and then broadcasts
 * completion.
 */
package cn.branoren.keysharexuexijidownload.data.download;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;

import cn.branoren.download.applicationstatus.DownloadStatusInfo;
import cn.branoren.download.core.Downloads;
import cn.branoren.download.utils.CaculateDownloadSpeedUtil;
import cn.branoren.inlearning.yinbiao.hd.Manifest;
import cn.branoren.utils.StringUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 更新下载状态
 */
public class DownloadStatusManageService extends Service {

    /**
     * Records with the same URL share one entry, which keeps the id of the first record seen. A
     * ConcurrentHashMap is used because the worker thread writes the map while the main-thread
     * handler hands it to DownloadStatusData.
     */
    private Map<String, DownloadStatusInfo> mDownloadUrlStateMap = new ConcurrentHashMap<>();
    private UpdateThread mUpdateThread;
    /**
     * 在轮询DownloadManager提供的“database”的数据库时，handle通过消息的方式反馈给主线程
     */
    private Handler mHandler;
    /**
     * Built once in init; it filters every query the worker thread runs.
     */
    private String mSelection;
    /**
     * 下载完成后加密文件所用的扩展名，为null时不加密
     */
    private String mEncryptionFileExtension;
    /**
     * 解压时是否新建文件夹
     */
    private boolean mUnzipToDir;
    /**
     * 下载数据库发生变化时，重新查询下载状态
     */
    private DownloadManagerContentObserver mObserver = new DownloadManagerContentObserver();

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action != null && action.equals(AppPrivateData.DOWNLOAD_SUCCESS_ACTION)) {
                Bundle bundle = intent.getExtras();
                // The broadcast is expected to carry extras holding the download id under "ID".
                long id = bundle.getLong("ID");
                ProcessFileThread thread = new ProcessFileThread(context, id);
                thread.start();
            }
        }
    };
    
    /**
     * 文件解压或加密处理完成后发送的广播
     */
    private final String mActionProcessFileSuccess = AppPrivateData.initCompleteProcessFileAction();
    /**
     * Set from the start intent; it defaults to false, meaning no unzip.
     */
    private boolean mUnzipDownloadFile = false;

    /**
     * 准备查询DownLoadManger的准备属性
     */
    private String[] mProjection = new String[] {
            "_id",
            "status",
            "uri",
            "current_bytes",
            "total_bytes",
            "title"
    };
    
    /**
     * These indexes must match the column order in mProjection.
     */
    private int mIdCOLUMNID = 0;
    private int mStatusCOLUMNID = 1;
    private int mUrlCOLUMNID = 2;
    private int mCurrentBytesCOLUMNID = 3;
    private int mTotalBytesCOLUMNID = 4;
    private int mTitleCOLUMNID = 5;
    

    /**
     * Starts true so the thread's first pass runs a query.
     */
    private boolean mPendingUpdate = true;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is used only by starting it; binding returns null.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
        // The handler is created before the observer is registered and the thread is started,
        // because the thread posts to mHandler. Creating it in onCreate ties it to the main
        // thread.
        mHandler = new UpdateHandler(this);
        // 监测下载数据库的变化，变化时重新查询下载状态
        getContentResolver().registerContentObserver(Downloads.ALL_DOWNLOADS_CONTENT_URI, true, mObserver);
        startThreadQuery();
        // The permission argument lets only senders holding SEND_DOWNLOAD_COMPLETED_INTENTS
        // deliver this broadcast.
        registerReceiver(mBroadcastReceiver, new IntentFilter(AppPrivateData.DOWNLOAD_SUCCESS_ACTION),
                Manifest.permission.SEND_DOWNLOAD_COMPLETED_INTENTS, null);
    }

    /**
     * 初始化参数
     */
    private void init() {
        List<String> list = new ArrayList<>();
        list.add("is_visible_in_downloads_ui != '0'");
        list.add("deleted != '1'");
        // Resulting selection: "is_visible_in_downloads_ui != '0' AND deleted != '1'".
        mSelection = StringUtil.joinStrings(" AND ", list);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start intent that has extras replaces the processing options; a key it lacks resets
        // that option to its default.
        getIntentData(intent);
        startUpdateStatus();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 从intent取数据
     * 
     * @param intent
     */
    private void getIntentData(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                mEncryptionFileExtension = bundle.getString("key_encryption", null);
                mUnzipDownloadFile = bundle.getBoolean("key_unzip_after_download", false);
                mUnzipToDir = bundle.getBoolean("key_unzip_create_new_dir", false);
            }
        }
    }

    @Override
    public void onDestroy() {
        getContentResolver().unregisterContentObserver(mObserver);
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    private void startThreadQuery() {
        if (mUpdateThread == null) {
            mUpdateThread = new UpdateThread();
            mUpdateThread.start();
        }
    }

    /**
     * 更新下载状态
     */
    private synchronized void startUpdateStatus() {
        // The flag is set under the same lock the thread uses, so a running thread sees it and
        // runs another pass instead of exiting.
        mPendingUpdate = true;
        startThreadQuery();
    }

    /**
     * The weak reference keeps queued messages from holding a destroyed service in memory.
     */
    private static class UpdateHandler extends Handler {
        WeakReference<DownloadStatusManageService> mService;

        public UpdateHandler(DownloadStatusManageService service) {
            mService = new WeakReference<DownloadStatusManageService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            if (mService != null) {
                DownloadStatusManageService serviceTemp = mService.get();
                if (serviceTemp != null) {
                    DownloadStatusData.getInstance().onDownloadStatusChange(serviceTemp.mDownloadUrlStateMap);
                }
            }
        }
    }

    /**
     * 监测下载数据库的变化
     */
    private class DownloadManagerContentObserver extends ContentObserver {

        public DownloadManagerContentObserver() {
            // The Handler is built while the service object is constructed, on the main thread, so
            // onChange is delivered there.
            super(new Handler());
        }

        @Override
        public void onChange(boolean selfChange) {
            startUpdateStatus();
        }
    }

    /**
     * 通过Cursor查询下载数据库中的下载信息
     */
    private class UpdateThread extends Thread {
        public UpdateThread() {
            super("DownloadState Manage");
        }

        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

            while (true) {
                boolean haveUpdate = false;
                synchronized (DownloadStatusManageService.this) {
                    if (mUpdateThread != this) {
                        throw new IllegalStateException("multiple UpdateThreads in DownloadStateManageService");
                    }
                    // The thread clears itself and exits under the lock that startUpdateStatus
                    // takes, so an update requested after this point starts a fresh thread.
                    if (!mPendingUpdate) {
                        mUpdateThread = null;
                        return;
                    }
                    if (haveUpdate) {
                        mHandler.obtainMessage().sendToTarget();
                    }
                    mPendingUpdate = false;
                }

                // A null cursor just loops; because the flag is already cleared, the next
                // iteration exits unless a new update arrived in the meantime.
                Cursor cursor = getContentResolver().query(Downloads.ALL_DOWNLOADS_CONTENT_URI, mProjection, mSelection, null, null);
                if (cursor == null) {
                    continue;
                }

                // Works on a copy of the keys: each URL found in the cursor is removed from it,
                // and whatever remains is no longer in the database and is dropped after the pass.
                Set<String> urls = new HashSet<String>(mDownloadUrlStateMap.keySet());
                // The speed calculation for every row is bracketed by startCaculate and
                // endCaculate.
                CaculateDownloadSpeedUtil.getInstance().startCaculate();
                for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
                    long downloadId = cursor.getLong(mIdCOLUMNID);
                    int downloadStatus = cursor.getInt(mStatusCOLUMNID);
                    String url = cursor.getString(mUrlCOLUMNID);
                    long currentBytes = cursor.getLong(mCurrentBytesCOLUMNID);
                    long totalBytes = cursor.getLong(mTotalBytesCOLUMNID);
                    String title = cursor.getString(mTitleCOLUMNID);
                    urls.remove(url);
                    DownloadStatusInfo download = mDownloadUrlStateMap.get(url);

                    // mId is set only when the entry is created.
                    if (download == null) {
                        haveUpdate = true;
                        download = new DownloadStatusInfo();
                        download.mId = downloadId;
                        mDownloadUrlStateMap.put(url, download);
                    }

                    // Only status or byte counts mark a change; title and speed are refreshed but
                    // never trigger a notification on their own.
                    if (download.mStatus != downloadStatus
                            || download.mCurrentBytes != currentBytes
                            || download.mTotalBytes != totalBytes) {
                        haveUpdate = true;
                    }
                    download.mStatus = downloadStatus;
                    download.mCurrentBytes = currentBytes;
                    download.mTotalBytes = totalBytes;
                    download.mTitle = title;
                    download.mSpeed = CaculateDownloadSpeedUtil.getInstance().caculateSpeed(DownloadStatusManageService.this, 
                            downloadId, currentBytes, totalBytes, downloadStatus);
                    if (Downloads.isStatusSuccess(downloadStatus)) {
                        String filePathName = DownloadUtil.getInstance(DownloadStatusManageService.this).getFileName(DownloadStatusManageService.this, downloadId);
                        if (filePathName != null) {
                            File file = new File(filePathName);
                            // 已下载完成但文件已不存在时删除下载记录
                            if (!file.exists()) {
                                DownloadUtil.getInstance(DownloadStatusManageService.this).deleteDownload(DownloadStatusManageService.this, downloadId);
                            }
                        }
                    }
                }
                cursor.close();
                CaculateDownloadSpeedUtil.getInstance().endCaculate();
                for (String url : urls) {
                    mDownloadUrlStateMap.remove(url);
                    haveUpdate = true;
                }

                // At most one message is posted per pass, however many rows changed.
                if (haveUpdate) {
                    mHandler.obtainMessage().sendToTarget();
                }
            }
        }
    }
    
    /**
     * 下载完成后对文件进行解压和加密
     */
    private class ProcessFileThread extends Thread {
        private long mDownloadId;
        private Context mContext;
        
        public ProcessFileThread(Context context, long downloadId) {
            mDownloadId = downloadId;
            mContext = context;
        }
        
        @Override
        public void run() {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            // Unzipping runs before encryption. The completion broadcast always follows, carrying
            // the same "ID", even when neither step was enabled.
            if(mUnzipDownloadFile) {
                ProcessFielUtil.unZipFile(mContext, mDownloadId, mUnzipToDir);
            }
            if (mEncryptionFileExtension != null) {
                ProcessFielUtil.encryptFile(mContext, mDownloadId, mEncryptionFileExtension);
            }
            Intent sendIntent = new Intent(mActionProcessFileSuccess);
            Bundle bundle = new Bundle();
            bundle.putLong("ID", mDownloadId);
            sendIntent.putExtras(bundle);
            mContext.sendBroadcast(sendIntent);
        }
    }
}
