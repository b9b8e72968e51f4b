/*
 * Reports storage locations and the primary card's mount state; DownloadUtil builds download
 * folders under getFirstExterPath.
 */
package cn.branoren.utils;

import android.os.Environment;

import com.fenlezo.constant.api.FilePath;

import java.io.File;

public class SdCardUtils {

	/** The first external storage, the built-in card. */
	public static String getFirstExterPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** The second card of the learning machine, or null when it is absent. */
	public static String getSecondExterPath() {
		// The path is returned only when it exists as a folder, so callers can test the result for
		// null.
		return new File(FilePath.EXTERNAL_SDCARD_PATH).isDirectory() ? FilePath.EXTERNAL_SDCARD_PATH : null;
	}

	public static boolean isFirstSdcardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
