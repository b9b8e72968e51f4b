package cn.branoren.download.applicationstatus;

/**
 * This is a plain mutable record. The initial field values mark one that was never filled in.
 */
public class DownloadStatusInfo {
	/**
	 * An identifier for a particular download.
	 */
	public long mId;


	/**
	 * Current status of the download.
	 */
	public int mStatus = -1;
	
	/**
	 * Number of bytes downloaded so far.
	 */
	public long mCurrentBytes = -1;
	
	/**
	 * The size of the download in bytes.  Will be -1 if the size isn't known
	 * yet.
	 * -2 为后端下载器用，表示没有下载过(外部认为是没有记录)
	 */
	public long mTotalBytes = -2;


	/**
	 * Internet Uri of the download.
	 */
	public String mUri = null;
	
	public String mDeleted = null;
	
	public String mInstalled = "0";

	public String mTitle = null;

	/**
	 * Speed text of a running download, "" otherwise.
	 */
	public String mSpeed = "";
	
	

	/**
	 * Only the id, status and byte counts are printed. The uri and flag fields are left out.
	 */
	@Override
	public String toString() {
		String s = "id :" + mId ;
		s = s + " mStatus :" + mStatus ;
		s = s + " mCurrentBytes:" + mCurrentBytes ;
		s = s + " mTotalBytes:" + mTotalBytes ;

		return s;
	}
}
