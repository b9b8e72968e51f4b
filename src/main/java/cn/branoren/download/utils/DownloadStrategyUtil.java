/*
 * Abstract waiting-queue strategy keyed by download id: subclasses store pending downloads, report
 * their count, and drop the one picked as next.
 */
package cn.branoren.download.utils;

import cn.branoren.download.core.DownloadInfo;

public abstract class DownloadStrategyUtil {

	public abstract void add(long id, DownloadInfo downloadInfo);

	public abstract void remove(long id, DownloadInfo downloadInfo);

	public abstract void removeNext();

	public abstract void clear();

	public abstract int getSize();

	public abstract boolean isEqualsToFirst(long id, DownloadInfo downloadInfo);

}
