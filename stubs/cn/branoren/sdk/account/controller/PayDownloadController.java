package cn.branoren.sdk.account.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.branoren.sdk.account.entity.OrderInfoEntity;
import cn.branoren.sdk.account.listener.PayDownloadListener;

/**
 * Stand-in for the billing SDK: no payment is taken. Every order is answered unpaid
 * (onPayRequested) on the main thread; only a test's own call to setAnswerPaid(true) makes it
 * answer paid (onStartDownload).
 */
public class PayDownloadController {

	private static PayDownloadController mInstance;
	private volatile boolean mAnswerPaid;

	public static synchronized PayDownloadController getInstance() {
		if (mInstance == null) {
			mInstance = new PayDownloadController();
		}
		return mInstance;
	}

	/** For tests only. */
	public void setAnswerPaid(boolean paid) {
		mAnswerPaid = paid;
	}

	public void payDownload(Activity activity, final OrderInfoEntity order, final PayDownloadListener listener, final Object tag) {
		Log.i("PayDownloadController", "order " + order);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mAnswerPaid) {
					listener.onStartDownload(order, tag);
				} else {
					listener.onPayRequested(order, tag);
				}
			}
		});
	}
}
