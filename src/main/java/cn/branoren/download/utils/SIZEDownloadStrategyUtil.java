/*
 * Keeps waiting downloads in a HashMap keyed by id; isEqualsToFirst accepts any id and remembers
 * it, and removeNext later deletes that remembered entry.
 */
package cn.branoren.download.utils;

import cn.branoren.download.core.DownloadInfo;

import java.util.HashMap;
import java.util.Map;

public class SIZEDownloadStrategyUtil extends DownloadStrategyUtil {

	public Map<Long, DownloadInfo> map = new HashMap<Long, DownloadInfo>(); // 等待下载队列
	/**
	 * Set by isEqualsToFirst; null until then, so removeNext before it removes nothing.
	 */
	Long nextRemoveId;

	public void clear() {
		map.clear();
	}

	public int getSize() {
		return map.size();
	}

	public void remove(long id, DownloadInfo downloadInfo) {
		if (map.containsKey(id)) {
			map.remove(id);
		}
	}

	public void add(long id, DownloadInfo downloadInfo) {
		if (!map.containsKey(id)) {
			map.put(id, downloadInfo); // 待下载任务入队
		}
	}

	public void removeNext() {
		map.remove(nextRemoveId);
	}

	public boolean isEqualsToFirst(long id, DownloadInfo downloadInfo) {
		nextRemoveId = id;
		return true;
	}

}
