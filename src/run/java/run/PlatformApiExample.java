/*
 * Registers the two provider classes under their authorities so the helpers' content resolver
 * calls reach them. It then writes users, records runtime and reads the study path back. The
 * providers must be set up before any helper is used.
 */
package run;

import android.content.Context;

import com.fenlezo.qita.geren.api.UserInfo;
import com.fenlezo.qita.geren.api.UserInfoHelper2;
import com.fenlezo.qita.geren.api.Users;
import com.fenlezo.qita.guiji.api.AppRuntimeInfoHelper2;
import com.fenlezo.qita.guiji.api.AppRuntimeInfos;
import com.fenlezo.qita.guiji.api.StudyPathInfoNetworkData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.LearningMachineProviders;

/**
 * Example of the platform API on the provider stand-ins: sets a current user, records some
 * runtime of this app and prints the user's study path as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class PlatformApiExample {

	@Test
	public void run() throws Exception {
		Robolectric.setupContentProvider(LearningMachineProviders.UsersProvider.class, Users.AUTHORITY);
		Robolectric.setupContentProvider(LearningMachineProviders.AppRuntimeInfoProvider.class, AppRuntimeInfos.AUTHORITY);
		Context context = RuntimeEnvironment.getApplication();

		UserInfoHelper2 users = new UserInfoHelper2(context);
		UserInfo current = new UserInfo();
		current._id = UserInfoHelper2.CUR_USERID_USERID;
		users.insert(current);
		UserInfo pupil = new UserInfo();
		pupil._id = UserInfoHelper2.USER_ID_1;
		pupil.username = "xiaoming";
		pupil.platform = UserInfo.PLATFORM_PRIMARYSCHOOL;
		pupil.schooling = UserInfo.SCHOOLING_SIX_THREE;
		pupil.grade = "三年级";
		users.insert(pupil);
		// The current user is set to the pupil's id, so the printed record is the pupil's.
		users.setCurrentUserId(UserInfoHelper2.USER_ID_1);
		System.out.println("current user: " + users.getCurrentUserInfo().getPackedInfo());

		AppRuntimeInfoHelper2 runtime = new AppRuntimeInfoHelper2(context, "音标", context.getPackageName());
		// Two start and stop pairs around 200 ms sleeps give this app runtime for the study path
		// to report.
		for (int i = 0; i < 2; i++) {
			runtime.startCalculateRuntime();
			Thread.sleep(200);
			runtime.stopCalculateRuntime();
		}
		// The query uses the same username as the pupil record.
		for (StudyPathInfoNetworkData path : StudyPathInfoNetworkData.query(context, "xiaoming")) {
			System.out.println("study path: " + path);
			System.out.println("total runtime: " + path.getTotalRuntime() + " ms");
		}
	}
}
