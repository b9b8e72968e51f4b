/*
 * Application subclass that builds shared singletons when the process starts: a Volley request
 * queue and retry policy exposed through static getters, the Universal Image Loader configuration
 * and the download tools configuration. super.onCreate runs first, then each setup step in turn,
 * so the static getters return null only before this onCreate has finished.
 */
package cn.branoren.inlearning.yinbiao.hd;

import android.content.Context;

import cn.branoren.download.config.DownloadToolsConfiguration;
import cn.branoren.keysharexuexijidownload.XuexijiDownloadApp;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

public class MainApplication extends XuexijiDownloadApp {

	public static final int REQUEST_MAX_RETRIES = 3;
	public static final int REQUEST_TIMEOUT_MS = 5000;
	private static RequestQueue mSingleQueue = null;
	public static DefaultRetryPolicy mRetryPolicy = null;

	@Override
	public void onCreate() {
		super.onCreate();
		initVolley(getApplicationContext());
		initImageLoader(getApplicationContext());
		new DownloadToolsConfiguration.Builder(getApplicationContext()).build();
	}

	@Override
	public void onTerminate() {

	}


	private void initVolley(Context context) {
		mSingleQueue = Volley.newRequestQueue(context);
		// Volley grows the timeout by timeout times the multiplier on each retry, so with 1.0 the
		// three retries wait 10000, 20000 and 40000 ms after the first 5000 ms try.
		mRetryPolicy = new DefaultRetryPolicy(REQUEST_TIMEOUT_MS,
				REQUEST_MAX_RETRIES, 1.0f);
	}

	/**
	 * Null until onCreate has run initVolley. The same holds for the retry policy.
	 */
	public static RequestQueue getVolleyQueue() {
		return mSingleQueue;
	}

	public static DefaultRetryPolicy getDefaultRetryPolicy() {
		return mRetryPolicy;
	}

    public static void initImageLoader(Context context) {
    	// Rows show icon_loading until the image arrives; images are cached in memory and on disc,
    	// rotated per EXIF data and decoded down by an integer sample factor.
    	DisplayImageOptions options = new DisplayImageOptions.Builder()
    		.showImageOnLoading(R.drawable.icon_loading)
    		.cacheInMemory(true)
    		.cacheOnDisc(true)
    		.considerExifParams(true)						
	 		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.build();
    	// Turns off the image library's own logging.
    	L.disableLogging();
    	File cacheDir = StorageUtils.getCacheDirectory(context);
    	// Priority is NORM_PRIORITY - 2, i.e. 3; the disc cache is capped at 1024 * 1024 * 50 =
    	// 52,428,800 bytes with MD5 file names; LIFO loads the most recently requested image
    	// first; and only one size per image is kept in memory.
    	ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
    		.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.discCache(new TotalSizeLimitedDiscCache(cacheDir, 1024 * 1024 * 50))
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
    		.defaultDisplayImageOptions(options)
    		.build();
    	
    	// Must run before any ImageLoader.getInstance() use, such as in
    	// DownloadActivity.onAppListReturn.
    	ImageLoader.getInstance().init(config);
    }
	
	
}
