package cn.branoren.sdk.account.entity;

/**
 * Stand-in for the billing SDK's order: holds what the caller sets.
 */
public class OrderInfoEntity {

	private String mItemName;
	private int mItemCount;
	private int mValue;
	private String mCpOrderId;
	private String mItemCode;
	private String mExInfo;

	public void setItemName(String itemName) {
		mItemName = itemName;
	}

	public void setItemCount(int itemCount) {
		mItemCount = itemCount;
	}

	public void setValue(int value) {
		mValue = value;
	}

	public void setCpOrderId(String cpOrderId) {
		mCpOrderId = cpOrderId;
	}

	public void setItemCode(String itemCode) {
		mItemCode = itemCode;
	}

	public void setExInfo(String exInfo) {
		mExInfo = exInfo;
	}

	@Override
	public String toString() {
		return mItemName + " x" + mItemCount + " value " + mValue + " order " + mCpOrderId + " item " + mItemCode + " " + mExInfo;
	}
}
