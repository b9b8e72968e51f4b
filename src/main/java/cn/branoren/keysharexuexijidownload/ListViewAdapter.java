/*
 * Backs a list of downloadable files, each row showing the name, the size or live download status,
 * an action button and a progress bar. getView reuses rows through a ViewHolder stored in the view
 * tag, and showView fills them in. The button label comes from DownloadControl, using the current
 * path and directory flag, and a click passes that same label back to
 * DownloadControl.performDownload. Download state is looked up by file URL in the
 * DownloadStatusData singleton, and a long press offers to delete an existing download.
 */
package cn.branoren.keysharexuexijidownload;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.branoren.download.core.Downloads;
import cn.branoren.keysharexuexijidownload.data.FileInfo;
import cn.branoren.keysharexuexijidownload.data.download.DownloadControl;
import cn.branoren.keysharexuexijidownload.data.download.DownloadStatusData;
import cn.branoren.download.applicationstatus.DownloadStatusInfo;
import cn.branoren.keysharexuexijidownload.data.download.DownloadUtil;
import cn.branoren.utils.StringUtil;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Stays null after the path constructor; getCount and getItem then treat the list as empty.
	 */
	private List<FileInfo> mDatas;
	/**
	 * Default "/" is replaced by the path constructor or setPath; it is only passed on to
	 * DownloadControl.
	 */
	private String mPath = "/";
	private boolean mDownloadedFileIsDir = false;

	public ListViewAdapter(Context context, String path) {
		mContext = context;
		mPath = path;
	}

	public ListViewAdapter(Context context, List<FileInfo> list) {
		mContext = context;
		mDatas = list;
	}

	public void setData(List<FileInfo> list) {
		mDatas = list;
		notifyDataSetChanged();
	}

	public List<FileInfo> getData() {
		return mDatas;
	}

	/**
	 * Unlike setData, this setter and setDownloadFileIsDir do not refresh visible rows.
	 */
	public void setPath(String path) {
		mPath = path;
	}

	public void setDownloadFileIsDir(boolean isDir) {
		mDownloadedFileIsDir = isDir;
	}

	@Override
	public int getCount() {
		return mDatas != null ? mDatas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mDatas != null ? mDatas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they change when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// A fresh row is inflated and its children are looked up once, then cached in the tag;
		// recycled rows skip both steps.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xd_download_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.xd_download_item_app_name);
			viewHolder.state = (TextView) convertView.findViewById(R.id.xd_download_item_state);
			viewHolder.operateButton = (Button) convertView.findViewById(R.id.xd_download_item_operate_item);
			viewHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.xd_download_item_progress);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final FileInfo info = mDatas.get(position);
		showView(info, viewHolder);

		return convertView;
	}

	private void showView(final FileInfo info, final ViewHolder viewHolder) {
		viewHolder.name.setText(info.getFileName());

		viewHolder.state.setText(StringUtil.getSizeText(mContext, info.getFileSize()));

		// Captured as final so the click handler acts on the same label the button shows.
		final String text = DownloadControl.getDownloadButtonString(mContext, info, mPath, mDownloadedFileIsDir);
		viewHolder.operateButton.setText(text);
		viewHolder.operateButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DownloadControl.performDownload(mContext, text, info, mPath, mDownloadedFileIsDir);
			}
		});

		// A delete label shows success instead of the size; status info found below overrides
		// this.
		if (text.equals(mContext.getString(R.string.xd_delete))) {
			viewHolder.state.setText(R.string.xd_success);
		}

		// When a record exists, status text and progress replace the earlier text; otherwise the
		// bar is hidden so a recycled row shows no stale progress.
		DownloadStatusInfo downloadInfo = DownloadStatusData.getInstance().getDownloadInfo(info.getFileUrl());
		if (downloadInfo != null) {
			viewHolder.state.setText(getStatus(downloadInfo));
			showProgress(downloadInfo, viewHolder.progressBar, getProgressValue(downloadInfo.mTotalBytes, downloadInfo.mCurrentBytes));
		} else {
			viewHolder.progressBar.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Description (得到已经下载的,或进行中文件的状态)
	 * @param downloadInfo
	 * @return
	 */
	private String getStatus(DownloadStatusInfo downloadInfo) {
		// Running downloads show speed, four spaces and "current/total"; any other status uses
		// getStatusString.
		return downloadInfo == null ? "" : (downloadInfo.mStatus == Downloads.STATUS_RUNNING ? downloadInfo.mSpeed + "    " + getProgressSize(downloadInfo.mTotalBytes, downloadInfo.mCurrentBytes) : getStatusString(
				mContext, downloadInfo.mStatus));
	}

	/**
	 * Description (长按后执行的函数)
	 * @param pos
	 */
	public void performItemLongClick(int pos) {
		// The dialog appears only when a download record exists; confirming deletes it by its id.
		final FileInfo info = this.mDatas.get(pos);
		final DownloadStatusInfo downloadInfo = DownloadStatusData.getInstance().getDownloadInfo(info.getFileUrl());

		if (downloadInfo != null) {
			new AlertDialog.Builder(mContext).setTitle("是否删除已经下载的文件").setMessage("确定删除?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (downloadInfo != null) {
						DownloadUtil.getInstance(mContext).deleteDownload(mContext, downloadInfo.mId);
					}
					dialog.dismiss();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
		}
	}


	/**
	 * Description (下载状态显示, 错误码的处理)
	 * @param context
	 * @param status DownloadManager的状态
	 * @return
	 */
	public static String getStatusString(Context context, int status) {
		String value = "";
		// Checked in order: waiting, client or server error, success, pending or running, paused;
		// anything else counts as an unknown error.
		if (status == Downloads.STATUS_WAITING_IN_QUEUE) {
			value = context.getResources().getString(R.string.xd_waiting);
		} else if (Downloads.isStatusClientError(status) || Downloads.isStatusServerError(status)) {
			value = context.getResources().getString(R.string.xd_unknow_error);
		} else if (Downloads.isStatusSuccess(status)) {
			value = context.getResources().getString(R.string.xd_success);
		} else if (status == Downloads.STATUS_PENDING || status == Downloads.STATUS_RUNNING) {
			value = context.getResources().getString(R.string.xd_running);
		} else if (Downloads.isStatusPaused(status)) {
			value = context.getResources().getString(R.string.xd_pause);
		} else {
			value = context.getResources().getString(R.string.xd_unknow_error);
		}
		return value;
	}

	private void showProgress(DownloadStatusInfo infoProgress, ProgressBar progressBar, int value) {
		if (infoProgress == null) {
			progressBar.setVisibility(View.INVISIBLE);
		}
		// Pending downloads get an indeterminate bar, and only a determinate bar receives the
		// percentage.
		boolean isIndeterminate = infoProgress.mStatus == Downloads.STATUS_PENDING;
		progressBar.setIndeterminate(isIndeterminate);
		if (!isIndeterminate) {
			progressBar.setProgress(value);
		}

		// Visible only while the download is not completed and not waiting in the queue.
		if (!Downloads.isStatusCompleted(infoProgress.mStatus) && infoProgress.mStatus != Downloads.STATUS_WAITING_IN_QUEUE) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	public String getProgressSize(long max, long progress) {
		// A total of -1 means unknown and gives ""; otherwise both sizes are formatted by
		// StringUtil.getSizeText and joined with "/".
		return max == -1 ? "" : StringUtil.getSizeText(mContext, progress) + "/" + StringUtil.getSizeText(mContext, max);
	}

	private int getProgressValue(long max, long progress) {
		// Multiplies before dividing in long arithmetic, so 250 of 1000 bytes gives 25000 / 1000 =
		// 25; an unknown total of -1 gives 0.
		return max == -1 ? 0 : (int) (progress * 100 / max);
	}

	/**
	 * Caches a row's child views so recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		public TextView name;
		public TextView state;
		public Button operateButton;
		public ProgressBar progressBar;
	}

}
