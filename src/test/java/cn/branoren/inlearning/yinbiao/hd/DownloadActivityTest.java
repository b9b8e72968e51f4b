package cn.branoren.inlearning.yinbiao.hd;

import static org.junit.Assert.*;

import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import host.AppHost;
import stubs.RecommendServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private RecommendServer server;

	@Before
	public void setUp() throws Exception {
		Files.write(new File(folder.getRoot(), "a.apk").toPath(), new byte[300000]);
		server = new RecommendServer(folder.getRoot());
		AppHost.setUp(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void listShowsRows() {
		ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class).setup();
		DownloadActivity activity = controller.get();
		AppHost.runUntil(10000, () -> activity.lv.getAdapter() != null && activity.lv.getAdapter().getCount() == 1);
	}
}
