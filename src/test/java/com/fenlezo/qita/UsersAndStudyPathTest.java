/*
 * Checks the user and study-time records kept in content providers registered by the test under
 * Users.AUTHORITY and AppRuntimeInfos.AUTHORITY. Every test starts with empty user rows for ids 0
 * through USER_COUNT, so later calls update existing rows instead of inserting. Runtime helpers
 * add elapsed time into one study-path row per user, package and date. The grade, level and JSON
 * checks work on UserInfo objects alone, and the study-path checks read totals back through
 * StudyPathInfoNetworkData.
 */
package com.fenlezo.qita;

import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;

import com.fenlezo.qita.geren.api.JSONHelper;
import com.fenlezo.qita.geren.api.Level;
import com.fenlezo.qita.geren.api.UserInfo;
import com.fenlezo.qita.geren.api.UserInfoGarbageUtil;
import com.fenlezo.qita.geren.api.UserInfoHelper;
import com.fenlezo.qita.geren.api.UserInfoHelper2;
import com.fenlezo.qita.geren.api.UserInfoUtil;
import com.fenlezo.qita.geren.api.Users;
import com.fenlezo.qita.guiji.api.AppRuntimeInfoHelper;
import com.fenlezo.qita.guiji.api.AppRuntimeInfoHelper2;
import com.fenlezo.qita.guiji.api.AppRuntimeInfos;
import com.fenlezo.qita.guiji.api.StudyPathInfo;
import com.fenlezo.qita.guiji.api.StudyPathInfoHelper;
import com.fenlezo.qita.guiji.api.StudyPathInfoNetworkData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import stubs.LearningMachineProviders;

@RunWith(RobolectricTestRunner.class)
public class UsersAndStudyPathTest {

