/*
 * Decides from a path's prefix whether its storage is available, using the card paths that
 * SdCardUtils reports.
 */
package cn.branoren.download.core;

import cn.branoren.utils.SdCardUtils;

public class Helpers {

	/**
	 * True when the storage that holds path, the first external storage or the second card, is
	 * mounted.
	 */
	public static boolean isExternalMediaMounted(String path) {
		String second = SdCardUtils.getSecondExterPath();
		// A path on the second card counts as mounted without any further check.
		if (second != null && path.startsWith(second)) {
			return true;
		}
		return path.startsWith(SdCardUtils.getFirstExterPath()) && SdCardUtils.isFirstSdcardMounted();
	}
}
