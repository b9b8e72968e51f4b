/*
 * Holds the download engine's settings as public static fields that other code reads directly. The
 * Builder starts from defaults and lets callers override each value, and build() copies every
 * builder value into the static fields. Settings therefore take effect only after build(), and a
 * later build() overwrites all of them. Names, actions, file extensions and logging flags are
 * fixed constants, and three notification actions come from AppData when the class initializes.
 */
package cn.branoren.download.config;

import android.content.Context;
import android.util.Log;

import cn.branoren.download.app.AppData;
import cn.branoren.download.utils.DownloadStrategyUtil;
import cn.branoren.download.utils.FIFODownloadStrategyUtil;

public final class DownloadToolsConfiguration {
	/**
	 * Application context taken from the Builder; it stays null until build() runs.
	 */
	public static Context context;
	/* set from the Builder on build() */
	public static int BUFFER_SIZE;
	public static int MIN_PROGRESS_STEP;// the minimum progress update
	public static long MIN_PROGRESS_TIME;// the minimum progress update
	public static int MAX_DOWNLOADS;// the maximum number of download the system layer will hold
	public static int MAX_DOWNLOAD_TASKS;// the maximum number of download the application layer will hold
	public static int MAX_RETRIES;// the maximum number of retries
	/**
	 * These bounds default to 30 and 24 * 60 * 60 = 86400 in the Builder.
	 */
	public static int MIN_RETRY_AFTER;
	public static int MAX_RETRY_AFTER;
	public static int MAX_REDIRECTS;
	public static int RETRY_FIRST_DELAY;
	public static DownloadStrategyUtil downloadStrategyUtil;

	public static final String KEY_ID = "ID";
	public static final String OTA_UPDATE = "otaupdate";
	public static final String RECOVERY_DIRECTORY = "recovery";
	public static final String KNOWN_SPURIOUS_FILENAME = "lost+found";
	public static final String RETRY_AFTER_X_REDIRECT_COUNT = "method";
	public static final String ETAG = "etag";
	public static final String UID = "uid";
	public static final String FAILED_CONNECTIONS = "numfailed";
	public static final String NO_SYSTEM_FILES = "no_system";
	public static final String FILENAME_SEQUENCE_SEPARATOR = "-";

	public static final String ACTION_HIDE = "android.intent.action.DOWNLOAD_HIDE";
	public static final String ACTION_OPEN = "android.intent.action.DOWNLOAD_OPEN";
	public static final String ACTION_LIST = "android.intent.action.DOWNLOAD_LIST";
	public static final String ACTION_RETRY = "android.intent.action.DOWNLOAD_WAKEUP";
	/**
	 * AppData computes these three actions once, at class initialization, so the Builder cannot
	 * change them.
	 */
	public static final String ACTION_NOTIFICATION_CLICK = AppData.initNotificationClickAction();
	public static final String ACTION_NOTIFICATION_SUCCESS_REMOVE = AppData.initNotificationRemoveAction();
	public static final String ACTION_DOWNLOAD_JUST_SUCCESS = AppData.initSuccessAction();
	public static final String TAG = "DownloadManager";
	public static final String DEFAULT_DL_SUBDIR = "/download";// 下载子文件夹
	
	public static final String MIMETYPE_APK = "application/vnd.android.package";

	public static final boolean LOGX = false;
	private static final boolean LOCAL_LOGV = false;
	public static final boolean LOGV = false;
	private static final boolean LOCAL_LOGVV = false;
	/**
	 * With LOCAL_LOGVV false, LOGVV is false, and Log.isLoggable is never called because &&
	 * short-circuits.
	 */
	public static final boolean LOGVV =  LOCAL_LOGVV &&
			Log.isLoggable(TAG, Log.VERBOSE);

	/**
	 * 默认下载至sdcard的文件名
	 */
	public static final String DEFAULT_DL_FILENAME ="downloadfile"; 
	/**
	 * Unlike the other extensions, this one is not final, so other code may reassign it.
	 */
	public static String TEMP_FILE_EXTENTION = ".keysharetmp";
	public static final String DEFAULT_DL_HTML_EXTENSION = ".html";
	public static final String DEFAULT_DL_TEXT_EXTENSION = ".txt";
	public static final String DEFAULT_DL_BINARY_EXTENSION = ".bin";
	public static final String DEFAULT_USER_AGENT = "AndroidDownloadManager";
	
