package cn.branoren.sdk.account.listener;

import cn.branoren.sdk.account.entity.OrderInfoEntity;

/**
 * Stand-in for the billing SDK's answer to a paid download.
 */
public interface PayDownloadListener {

	/** paid: the download may start */
	void onStartDownload(OrderInfoEntity order, Object tag);

	/** payment asked for and not made */
	void onPayRequested(OrderInfoEntity order, Object tag);

	void onException(OrderInfoEntity order, Object tag);
}
