/*
 * Turns a file's download state into a button label, and turns a click on that label back into an
 * action: start, pause, resume, retry, delete, or pay first. getDownloadButtonString picks the
 * label by checking, in order, the in-memory paying set, the status record in DownloadStatusData,
 * DownloadedFileCache, a disk probe and the price. performDownload compares the clicked text
 * against the same string resources, so both methods must keep using identical resources. Paid
 * files go through pay, which marks the URL as paying and hands a PayTag to the payment
 * controller; the shared listener clears that mark and, on success, starts the download. Changes
 * to the paying set and deletions call notificate so observers can re-read labels.
 */
package cn.branoren.keysharexuexijidownload.data.download;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import cn.branoren.download.applicationstatus.DownloadStatusInfo;
import cn.branoren.download.config.DownloadToolsConfiguration;
import cn.branoren.download.core.Downloads;
import cn.branoren.download.core.Helpers;
import cn.branoren.keysharexuexijidownload.R;
import cn.branoren.keysharexuexijidownload.cache.DownloadedFileCache;
import cn.branoren.keysharexuexijidownload.data.FileInfo;
import cn.branoren.sdk.account.controller.PayDownloadController;
import cn.branoren.sdk.account.entity.OrderInfoEntity;
import cn.branoren.sdk.account.listener.PayDownloadListener;
import cn.branoren.utils.File.FileOperateUtil;
import cn.branoren.utils.File.FileRegExFilter;
import cn.branoren.utils.MD5;
import cn.branoren.utils.SdCardUtils;
import cn.branoren.utils.StringUtil;
import cn.branoren.utils.SystemUtil;
import cn.branoren.utils.ToastUtil;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 下载事件控制器
 */
public class DownloadControl {

    /**
     * 付费过程中的文件
     */
    private static Set<String> mPayingFile = new HashSet<>();

    /**
     * 获取应该显示的按钮的内容
     * 
     * @param context
     * @param fileInfo
     * @param downloadPath
     * @param downloadedFileIsDir
     * @return
     */
    public static String getDownloadButtonString(Context context, FileInfo fileInfo, String downloadPath,
            boolean downloadedFileIsDir) {
        // An empty label is returned for a null file info or a null URL, and no action in
        // performDownload matches an empty label.
        String showText = "";
        if (fileInfo == null) {
            return showText;
        }

        String url = fileInfo.getFileUrl();
        float price = fileInfo.getPrice();
        if (url == null) {
            Log.e("gzc", "getDownloadButtonString  url 为空");
            return showText;
        }

        // 看是否在付费中,付费中显示付费中
        if (mPayingFile.contains(url)) {
            // The paying check comes first, so a file whose payment is under way shows the paying
            // label even if a record or a file for it already exists.
            return context.getString(R.string.xd_paying);
        }

        // 看是否下载过，下载过显示删除
        DownloadStatusInfo downloadInfo = DownloadStatusData.getInstance().getDownloadInfo(url);
        // With no status record, the label depends on the disk. FileExist gives delete. NotCached
        // triggers checkDownloadedFileExist, which also fills the cache. A cached "not exist"
        // skips the probe and falls through to the price or download label.
        if (downloadInfo == null) {
            DownloadedFileCache.CacheResult result = DownloadedFileCache.getInstance().getCacheResult(url);
            if (result == DownloadedFileCache.CacheResult.FileExist) {
                showText = context.getResources().getString(R.string.xd_delete);
            } else if (result == DownloadedFileCache.CacheResult.NotCached
                    && checkDownloadedFileExist(fileInfo, downloadPath, downloadedFileIsDir)) {
                showText = context.getResources().getString(R.string.xd_delete);
            } else if (price > 0) {
                // 看是否需要付费 显示 xx元
                String priceString = String.format(Locale.US, "%.2f", price);
                // Locale.US makes the decimal separator a dot, e.g. 3.5 becomes "3.50", and that
                // text is then put into the xd_price template.
                String showPrice = context.getString(R.string.xd_price);
                showText = String.format(showPrice, priceString);
            } else {
                showText = context.getResources().getString(R.string.xd_download);
            }
        } else {
            // With a record, the label follows its status: waiting, pending or running give pause;
            // a client or server error gives retry; success gives delete; paused gives continue;
            // any other status gives retry.
            int status = downloadInfo.mStatus;
            if (status == Downloads.STATUS_WAITING_IN_QUEUE) {
                showText = context.getResources().getString(R.string.xd_pause);
            } else if (Downloads.isStatusClientError(status) || Downloads.isStatusServerError(status)) {
                // 显示重试按钮
                showText = context.getResources().getString(R.string.xd_retry);
            } else if (Downloads.isStatusSuccess(status)) {
                // 显示删除按钮
                showText = context.getResources().getString(R.string.xd_delete);
            } else {
                if (status == Downloads.STATUS_PENDING || status == Downloads.STATUS_RUNNING) {
                    showText = context.getResources().getString(R.string.xd_pause);
                } else if (Downloads.isStatusPaused(status)) {
                    showText = context.getResources().getString(R.string.xd_continue);
                } else {
                    showText = context.getResources().getString(R.string.xd_retry);
                }
            }
        }

        return showText;
    }