	/**
	 * The constructor is private so only build() creates instances. The instance holds no state,
	 * and its only effect is writing the static fields.
	 */
	private DownloadToolsConfiguration(Builder builder) {
		context = builder.context;
		BUFFER_SIZE = builder.BUFFER_SIZE;
		MIN_PROGRESS_STEP = builder.MIN_PROGRESS_STEP;
		MIN_PROGRESS_TIME = builder.MIN_PROGRESS_TIME;
		MAX_DOWNLOADS = builder.MAX_DOWNLOADS;
		MAX_DOWNLOAD_TASKS = builder.MAX_DOWNLOAD_TASKS;
		MAX_RETRIES = builder.MAX_RETRIES;
		MIN_RETRY_AFTER = builder.MIN_RETRY_AFTER;
		MAX_RETRY_AFTER = builder.MAX_RETRY_AFTER;
		MAX_REDIRECTS = builder.MAX_REDIRECTS;
		RETRY_FIRST_DELAY = builder.RETRY_FIRST_DELAY;
		downloadStrategyUtil = builder.downloadStrategyUtil;
	}

	public static class Builder {
		private Context context;

		/* configuration */
		private int BUFFER_SIZE = 4096;
		/**
		 * 0x1000 is 4096, the same value as the default buffer size.
		 */
		private int MIN_PROGRESS_STEP = 0x1000;// the minimum progress update
		private long MIN_PROGRESS_TIME = 1500;// the minimum progress update
		private int MAX_DOWNLOADS = 1000;// the maximum number of download the system layer will hold
		private int MAX_DOWNLOAD_TASKS = 3;// the maximum number of download the application layer will hold
		private int MAX_RETRIES = 5;// the maximum number of retries
		private int MIN_RETRY_AFTER = 30;
		private int MAX_RETRY_AFTER = 24 * 60 * 60;
		private int MAX_REDIRECTS = 5;
		private int RETRY_FIRST_DELAY = 30;
		/**
		 * The default strategy is FIFODownloadStrategyUtil unless setDownloadStrategyUtil replaces
		 * it; a null passed there is stored as it is.
		 */
		private DownloadStrategyUtil downloadStrategyUtil = new FIFODownloadStrategyUtil();
		
		public Builder(Context context) {
			// Keeping the application context, not the caller's, avoids holding an Activity in a
			// static field for the life of the app. A null context throws NullPointerException
			// here.
			this.context = context.getApplicationContext();
		}

		/**
		 * The setters store values without range checks and return the builder for chaining, so
		 * zero or negative values pass through build() unchanged.
		 */
		public Builder setBufferSize(int BUFFER_SIZE) {
			this.BUFFER_SIZE = BUFFER_SIZE;
			return this;
		}
		public Builder setMinProgressStep(int steps) {
			this.MIN_PROGRESS_STEP = steps;
			return this;
		}
		public Builder setMinProgressTime(long time) {
			this.MIN_PROGRESS_TIME = time;
			return this;
		}
		public Builder setMaxDownloads(int max) {
			this.MAX_DOWNLOADS = max;
			return this;
		}
		public Builder setMaxDownloadTasks(int max) {
			this.MAX_DOWNLOAD_TASKS = max;
			return this;
		}
		public Builder setMaxRetries(int max) {
			this.MAX_RETRIES = max;
			return this;
		}
		public Builder setMinRetryAfter(int min) {
			this.MIN_RETRY_AFTER = min;
			return this;
		}
		public Builder setMaxRetryAfter(int max) {
			this.MAX_RETRY_AFTER = max;
			return this;
		}
		public Builder setMaxRedirects(int max) {
			this.MAX_REDIRECTS = max;
			return this;
		}
		public Builder setRetryFirstDelay(int first) {
			this.RETRY_FIRST_DELAY = first;
			return this;
		}
		public Builder setDownloadStrategyUtil(DownloadStrategyUtil util) {
			this.downloadStrategyUtil = util;
			return this;
		}
		
		/**
		 * Each call creates a new instance and overwrites every static setting, including the ones
		 * the caller left at their defaults.
		 */
		public DownloadToolsConfiguration build() {
			return new DownloadToolsConfiguration(this);
		}
	}
}
