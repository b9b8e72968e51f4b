/*
 * Holds the broadcast action names shared by the download code and its listeners, so a sender and
 * a receiver always compare the same text.
 */
package cn.branoren.keysharexuexijidownload.data.download;

import cn.branoren.download.config.DownloadToolsConfiguration;

/**
 * The actions this library hears and sends, in the prefix of cn.branoren.app.DownloadAppData.
 */
public class AppPrivateData {

	/** broadcast by the download engine when a download has just succeeded */
	public static final String DOWNLOAD_SUCCESS_ACTION = DownloadToolsConfiguration.ACTION_DOWNLOAD_JUST_SUCCESS;

	/** broadcast when a finished file has been unzipped or encrypted */
	public static String initCompleteProcessFileAction() {
		// A fixed string, so every caller builds an identical action for its IntentFilter.
		return "cn.branoren.inlearning.yinbiao.hd.download.process.complete";
	}
}