	private Context context;
	private UserInfoHelper2 users;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(LearningMachineProviders.UsersProvider.class, Users.AUTHORITY);
		Robolectric.setupContentProvider(LearningMachineProviders.AppRuntimeInfoProvider.class, AppRuntimeInfos.AUTHORITY);
		users = new UserInfoHelper2(context);
		// The bound is inclusive, giving USER_COUNT + 1 rows; while they are empty there is no
		// registered user and the current user id is Level.MIN.
		for (long id = 0; id <= UserInfoHelper2.USER_COUNT; id++) {
			UserInfo slot = new UserInfo();
			slot._id = id;
			users.insert(slot);
		}
	}

	private UserInfo user(long id, String username, String platform, String schooling, String grade) {
		UserInfo user = new UserInfo();
		user._id = id;
		user.username = username;
		user.platform = platform;
		user.schooling = schooling;
		user.grade = grade;
		return user;
	}

	@Test
	public void runtimeAddsUpPerUserPackageAndDate() throws Exception {
		users.update(user(1, "xiaoming", "", "", ""));
		users.setCurrentUserId(1);
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AppRuntimeInfoHelper2 helper2 = new AppRuntimeInfoHelper2(context, "音标", "com.fenlezo.xiaoxue.yingyu");
		AppRuntimeInfoHelper helper = new AppRuntimeInfoHelper(activity, "音标", "com.fenlezo.xiaoxue.yingyu");
		StudyPathInfoHelper paths = new StudyPathInfoHelper(context);

		helper2.startCalculateRuntime();
		// Sleeping 30 ms guarantees at least 30 ms of measured runtime between start and stop.
		Thread.sleep(30);
		helper2.stopCalculateRuntime();
		// The row is looked up by username, package and the helper's date; current user 1 supplies
		// the username.
		long first = paths.query("xiaoming", "com.fenlezo.xiaoxue.yingyu", helper2.getDate()).todayruntime;
		assertTrue(first >= 30);
		helper.startCalculateRuntime();
		Thread.sleep(30);
		helper.stopCalculateRuntime();
		List<StudyPathInfo> rows = paths.query("xiaoming");
		assertEquals(1, rows.size());
		// The Activity-based helper adds onto the same row rather than creating a second one, so
		// the total grows by at least another 30 ms.
		assertTrue(rows.get(0).todayruntime >= first + 30);
		assertEquals("音标", rows.get(0).appname);
	}

	@Test
	public void currentUserAndRegisteredUsers() {
		assertFalse(users.hasRegisteredUser());
		assertEquals(Level.MIN, users.getCurrentUserId());
		users.update(user(3, "xiaohong", UserInfo.PLATFORM_PRIMARYSCHOOL, UserInfo.SCHOOLING_SIX_THREE, "三年级"));
		// User 6, named "test", is filled in too, yet the registered list below holds only one
		// entry.
		users.update(user(6, "test", "", "", ""));
		users.setCurrentUserId(3);
		assertTrue(users.hasRegisteredUser());
		assertEquals("xiaohong", users.getCurrentUserInfo().username);
		assertEquals("xiaohong", users.queryUserName(3));
		// Only one of the two filled rows is returned as registered, and empty row 2 gives null.
		assertEquals(1, UserInfoGarbageUtil.getRegisteredUserInfoList(context).size());
		assertNull(UserInfoGarbageUtil.getRegisteredUserInfoOrNull(context, 2));

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		UserInfoHelper helper = new UserInfoHelper(activity);
		assertTrue(helper.hasRegisteredUser());
		// The Activity-based helper sees current user 3, whose grade "三年级" reads as 3.
		assertEquals(3, UserInfoUtil.getUserInfo(activity).getGrade());
		// Pointing at an empty row gives an empty username rather than null; once that row is
		// deleted the current user info is null.
		helper.setCurrentUserId(4);
		assertEquals("", UserInfoUtil.getUserInfo(activity).username);
		helper.delete(4);
		assertNull(helper.getCurrentUserInfo());
		// Deleting the row that holds the current user id makes the id read back as -1.
		users.delete(UserInfoHelper2.CUR_USERID_USERID);
		assertEquals(-1, users.getCurrentUserId());
		assertNull(users.getCurrentUserInfo());
	}

	@Test
	public void gradesSchoolingLevelsAndJsonRoundTrip() {
		UserInfo primary = user(1, "a", UserInfo.PLATFORM_PRIMARYSCHOOL, UserInfo.SCHOOLING_FIVE_FOUR, "五年级");
		// getSchooling gives the primary years of the system: 5 under five-four, 6 under
		// six-three.
		assertEquals(5, primary.getSchooling());
		assertEquals(5, primary.getGrade());
		UserInfo middle = user(5, "b", UserInfo.PLATFORM_MIDDLESCHOOL, UserInfo.SCHOOLING_SIX_THREE, "初二");
		assertEquals(6, middle.getSchooling());
		// Middle-school grades add the primary years: second year under six-three is 6 + 2 = 8,
		// with a normal grade of 2.
		assertEquals(8, middle.getGrade());
		assertEquals(2, middle.getNormalGrade());
		assertTrue(middle.isTestUser());
		// "高一" under five-four counts past four middle years, 5 + 4 + 1 = 10; a third year under
		// six-three is 6 + 3 = 9.
		assertEquals(10, user(1, "c", UserInfo.PLATFORM_MIDDLESCHOOL, UserInfo.SCHOOLING_FIVE_FOUR, "高一").getGrade());
		assertEquals(9, user(1, "d", UserInfo.PLATFORM_MIDDLESCHOOL, UserInfo.SCHOOLING_SIX_THREE, "三年级").getGrade());
		UserInfo preschool = user(1, "", UserInfo.PLATFORM_PRESCHOOL, UserInfo.SCHOOLING_SIX_THREE, "");
		// A preschool user has neither schooling nor grade, both -1, and is not registered.
		assertEquals(-1, preschool.getSchooling());
		assertEquals(-1, preschool.getGrade());
		assertFalse(preschool.isRegistered());

		// 7200000 ms is two hours and still the minimum level; 90000000 ms is 25 hours and maps to
		// level 25.
		assertEquals(Level.MIN, Level.getLevelByRuntime(7200000));
		assertEquals(25, Level.getLevelByRuntime(90000000));
		// Long.MAX_VALUE is capped at Level.MAX.
		assertEquals(Level.MAX, Level.normalize(Long.MAX_VALUE));

		// A comma and double quotes in the hobby check that the text survives JSON escaping.
		middle.hobby = "读书, \"唱歌\"";
		middle.level = 160;
		UserInfo back = JSONHelper.parseUserInfo(JSONHelper.encryptUserInfo(middle));
		assertEquals(middle.getPackedInfo(), back.getPackedInfo());
		assertEquals(160, back.level);
		JSONObject missing = JSONHelper.encryptUserInfo(middle);
		// Without the email key the parser returns null instead of a partial user.
		missing.remove(JSONHelper.EMAIL);
		assertNull(JSONHelper.parseUserInfo(missing));
	}

	@Test
	public void studyPathListsJsonAndTotals() {
		StudyPathInfoHelper paths = new StudyPathInfoHelper(context);
		paths.insert(new StudyPathInfo(0, "u", "英语", "com.a", "2026-12-01", 120));
		paths.insert(new StudyPathInfo(0, "u", "数学", "com.b", "2026-12-01", 50));
		paths.insert(new StudyPathInfo(0, "u", "英语", "com.a", "2026-12-02", 30));
		paths.insert(new StudyPathInfo(0, "v", "英语", "com.a", "2026-12-02", 7));
		// The update replaces u's com.a runtime on the second day with 40, so u's total for com.a
		// is 120 + 40 = 160.
		paths.update(new StudyPathInfo(0, "u", "英语", "com.a", "2026-12-02", 40));
		paths.delete("v", "com.a", "2026-12-02");
		assertNull(paths.query("v", "com.a", "2026-12-02"));
		// Each of u's packages comes back once, in order, even though com.a has two dates.
		assertEquals(Arrays.asList("com.a", "com.b"), paths.queryPackageNameList("u"));

		StudyPathInfoNetworkData data = StudyPathInfoNetworkData.query(context, "u", "com.a");
		assertEquals(160, data.getTotalRuntime());
		StudyPathInfoNetworkData back = StudyPathInfoNetworkData.fromString(data.toString());
		assertEquals(data.toString(), back.toString());
		assertEquals("英语", back.data.appname);
		// u studied two packages, so the list holds one network-data object for each.
		assertEquals(2, StudyPathInfoNetworkData.query(context, "u").size());
		// A string with only the package name and no runtime data does not parse.
		assertNull(StudyPathInfoNetworkData.fromString("{\"packagename\":\"com.a\"}"));

		// An entry with the non-numeric runtime "x" leaves the total at 160.
		back.data.runtimedatalist.add(back.new RuntimeData("2026-12-03", "x"));
		assertEquals(160, back.getTotalRuntime());
	}
}
