/*
 * Checks the helpers that open other apps, start services and build paths and serial numbers, all
 * run against a plain Robolectric Activity. Opening works by resolving a package's MAIN activity
 * through the package manager, which install fakes with a ResolveInfo. The resulting intents are
 * then read back in order from the shadow activity's started-activity queue. The second test
 * covers package-name paths, the SN and MA string strategies and the serial number read from the
 * launcher's preferences.
 */
package com.fenlezo.util.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.Gravity;

import com.fenlezo.colordict.api.TranslationUtil;
import com.fenlezo.constant.api.PackageName;
import com.fenlezo.qita.geren.api.UserInfo;
import com.fenlezo.qita.geren.api.UserInfoHelper2;
import com.fenlezo.qita.geren.api.Users;
import com.melderel.api.AutoStartService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.LearningMachineProviders;

@RunWith(RobolectricTestRunner.class)
public class OpeningAppsAndNamesTest {

	private Activity activity;
	private ShadowActivity shadow;

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		shadow = shadowOf(activity);
	}

	/** Installs an app whose activity answers MAIN, as a launcher entry or not. */
	private void install(String packageName, boolean launcher) {
		Intent main = new Intent(Intent.ACTION_MAIN, null);
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = packageName + ".Main";
		// A launcher entry is registered for MAIN plus LAUNCHER restricted to the package;
		// otherwise only the bare MAIN intent resolves.
		if (launcher) {
			main.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
		}
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(main, info);
	}

	@Test
	public void opensOtherAppsByPackageName() {
		// Before install no intent is found, and open starts nothing.
		assertNull(AppUtil.getOpenAppIntent(activity, "com.fenlezo.qita.geren"));
		PersonalCenterUtil.open(activity, PersonalCenterUtil.MODE_LOGIN);
		assertNull(shadow.getNextStartedActivity());

		install("com.fenlezo.qita.geren", true);
		PersonalCenterUtil.open(activity, PersonalCenterUtil.MODE_LOGIN);
		Intent intent = shadow.getNextStartedActivity();
		assertEquals("com.fenlezo.qita.geren", intent.getComponent().getPackageName());
		// The mode travels in the popup_dialog extra.
		assertEquals(PersonalCenterUtil.MODE_LOGIN, intent.getIntExtra("popup_dialog", 0));

		// an app without a launcher entry is found by its MAIN activity
		install("com.fenlezo.qita.downloadmore", false);
		DownloadMoreUtil.open(activity, 3);
		intent = shadow.getNextStartedActivity();
		assertEquals("com.fenlezo.qita.downloadmore.Main", intent.getComponent().getClassName());
		// A number passed to open is appended to the caller's package name after a dot; with
		// false, the bare package name is sent.
		assertEquals(activity.getPackageName() + ".3", intent.getStringExtra("packageName"));
		DownloadMoreUtil.open(activity, false);
		assertEquals(activity.getPackageName(), shadow.getNextStartedActivity().getStringExtra("packageName"));

		Robolectric.setupContentProvider(LearningMachineProviders.UsersProvider.class, Users.AUTHORITY);
		UserInfoHelper2 users = new UserInfoHelper2(activity);
		UserInfo current = new UserInfo();
		// Row 0 carries level 1 and row 1 a six-three middle-school pupil in second year; the
		// grade-based open then appends ".2", the normal grade UserInfo gives such a pupil.
		current._id = 0;
		current.level = 1;
		users.insert(current);
		UserInfo pupil = new UserInfo();
		pupil._id = 1;
		pupil.platform = UserInfo.PLATFORM_MIDDLESCHOOL;
		pupil.schooling = UserInfo.SCHOOLING_SIX_THREE;
		pupil.grade = "初二";
		users.insert(pupil);
		DownloadMoreUtil.openWithGrade(activity);
		assertEquals(activity.getPackageName() + ".2", shadow.getNextStartedActivity().getStringExtra("packageName"));

		// AppUtil.open starts the package installed above.
		AppUtil.open(activity, "com.fenlezo.qita.geren");
		assertNotNull(shadow.getNextStartedActivity());

		// Cleared so the next started service read is the one this call starts.
		shadow.clearStartedServices();
		ServiceUtil.startService(activity, AutoStartService.class);
		Intent service = shadow.getNextStartedService();
		assertEquals(AutoStartService.class.getName(), service.getComponent().getClassName());
		// The service intent carries FLAG_FROM_BACKGROUND.
		assertTrue((service.getFlags() & Intent.FLAG_FROM_BACKGROUND) != 0);

		// A height of -1 leaves the height extra out, while the width 400 is passed on.
		TranslationUtil.translate(activity, "phonetic", false, 400, -1, Gravity.RIGHT);
		intent = shadow.getNextStartedActivity();
		assertEquals(TranslationUtil.SEARCH_ACTION, intent.getAction());
		assertEquals(PackageName.FULL_3RD_DICT_COLOR_DICT, intent.getPackage());
		assertEquals("phonetic", intent.getStringExtra(TranslationUtil.EXTRA_QUERY));
		assertEquals(400, intent.getIntExtra(TranslationUtil.EXTRA_WIDTH, 0));
		assertFalse(intent.hasExtra(TranslationUtil.EXTRA_HEIGHT));
	}

	@Test
	public void packagePathsAndSerialNumber() throws Exception {
		// The first package segment is dropped and the rest joined with slashes; a custom root
		// name replaces the second segment, and a null root gives an empty string.
		assertEquals("/fenlezo/zhongxue/yuwen", PackageNameUtil.getFilePath("com.fenlezo.zhongxue.yuwen"));
		assertEquals("/mycube/zhongxue/yuwen", PackageNameUtil.getFilePathWithRootDirName("com.fenlezo.zhongxue.yuwen", "mycube"));
		assertEquals("", PackageNameUtil.getFilePathWithRootDirName("com.fenlezo.zhongxue.yuwen", null));
		assertEquals("zhongxue", PackageNameUtil.getPlatform("com.fenlezo.zhongxue.yuwen"));
		assertEquals("yuwen", PackageNameUtil.getCourse("com.fenlezo.zhongxue.yuwen"));
		// A package with only three segments has no course.
		assertNull(PackageNameUtil.getCourse("com.fenlezo.qita"));

		String padded = StringUtil.encrypt("SN20261215", StringUtil.Strategy.SN);
		// SN padding wraps the 10-character serial in 18 characters: three before it, at offsets 3
		// to 12, and five after.
		assertEquals(18, padded.length());
		assertEquals("SN20261215", padded.substring(3, 13));
		// MA is checked only by its round trip.
		assertEquals("SN20261215", StringUtil.decrypt(StringUtil.encrypt("SN20261215", StringUtil.Strategy.MA), StringUtil.Strategy.MA));

		// no card file: the serial number comes from the launcher's preferences
		assertNull(MachineInfoUtil.getSerialNumber(activity, "no-such-root"));
		// The launcher package needs an application data dir so a package context for it can hold
		// preferences.
		PackageInfo launcher = new PackageInfo();
		launcher.packageName = "com.fenlezo.launcher";
		launcher.applicationInfo = new ApplicationInfo();
		launcher.applicationInfo.packageName = launcher.packageName;
		launcher.applicationInfo.dataDir = activity.getDir("launcher", Context.MODE_PRIVATE).getPath();
		shadowOf(activity.getPackageManager()).installPackage(launcher);
		// The padded serial is stored under SN in the launcher's AV preferences, and
		// getSerialNumber returns it unpadded.
		activity.createPackageContext("com.fenlezo.launcher", Context.CONTEXT_IGNORE_SECURITY)
				.getSharedPreferences("AV", Context.MODE_PRIVATE).edit().putString("SN", padded).commit();
		assertEquals("SN20261215", MachineInfoUtil.getSerialNumber(activity, "no-such-root"));
	}
}
