/*
 * Public constants for the download feature: the content-provider authority and the action strings
 * used for notification clicks, removal of finished-download notifications and download success.
 */
package cn.branoren.app;

public class DownloadAppData {
    /**
     * 应用的authority
     */
    public static final String CONTENT_AUTHORITY = "cn.branoren.inlearning.yinbiao.hd.download.content.provider";

    public static final String ACTION_NOTIFICATION_CLICK = "cn.branoren.inlearning.yinbiao.hd.download.notification.click";

    public static final String ACTION_NOTIFICATION_SUCCESS_REMOVE = "cn.branoren.inlearning.yinbiao.hd.download.notification.remove";

    public static final String ACTION_DOWNLOAD_JUST_SUCCESS = "cn.branoren.inlearning.yinbiao.hd.download.success";
}
