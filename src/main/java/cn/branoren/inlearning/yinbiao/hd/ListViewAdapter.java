/*
 * Binds ListViewItem objects to rows of the recommended app list. Each bind reuses a recycled row
 * view when one is given, loads the icon through the shared ImageLoader, and shows the item's
 * current button text, which changes through setButtonStr. A click starts a download through
 * DownloadUtil only when DownloadActivity.buttonMap has no id for that item yet, and then records
 * the new id there.
 */
package cn.branoren.inlearning.yinbiao.hd;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.branoren.download.config.DownloadToolsConfiguration;
import cn.branoren.keysharexuexijidownload.data.download.DownloadUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Rows of the recommended app list: icon, name, size and a button that downloads the app's
 * package into DEFAULT_DL_SUBDIR of the external storage.
 */
public class ListViewAdapter extends BaseAdapter {

	private final ArrayList<ListViewItem> mItems;
	private final Context mContext;
	private final ImageLoader mImageLoader;

	public ListViewAdapter(ArrayList<ListViewItem> items, Context context, ImageLoader imageLoader) {
		mItems = items;
		mContext = context;
		mImageLoader = imageLoader;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids, so an item's id changes if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. Every view in it is rebound below and its click
		// listener replaced, so nothing from the previous item remains.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
		}
		final ListViewItem item = mItems.get(position);
		mImageLoader.displayImage(item.getIconUrl(), (ImageView) convertView.findViewById(R.id.item_icon));
		((TextView) convertView.findViewById(R.id.item_name)).setText(item.getName());
		((TextView) convertView.findViewById(R.id.item_size)).setText(item.getSize());
		Button button = (Button) convertView.findViewById(R.id.item_button);
		button.setText(item.getButtonStr());
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// one download per row; its state comes back through onDownloadStateObserverChange
				if (!DownloadActivity.buttonMap.containsKey(item)) {
					String url = item.getPackageUrl();
					// The file name is the URL's last path segment, so .../apps/reader.apk is
					// saved as reader.apk. A URL with no slash keeps the whole string, and any
					// query text stays part of the name.
					long id = DownloadUtil.getInstance(mContext).startDownload(url, item.getName(),
							DownloadToolsConfiguration.DEFAULT_DL_SUBDIR, url.substring(url.lastIndexOf('/') + 1));
					// The item itself is the key, so further clicks on the same item do nothing
					// while its id stays recorded.
					DownloadActivity.buttonMap.put(item, id);
				}
			}
		});
		return convertView;
	}
}
