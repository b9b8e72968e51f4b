/*
 * Immutable holder for one entry of the recommended app list. The constructor fills it once and
 * plain getters read it. AppInfoListLoader builds one for each element of the JSON "apps" array.
 * The icon URL is the only field that can be null, because it is the only key read with optString.
 */
package cn.branoren.data;

/**
 * One app of the recommended list.
 */
public class AppInfoEntity {

	private final String mId;
	private final String mName;
	private final String mIconUrl;
	private final String mSize;
	private final String mPackageUrl;
	private final String mPackageName;

	/**
	 * @param size the size in megabytes, as text
	 */
	public AppInfoEntity(String id, String name, String iconUrl, String size, String packageUrl, String packageName) {
		mId = id;
		mName = name;
		mIconUrl = iconUrl;
		mSize = size;
		mPackageUrl = packageUrl;
		mPackageName = packageName;
	}

	public String getmId() {
		return mId;
	}

	public String getmName() {
		return mName;
	}

	public String getmIconUrl() {
		return mIconUrl;
	}

	public String getmSize() {
		return mSize;
	}

	public String getmPackageUrl() {
		return mPackageUrl;
	}

	public String getmPackageName() {
		return mPackageName;
	}
}
