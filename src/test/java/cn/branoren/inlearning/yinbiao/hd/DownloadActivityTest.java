/*
 * Drives the download list screen under Robolectric against a local RecommendServer that serves
 * package files from a temporary folder. Each test wires AppHost to a fresh server and starts
 * DownloadActivity. It then polls with AppHost.runUntil until the list adapter appears, because
 * the app list only arrives after the server answers. Tests read rows built by the adapter, or
 * press a row button and follow the download id through DownloadStatusData until the file lands on
 * external storage. The last test closes the page and reads the StatService log.
 */
package cn.branoren.inlearning.yinbiao.hd;

import static host.AppHost.packageFile;
import static org.junit.Assert.*;

import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import cn.branoren.download.applicationstatus.DownloadStatusData;
import cn.branoren.download.applicationstatus.DownloadStatusInfo;
import cn.branoren.download.config.DownloadToolsConfiguration;
import cn.branoren.download.core.Downloads;
import cn.branoren.keysharexuexijidownload.data.download.DownloadUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import host.AppHost;
import stubs.RecommendServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private RecommendServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		// buttonMap is static, so without clearing it an item mapped by an earlier test's click
		// would still be present here.
		DownloadActivity.buttonMap.clear();
		// The server serves whatever files the test later writes into the temporary folder; with
		// none written it answers with an empty list, which the empty-page test relies on.
		server = new RecommendServer(folder.getRoot());
		AppHost.setUp(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private DownloadActivity launch() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// Fails early if the manifest's launcher entry names another activity, so every test
		// enters the app the same way.
		assertEquals(DownloadActivity.class.getName(), launch.getComponent().getClassName());
		// setup() runs the activity through create, start, resume and visible before it is
		// returned.
		return Robolectric.buildActivity(DownloadActivity.class, launch).setup().get();
	}

	private static String text(View row, int id) {
		// The cast also covers the row button, since Button extends TextView.
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void appStartSetsUpQueueImagesAndDownloadsThenOpensTheList() {
		assertNotNull(MainApplication.getVolleyQueue());
		// The retry policy's current timeout must equal the constant, so requests start with that
		// timeout.
		assertEquals(MainApplication.REQUEST_TIMEOUT_MS, MainApplication.getDefaultRetryPolicy().getCurrentTimeout());
		assertTrue(ImageLoader.getInstance().isInited());
		// The download engine's configuration allows three tasks at once.
		assertEquals(3, DownloadToolsConfiguration.MAX_DOWNLOAD_TASKS);
		DownloadActivity activity = launch();
		assertNotNull(activity.lv);
		// Passes once the adapter is set, waiting up to 10000 ms.
		AppHost.runUntil(10000, () -> activity.lv.getAdapter() != null);
	}

	@Test
	public void listShowsEachAppWithSizeAndDownloadButton() throws Exception {
		// 3 * 1024 * 1024 bytes is exactly 3 MB, shown as "3.00MB"; 512 * 1024 bytes is half a
		// megabyte, shown as "0.50MB".
		packageFile(folder.getRoot(), "big.apk", 3 * 1024 * 1024);
		packageFile(folder.getRoot(), "small.apk", 512 * 1024);
		// Only big.apk gets an icon file, so its item's icon URL points at /files/big.png on the
		// server.
		Files.copy(new File("src/main/res/drawable/icon_loading.png").toPath(), new File(folder.getRoot(), "big.png").toPath());
		DownloadActivity activity = launch();
		AppHost.runUntil(10000, () -> activity.lv.getAdapter() != null);
		ListViewAdapter adapter = (ListViewAdapter) activity.lv.getAdapter();
		// Both packages are listed, with big at position 0.
		assertEquals(2, adapter.getCount());
		View row = adapter.getView(0, null, activity.lv);
		assertEquals("big", text(row, R.id.item_name));
		assertEquals("3.00MB", text(row, R.id.item_size));
		assertEquals("下载", text(row, R.id.item_button));
		assertEquals(server.getUrl() + "/files/big.png", ((ListViewItem) adapter.getItem(0)).getIconUrl());
		assertEquals("0.50MB", text(adapter.getView(1, null, activity.lv), R.id.item_size));
	}

	@Test
	public void emptyOrFailedAnswerLeavesThePageEmpty() {
		DownloadActivity empty = launch();
		AppHost.runUntil(10000, () -> empty.lv.getAdapter() != null);
		assertEquals(0, empty.lv.getAdapter().getCount());

		server.stop();
		DownloadActivity failed = launch();
		// With the server stopped the request cannot succeed; the test waits a fixed two seconds
		// of wall time, within a 5000 ms limit, and then checks that no adapter was ever set.
		long end = System.currentTimeMillis() + 2000;
		AppHost.runUntil(5000, () -> System.currentTimeMillis() > end);
		assertNull(failed.lv.getAdapter());
	}

	@Test
	public void downloadButtonDownloadsThePackageWhileItsLabelReadsDownloading() throws Exception {
		byte[] bytes = packageFile(folder.getRoot(), "app.apk", 600000);
		// Throttling slows the transfer so the intermediate button label can be seen before the
		// download succeeds.
		server.throttle = 5;
		DownloadActivity activity = launch();
		AppHost.runUntil(10000, () -> activity.lv.getAdapter() != null);
		ListViewAdapter adapter = (ListViewAdapter) activity.lv.getAdapter();
		ListViewItem item = (ListViewItem) adapter.getItem(0);
		adapter.getView(0, null, activity.lv).findViewById(R.id.item_button).performClick();

		// The click stores the item's download id in buttonMap; that id is then followed through
		// DownloadStatusData.
		Long id = DownloadActivity.buttonMap.get(item);
		assertNotNull(id);
		AppHost.runUntil(10000, () -> "下载中".equals(item.getButtonStr()));
		AppHost.runUntil(20000, () -> {
			DownloadStatusInfo info = DownloadStatusData.getInstance().getDownloadInfo(id);
			return info != null && info.mStatus == Downloads.STATUS_SUCCESS;
		});
		File file = new File(DownloadUtil.getInstance(context).getFileName(context, id));
		// The package is saved under its own name in the download folder of external storage, and
		// its bytes must match what the server served.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "download/app.apk"), file);
		assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
	}

	@Test
	public void pageTimeReachesTheStatisticsServiceAndTheClosedPageHearsNoMore() {
		// Built without the launch intent, since only the page lifecycle matters here.
		ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class).setup();
		DownloadActivity activity = controller.get();
		AppHost.runUntil(10000, () -> activity.lv.getAdapter() != null);
		int[] changes = { 0 };
		// Counts onChanged calls so the test can tell whether the closed page still refreshes its
		// list.
		activity.lv.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				changes[0]++;
			}
		});
		// After destroy, the empty status update that follows must not reach the adapter, leaving
		// the count at zero.
		controller.pause().stop().destroy();
		DownloadStatusData.getInstance().onDownloadStatusChange(new HashMap<Long, DownloadStatusInfo>());
		assertEquals(0, changes[0]);
		// The page reports to StatService through the log: an event start for downloadTime, resume
		// and pause of this activity, and an event end carrying a duration in ms.
		String log = ShadowLog.getLogsForTag("StatService").toString();
		assertTrue(log, log.contains("onEventStart downloadTime"));
		assertTrue(log, log.contains("onResume " + DownloadActivity.class.getName()));
		assertTrue(log, log.contains("onPause " + DownloadActivity.class.getName()));
		assertTrue(log, log.matches("(?s).*onEventEnd downloadTime \\S+ \\d+ ms.*"));
	}
}