    /**
     * 点击按钮时执行的事件
     *
     * @param context
     * @param text 目前显示的内容
     */
    public static void performDownload(Context context, String text, FileInfo fileInfo, String downloadPath,
            boolean downloadedFileIsDir) {
        if (fileInfo == null) {
            return;
        }
        
        String url = fileInfo.getFileUrl();
        float price = fileInfo.getPrice();
        String title = fileInfo.getFileName();
        String fileName = fileInfo.getFileNameWithExtension();
        
        if (text == null) {
            Log.e("gzc", "performDownload 参数text 为null");
            return;
        }

        if (url == null) {
            Log.e("gzc", "performDownload 参数下载url 为null");
            return;
        }

        // The record is looked up again here rather than inferred from the label. downloadId stays
        // -1 when there is no record, and checkSdcard reads -1 as a new download.
        DownloadStatusInfo downloadInfo = DownloadStatusData.getInstance().getDownloadInfo(url);
        long downloadId = -1;
        if (downloadInfo != null) {
            downloadId = downloadInfo.mId;
        }

        // A delete needs confirmation. With a record, DownloadUtil removes it. Without one, the
        // files are removed by path and the cache entry is dropped.
        if (text.equals(context.getString(R.string.xd_delete))) {
            new AlertDialog.Builder(context).setTitle("是否删除已经下载的文件").setMessage("确定删除?")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (downloadInfo != null) {
                                DownloadUtil.getInstance(context).deleteDownload(context, downloadInfo.mId);
                            } else {
                                deleteDownloadedFile(fileInfo, downloadPath, downloadedFileIsDir);
                            }
                            // Notifying after the delete lets the label be recomputed, e.g. back
                            // to the download or price label.
                            DownloadStatusData.getInstance().notificate();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).create().show();
        } else {
            // Every label except delete, paying included, must pass the network and storage checks
            // first. A failing check shows a toast, and the click does nothing more.
            if (!checkCanHandleDownload(context, downloadId)) {
                return;
            }

            if (text.equals(context.getString(R.string.xd_download))) {
                // The download label starts a transfer only when no record exists. The new id is
                // stored against the URL in DownloadStatusData.
                if (downloadInfo == null) {
                    // 因为可能之前已经出现过此文件只是删除了 导致可以从头下载, 所以在开始下载之前要先清除之前的文件(包括零时文件)
                    deleteOldOrTmpFile(fileInfo, downloadPath);
                    long id = DownloadUtil.getInstance(context).startDownload(url, title, downloadPath, fileName);
                    DownloadStatusData.getInstance().addDownloadInfoInMemory(url, id);
                }
            } else if (text.equals(context.getString(R.string.xd_paying))) {
                // 付费中 什么也不做
                return;
            } else if (text.startsWith(context.getString(R.string.xd_price_char))) {
                // 删除旧文件
                deleteOldOrTmpFile(fileInfo, downloadPath);
                // 付费
                pay(context, url, title, downloadPath, price, fileName);
            }

            // These branches act on the existing record's id. The labels are distinct strings, so
            // at most one action runs per click.
            if (downloadInfo != null) {
                if (text.equals(context.getResources().getString(R.string.xd_continue))) {
                    DownloadUtil.getInstance(context).resumeDownload(downloadInfo.mId);
                } else if (text.equals(context.getResources().getString(R.string.xd_retry))) {
                    // A retry discards the failed record and starts over under a new id.
                    retryDownload(context, downloadInfo.mId, fileInfo, downloadPath);
                } else if (text.equals(context.getResources().getString(R.string.xd_pause))) {
                    DownloadUtil.getInstance(context).pauseDownload(downloadInfo.mId);
                }
            }
        }
    }

    /**
     * 检测是否可以进行下载
     * 
     * @param context
     * @param downloadId 下载id 如果为-1为新下载
     * @return
     */
    private static boolean checkCanHandleDownload(Context context, long downloadId) {
        // The network is checked before storage, and each check shows its own toast on failure.
        if (!checkNetwork(context)) {
            return false;
        }
        if (!checkSdcard(context, downloadId)) {
            return false;
        }
        return true;
    }

    /**
     * 查看网络
     *
     * @param context
     * @return
     */
    private static boolean checkNetwork(Context context) {
        boolean canHandle = false;
        if (!SystemUtil.isNetworkAvailable(context, false)) {
            ToastUtil.showToastCancelShowing(context, context.getString(R.string.no_netWork), Toast.LENGTH_SHORT);
        } else {
            canHandle = true;
        }

        return canHandle;
    }

    /**
     * 查看sd卡是否有问题
     *
     * @param downloadId 下载id 如果为-1为新下载
     * @return
     */
    public static boolean checkSdcard(Context context, long downloadId) {
        // For an existing download, its stored file path decides the volume: if that path is not
        // mounted, the toast names the first card when the path starts with the first external
        // root, otherwise the second. For a new download, or when no path is known, only the first
        // card's mount state is checked.
        boolean canHandle = true;
        String filePath = null;
        if (downloadId != -1) {
            filePath = DownloadUtil.getInstance(context).getFileName(context, downloadId);
        }

        if (filePath != null) {
            if (!Helpers.isExternalMediaMounted(filePath)) {
                if (filePath.startsWith(SdCardUtils.getFirstExterPath())) {
                    ToastUtil.showToastCancelShowing(
                            context, context.getString(R.string.xd_first_sdcard_problem), Toast.LENGTH_LONG);
                } else {
                    ToastUtil.showToastCancelShowing(
                            context, context.getString(R.string.xd_second_sdcard_problem), Toast.LENGTH_LONG);
                }
                canHandle = false;
            }
        } else {
            // 若检测到sd卡有问题则不能下载
            if (!SdCardUtils.isFirstSdcardMounted()) {
                ToastUtil.showToastCancelShowing(
                        context, context.getString(R.string.xd_first_sdcard_problem), Toast.LENGTH_LONG);
                canHandle = false;
            }
        }

        return canHandle;
    }

    /**
     * 重新下载
     * 
     * @param context
     * @param id 下载id
     * @param fileInfo
     * @param path 下载的路径
     */
    private static void retryDownload(Context context, final long id, FileInfo fileInfo, String path) {
        // The old record is deleted before the new download starts. The new id then replaces the
        // old one under the same URL in DownloadStatusData.
        DownloadUtil.getInstance(context).deleteDownload(context, id);
        // 因为可能之前已经出现过此文件只是删除了 导致可以从头下载, 所以在开始下载之前要先清除之前的文件(包括零时文件)
        deleteOldOrTmpFile(fileInfo, path);
        long newId = DownloadUtil.getInstance(context).startDownload(fileInfo.getFileUrl(), fileInfo.getFileName(), path,
                fileInfo.getFileNameWithExtension());
        DownloadStatusData.getInstance().addDownloadInfoInMemory(fileInfo.getFileUrl(), newId);
    }

    /**
     * 删除已经下载过的文件
     * 
     * @param fileInfo
     * @param downloadPath 文件保存路径
     * @param downloadFileIsDir 下载文件是否是文件夹
     */
    private static void deleteDownloadedFile(FileInfo fileInfo, String downloadPath,
            boolean downloadFileIsDir) {
        // A null extension becomes empty, because Java string concatenation would otherwise insert
        // the text "null" into the path.
        String fileExtension = fileInfo.getFileExtension();
        String storeFileName = fileInfo.getFileName();

        if (fileExtension == null) {
            fileExtension = "";
        }

        String fileNameWithPath = null;
        // A directory download is stored under the bare name and a file under name plus extension,
        // relative to each external root. Example: downloadPath "books/", name "a", ".pdf" gives
        // first-root + separator + "books/a.pdf". The same relative path is also removed on the
        // second root when one exists.
        if (downloadFileIsDir) {
            fileNameWithPath = downloadPath + storeFileName;
        } else {
            fileNameWithPath = downloadPath + storeFileName + fileExtension;
        }
        Log.i("gzc", "删除文件deleteDownloadedFile" + SdCardUtils.getFirstExterPath() + File.separator + fileNameWithPath);
        FileOperateUtil.deleteFileOrDir(SdCardUtils.getFirstExterPath() + File.separator + fileNameWithPath);
        String secondExter = SdCardUtils.getSecondExterPath();
        if (secondExter != null) {
            FileOperateUtil.deleteFileOrDir(secondExter + File.separator + fileNameWithPath);
        }

        // Dropping the cache entry makes the next label lookup probe the disk again.
        DownloadedFileCache.getInstance().remove(fileInfo.getFileUrl());
    }

    /**
     * 删除旧文件或零时文件
     *
     * @param fileInfo
     * @param downloadPath 下载到的目录
     */
    private static void deleteOldOrTmpFile(FileInfo fileInfo, String downloadPath) {
        String fileExtension = fileInfo.getFileExtension();
        String storeFileName = fileInfo.getFileName();

        // 只能删除文件+序号+扩展名、文件+序号+扩展名+".tmp"
        if (fileExtension == null) {
            fileExtension = "";
        }

        // Example for name "a" and extension ".pdf": the pattern accepts "a", "a-2", "a.pdf",
        // "a-2.pdf", and "a.pdf" or "a-2.pdf" followed by the temp extension. Pattern.quote keeps
        // dots and other regex characters in the names literal.
        String regEx = Pattern.quote(storeFileName) + "(\\-[0-9]+)?"
                + "(" + Pattern.quote(fileExtension) + "(" + Pattern.quote(DownloadToolsConfiguration.TEMP_FILE_EXTENTION) + ")?)?";

        // The same pattern is applied in downloadPath under the first root and, if present, under
        // the second.
        deleteFiles(SdCardUtils.getFirstExterPath() + File.separator + downloadPath, regEx);
        if (SdCardUtils.getSecondExterPath() != null) {
            deleteFiles(SdCardUtils.getSecondExterPath() + File.separator + downloadPath, regEx);
        }
    }

    /**
     * 检测下载的文件是否存在
     * 
     * @param fileInfo
     * @return true 存在 false 不存在
     */
    private static boolean checkDownloadedFileExist(FileInfo fileInfo, String downloadPath,
            boolean downloadFileIsDir) {
        // Builds the same relative path as deleteDownloadedFile. The result is stored in the cache
        // as true or false, so the disk is probed once per URL until the entry is removed.
        boolean exist = false;
        String fileExtension = fileInfo.getFileExtension();
        String storeFileName = fileInfo.getFileName();
        String url = fileInfo.getFileUrl();

        if (fileExtension == null) {
            fileExtension = "";
        }

        String fileNameWithPath = null;
        if (downloadFileIsDir) {
            fileNameWithPath = downloadPath + storeFileName;
        } else {
            fileNameWithPath = downloadPath + storeFileName + fileExtension;
        }

        String secondExter = SdCardUtils.getSecondExterPath();
        if (isFileExist(SdCardUtils.getFirstExterPath() + File.separator + fileNameWithPath)
                || (secondExter != null && isFileExist(secondExter + File.separator + fileNameWithPath))) {
            exist = true;
            DownloadedFileCache.getInstance().addToCache(url, true);
        } else {
            DownloadedFileCache.getInstance().addToCache(url, false);
        }

        return exist;
    }

    /**
     * 删除文件
     *
     * @param dirPath
     */
    private static void deleteFiles(String dirPath, String filter) {
        // File.listFiles returns null when the directory is missing or unreadable; in that case
        // nothing is deleted.
        File path = new File(dirPath);
        File[] files = path.listFiles(new FileRegExFilter(filter));
        if (files != null) {
            int size = files.length;
            for (int i = 0; i < size; i++) {
                FileOperateUtil.deleteFileOrDir(files[i].getPath());
            }
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param path 文件的相对路径
     * @return true 存在
     */
    private static boolean isFileExist(String path) {
        File file = new File(path);
        return file.exists();
    }

    /**
     * 下载前或正在付费中的文件
     *
     * @param url
     */
    private static void addPayingUrl(String url) {
        // After adding, notificate lets open lists switch this file to the paying label.
        mPayingFile.add(url);
        DownloadStatusData.getInstance().notificate();
    }

    /**
     * 去除付费状态下的文件
     *
     * @param url
     */
    private static void removePayingUrl(String url) {
        mPayingFile.remove(url);
        DownloadStatusData.getInstance().notificate();
    }

    /**
     * 付费
     *
     * @param url
     * @param title
     * @param path
     * @param price
     */
    private static void pay(Context context, String url, String title, String path, float price,
            String fileName) {
        // The listener is one static object shared by all payments, so the PayTag carries
        // everything needed to start this download later, including the Context.
        PayTag payTag = new PayTag();
        payTag.mUrl = url;
        payTag.mTitle = title;
        payTag.mPath = path;
        payTag.mContext = context;
        payTag.mFileName = fileName;

        // The URL is marked as paying before the request is sent, so further taps see the paying
        // label and do nothing.
        addPayingUrl(url);
        OrderInfoEntity orderInfoEntity = new OrderInfoEntity();
        // The item name is the title passed through getTailorString with 8.
        orderInfoEntity.setItemName(StringUtil.getTailorString(title, 8));
        orderInfoEntity.setItemCount(1);
        // The value is ten times the price, truncated by the int cast: 1.5 gives 15, and 2.99
        // gives 29.
        orderInfoEntity.setValue((int)(10 * price));
        // The MD5 of the title serves as both the order id and the item code, so equal titles
        // produce equal ids.
        String encodeTitle = MD5.encode(title);
        orderInfoEntity.setCpOrderId(encodeTitle);
        orderInfoEntity.setItemCode(encodeTitle);
        orderInfoEntity.setExInfo("callbackurl=http://203.0.113.10/pada/callback");
        // The context is cast to Activity, so callers must pass an Activity context or a
        // ClassCastException is thrown.
        PayDownloadController.getInstance().payDownload((Activity)context, orderInfoEntity, mPayDownloadListener,
                payTag);
    }

    /**
     * Every callback clears the paying mark; only onStartDownload starts the download and records
     * its id.
     */
    private static PayDownloadListener mPayDownloadListener = new PayDownloadListener() {

        @Override
        public void onStartDownload(OrderInfoEntity order, Object tag) {
            PayTag payTag = (PayTag)tag;
            removePayingUrl(payTag.mUrl);

            ToastUtil.showToastCancelShowing(payTag.mContext, payTag.mTitle + "付费成功", Toast.LENGTH_LONG);

            long id = DownloadUtil.getInstance(payTag.mContext).startDownload(payTag.mUrl, payTag.mTitle,
                    payTag.mPath, payTag.mFileName);
            DownloadStatusData.getInstance().addDownloadInfoInMemory(payTag.mUrl, id);
        }

        @Override
        public void onPayRequested(OrderInfoEntity order, Object tag) {
            PayTag payTag = (PayTag)tag;
            removePayingUrl(payTag.mUrl);
        }

        @Override
        public void onException(OrderInfoEntity order, Object tag) {
            PayTag payTag = (PayTag)tag;
            removePayingUrl(payTag.mUrl);

            ToastUtil.showToastCancelShowing(payTag.mContext, payTag.mTitle + "付费失败", Toast.LENGTH_LONG);
        }
    };

    /**
     * Per-payment data handed through the payment controller as an opaque tag and cast back in
     * each callback.
     */
    private static class PayTag {
        public String mUrl;
        public String mTitle;
        public String mPath;
        public Context mContext;
        public String mFileName;
    }
}
