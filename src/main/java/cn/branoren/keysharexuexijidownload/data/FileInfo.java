/*
 * Immutable description of one downloadable file: the five values are set once in the constructor
 * and only read back, with getFileNameWithExtension joining name and extension for display or
 * saving.
 */
package cn.branoren.keysharexuexijidownload.data;

/**
 * A file that a list offers for download.
 */
public class FileInfo {

	private final String mFileUrl;
	private final String mFileName;
	private final String mFileExtension;
	private final long mFileSize;
	private final float mPrice;

	/**
	 * @param fileExtension with its dot, such as ".zip", or null
	 * @param fileSize in bytes
	 * @param price 0 for a free file
	 */
	public FileInfo(String fileUrl, String fileName, String fileExtension, long fileSize, float price) {
		mFileUrl = fileUrl;
		mFileName = fileName;
		mFileExtension = fileExtension;
		mFileSize = fileSize;
		mPrice = price;
	}

	public String getFileUrl() {
		return mFileUrl;
	}

	public String getFileName() {
		return mFileName;
	}

	public String getFileExtension() {
		return mFileExtension;
	}

	public String getFileNameWithExtension() {
		// A null extension leaves the bare name; otherwise the extension is appended as is, so
		// "story" and ".mp3" give "story.mp3".
		return mFileExtension == null ? mFileName : mFileName + mFileExtension;
	}

	public long getFileSize() {
		return mFileSize;
	}

	public float getPrice() {
		return mPrice;
	}
}
