/*
 * Computes the speed text of each download between successive status passes. A caller brackets
 * each pass with startCaculate and endCaculate and calls caculateSpeed for every download in
 * between. The singleton keeps each running download's bytes and time from its previous call.
 * Entries for downloads a pass did not report are dropped at endCaculate.
 */
package cn.branoren.download.utils;

import android.content.Context;

import cn.branoren.download.core.Downloads;
import cn.branoren.utils.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Speed of each running download from the bytes it gained since the previous pass over the
 * download table. A pass is bracketed by startCaculate and endCaculate.
 */
public class CaculateDownloadSpeedUtil {

	private static CaculateDownloadSpeedUtil mInstance;
	/** id to {bytes, time in ms} of its previous pass */
	private final Map<Long, long[]> mLast = new HashMap<Long, long[]>();
	/**
	 * Ids reported since the last startCaculate.
	 */
	private final Set<Long> mSeen = new HashSet<Long>();

	public static synchronized CaculateDownloadSpeedUtil getInstance() {
		if (mInstance == null) {
			mInstance = new CaculateDownloadSpeedUtil();
		}
		return mInstance;
	}

	public synchronized void startCaculate() {
		mSeen.clear();
	}

	/**
	 * The speed text, such as "1.20MB/s", of a running download; "" for any other status and for
	 * the first pass that sees it running.
	 */
	public synchronized String caculateSpeed(Context context, long id, long currentBytes, long totalBytes, int status) {
		mSeen.add(id);
		if (status != Downloads.STATUS_RUNNING) {
			mLast.remove(id);
			return "";
		}
		long now = System.currentTimeMillis();
		long[] last = mLast.put(id, new long[] { currentBytes, now });
		// No earlier sample, or no time elapsed since it, gives "" and avoids dividing by zero.
		if (last == null || now <= last[1]) {
			return "";
		}
		// Bytes per second from two samples. Example: 600000 more bytes over 500 ms gives 1200000,
		// which StringUtil.getSizeText formats.
		return StringUtil.getSizeText(context, (currentBytes - last[0]) * 1000 / (now - last[1])) + "/s";
	}

	/** Forgets the downloads that this pass did not see. */
	public synchronized void endCaculate() {
		mLast.keySet().retainAll(mSeen);
	}
}
