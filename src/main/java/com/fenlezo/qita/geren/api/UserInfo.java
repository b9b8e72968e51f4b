/*
 * Holds one user's profile as public fields and derives grade numbers from the text of platform,
 * schooling and grade, which are compared against the Chinese label constants below. Unset text
 * fields start as the NULL constant, and level starts at Level.MIN. getPackedInfo serializes the
 * record through JSONHelper.
 */
package com.fenlezo.qita.geren.api;

public class UserInfo {

	public static final String PLATFORM_PRESCHOOL = "学前";
	public static final String PLATFORM_PRIMARYSCHOOL = "小学";
	public static final String PLATFORM_MIDDLESCHOOL = "中学";

	public static final String SCHOOLING_SIX_THREE = "六三制";
	public static final String SCHOOLING_FIVE_FOUR = "五四制";

	/**
	 * getGrade turns a label's position in these arrays into a grade number, so element order
	 * matters.
	 */
	public static final String[] THREE_GRADES = { "初一", "初二", "初三", "高一", "高二", "高三" };
	public static final String[] FOUR_GRADES = { "初一", "初二", "初三", "初四", "高一", "高二", "高三" };
	public static final String[] FIVE_GRADES = { "一年级", "二年级", "三年级", "四年级", "五年级" };
	public static final String[] SIX_GRADES = { "一年级", "二年级", "三年级", "四年级", "五年级", "六年级" };

	public static final String GENDER_MALE = "男";
	public static final String GENDER_FEMALE = "女";

	public static final String NULL = "";

	public static final int MAX_HOBBY_LENGTH = 53;

	// /////////////////////////////////////
	// 成员变量
	// /////////////////////////////////////
	public long _id;
	public String username = NULL;
	public String password = NULL;
	public String name = NULL;
	public String school = NULL;
	public String platform = NULL;
	public String schooling = NULL;
	public String grade = NULL;
	public String courseversion = NULL;
	public String avatarpath = NULL;
	public String gender = NULL;
	public String birthday = NULL;
	public String hometown = NULL;
	public String qq = NULL;
	public String signature = NULL;
	public String email = NULL;
	public String hobby = NULL;
	public long level = Level.MIN;

	/**
	 * Returns the length of the grade list that getGrade searches for this platform and schooling:
	 * primary six-three 6, primary five-four 5, middle six-three 6, middle five-four 7. Preschool
	 * or any other value gives -1.
	 */
	public int getSchooling() {
		if (platform.equals(PLATFORM_PRIMARYSCHOOL)) {
			if (schooling.equals(SCHOOLING_SIX_THREE)) {
				return 6;
			} else if (schooling.equals(SCHOOLING_FIVE_FOUR)) {
				return 5;
			}
		}
		if (platform.equals(PLATFORM_MIDDLESCHOOL)) {
			if (schooling.equals(SCHOOLING_SIX_THREE)) {
				return 6;
			} else if (schooling.equals(SCHOOLING_FIVE_FOUR)) {
				return 7;
			}
		}
		return -1;
	}

	/**
	 * Maps the grade label to a grade number counted from the first primary year. Primary labels
	 * give index+1. Middle six-three adds 6, so 初一 is 7 and 高三 is 12. Middle five-four adds 5, so
	 * 初一 is 6 and 高三 is 12. An unmatched label gives -1.
	 */
	public int getGrade() {
		if (platform.equals(PLATFORM_PRIMARYSCHOOL)) {
			if (schooling.equals(SCHOOLING_SIX_THREE)) {
				for (int i = 0; i < 6; i++) {
					if (grade.equals(SIX_GRADES[i])) {
						return i + 1;
					}
				}
			}
			if (schooling.equals(SCHOOLING_FIVE_FOUR)) {
				for (int i = 0; i < 5; i++) {
					if (grade.equals(FIVE_GRADES[i])) {
						return i + 1;
					}
				}
			}
		}
		if (platform.equals(PLATFORM_MIDDLESCHOOL)) {
			if (schooling.equals(SCHOOLING_SIX_THREE)) {
				for (int i = 0; i < 6; i++) {
					if (grade.equals(THREE_GRADES[i])) {
						return i + 1 + 6;
					}
				}
			}
			if (schooling.equals(SCHOOLING_FIVE_FOUR)) {
				for (int i = 0; i < 7; i++) {
					if (grade.equals(FOUR_GRADES[i])) {
						return i + 1 + 5;
					}
				}
			}
		}
		if (platform.equals(PLATFORM_MIDDLESCHOOL)) {
			if (schooling.equals(SCHOOLING_SIX_THREE)) {
				for (int i = 0; i < 6; i++) {
					if (grade.equals(SIX_GRADES[i])) {
						return i + 1 + 6;
					}
				}
			}
			if (schooling.equals(SCHOOLING_FIVE_FOUR)) {
				for (int i = 0; i < 6; i++) {
					if (grade.equals(SIX_GRADES[i])) {
						return i + 1 + 5;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Subtracts 6 from grades above 6: six-three 初二 gives 8, then 2. Five-four 初一 stays 6, and -1
	 * stays -1.
	 */
	public int getNormalGrade() {
		int grade = getGrade();
		if (grade > 6) {
			grade -= 6;
		}
		return grade;
	}

	public boolean isRegistered() {
		if (username.equals(NULL)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * True for any id above 4, which covers the test ids 5 to 7 defined in UserInfoHelper.
	 */
	public boolean isTestUser() {
		if (_id > UserInfoHelper.USER_ID_4) {
			return true;
		}
		return false;
	}

	public String getPackedInfo() {
		return JSONHelper.encryptUserInfo(this).toString();
	}
}
