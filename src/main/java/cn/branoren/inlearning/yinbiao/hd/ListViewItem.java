/*
 * Holds the data of one recommended-app row plus the changeable text of its download button, which
 * is set through setButtonStr. The class overrides neither equals nor hashCode. As a key of
 * DownloadActivity.buttonMap, each instance is therefore distinct, and a new item for the same app
 * is a new key.
 */
package cn.branoren.inlearning.yinbiao.hd;

/**
 * One row of the recommended app list; the key of DownloadActivity.buttonMap.
 */
public class ListViewItem {

	private final String mId;
	private final String mName;
	private final String mIconUrl;
	private final String mSize;
	private final String mPackageUrl;
	private final String mPackageName;
	private String mButtonStr = "下载";

	public ListViewItem(String id, String name, String iconUrl, String size, String packageUrl, String packageName) {
		mId = id;
		mName = name;
		mIconUrl = iconUrl;
		mSize = size;
		mPackageUrl = packageUrl;
		mPackageName = packageName;
	}

	public String getName() {
		return mName;
	}

	public String getIconUrl() {
		return mIconUrl;
	}

	public String getSize() {
		return mSize;
	}

	public String getPackageUrl() {
		return mPackageUrl;
	}

	public String getButtonStr() {
		return mButtonStr;
	}

	public void setButtonStr(String buttonStr) {
		mButtonStr = buttonStr;
	}
}
