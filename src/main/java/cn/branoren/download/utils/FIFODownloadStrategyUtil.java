/*
 * Keeps waiting download ids in a synchronized linked list in arrival order, ignoring
 * downloadInfo; the head is the next to remove.
 */
package cn.branoren.download.utils;

import cn.branoren.download.core.DownloadInfo;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FIFODownloadStrategyUtil extends DownloadStrategyUtil {

	public List<Long> queue = Collections.synchronizedList(new LinkedList<Long>()); // 等待下载队列

	public void clear() {
		queue.clear();
	}

	public int getSize() {
		return queue.size();
	}

	public void add(long id, DownloadInfo downloadInfo) {
		if (!queue.contains(id)) {
			queue.add(id); // 待下载任务入队
		}
	}

	public void remove(long id, DownloadInfo downloadInfo) {
		if (queue.contains(id)) {
			// The long id boxes to Long, so this removes by value, not by index.
			queue.remove(id);
		}
	}

	public void removeNext() {
		// Throws on an empty queue.
		queue.remove(0);
	}

	public boolean isEqualsToFirst(long id, DownloadInfo downloadInfo) {
		if (!queue.isEmpty() && queue.get(0)==id) {
			return true;
		}
		return false;
	}

}
