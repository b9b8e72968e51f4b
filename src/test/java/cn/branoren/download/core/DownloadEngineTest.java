/*
 * Drives the download engine end to end against a local HTTP server. Each test starts downloads
 * through DownloadUtil, waits with AppHost.runUntil, then checks files, database status columns,
 * the engine's status store and the server's request log. setUp gives each test a fresh served
 * folder and tearDown stops the server. Configuration is built at the start of a test, before any
 * download.
 */
package cn.branoren.download.core;

import static host.AppHost.packageFile;
import static org.junit.Assert.*;

import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;

import cn.branoren.download.applicationstatus.DownloadStatusData;
import cn.branoren.download.applicationstatus.DownloadStatusInfo;
import cn.branoren.download.applicationstatus.DownloadStatusObserver;
import cn.branoren.download.config.DownloadToolsConfiguration;
import cn.branoren.download.utils.SIZEDownloadStrategyUtil;
import cn.branoren.keysharexuexijidownload.data.download.DownloadUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import host.AppHost;
import stubs.RecommendServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private RecommendServer server;
	private Context context;

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = new RecommendServer(folder.getRoot());
		AppHost.setUp(server);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private long start(String name) {
		// Every download goes to the /download folder under its own name, titled with that name.
		return DownloadUtil.getInstance(context).startDownload(server.getUrl() + "/files/" + name, name, "/download", name);
	}

	private static int status(long id) {
		// Reads the engine's in-memory store, keyed by id, unlike dbStatus, which reads the
		// database row; -1 means no record.
		DownloadStatusInfo info = DownloadStatusData.getInstance().getDownloadInfo(id);
		return info == null ? -1 : info.mStatus;
	}

	private int dbStatus(long id) {
		return (int) column(id, Downloads.COLUMN_STATUS);
	}

	private long column(long id, String column) {
		try (Cursor cursor = context.getContentResolver().query(ContentUris.withAppendedId(Downloads.ALL_DOWNLOADS_CONTENT_URI, id),
				new String[] { column }, null, null, null)) {
			// -1 also stands for a row that no longer exists, which
			// maxDownloadsKeepsTheNewestRecords relies on.
			return cursor.moveToFirst() ? cursor.getLong(0) : -1;
		}
	}

	/** Answers every request at path with the given status and headers, counting the requests. */
	private AtomicInteger answer(String path, int code, String... headers) {
		AtomicInteger hits = new AtomicInteger();
		server.http.createContext(path, exchange -> {
			hits.incrementAndGet();
			for (int i = 0; i < headers.length; i += 2) {
				// headers is read as name and value pairs, so it needs an even length.
				exchange.getResponseHeaders().set(headers[i], headers[i + 1]);
			}
			// A length of -1 tells the HTTP server to send no body.
			exchange.sendResponseHeaders(code, -1);
			exchange.close();
		});
		return hits;
	}

	@Test
	public void downloadsFileAndReportsRunningThenSuccess() throws Exception {
		// 3 MiB through a throttled server gives the observer time to see the running status.
		byte[] bytes = packageFile(folder.getRoot(), "a.apk", 3 * 1024 * 1024);
		server.throttle = 2;
		final List<Integer> seen = new ArrayList<>();
		final List<Long> broadcast = new ArrayList<>();
		final long[] id = new long[1];
		DownloadStatusObserver observer = () -> {
			int s = status(id[0]);
			// Only changes are recorded, so a run of notifications with the same status adds one
			// entry.
			if (seen.isEmpty() || seen.get(seen.size() - 1) != s) {
				seen.add(s);
			}
		};
		DownloadStatusData.getInstance().registerContentObserver(observer);
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				broadcast.add(intent.getLongExtra(DownloadToolsConfiguration.KEY_ID, -1));
			}
		}, new IntentFilter(DownloadToolsConfiguration.ACTION_DOWNLOAD_JUST_SUCCESS));

		id[0] = start("a.apk");
		// Both the success status and the success broadcast must arrive before checking, as they
		// come separately.
		AppHost.runUntil(20000, () -> status(id[0]) == Downloads.STATUS_SUCCESS && !broadcast.isEmpty());
		DownloadStatusData.getInstance().unRegisterContentObserver(observer);

		String path = DownloadUtil.getInstance(context).getFileName(context, id[0]);
		assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
		assertFalse(new File(path + DownloadToolsConfiguration.TEMP_FILE_EXTENTION).exists());
		assertTrue(seen.toString(), seen.contains(Downloads.STATUS_RUNNING));
		assertEquals(Integer.valueOf(Downloads.STATUS_SUCCESS), seen.get(seen.size() - 1));
		assertEquals(id[0], (long) broadcast.get(0));
		// an id the engine does not know gives the default record
		DownloadStatusInfo unknown = DownloadStatusData.getInstance().getDownloadInfo(id[0] + 1000);
		assertEquals(Downloads.STATUS_WAITING_IN_QUEUE, unknown.mStatus);
		assertEquals(-1, unknown.mTotalBytes);

		// observers may leave during their own callback
		List<DownloadStatusObserver> heard = new ArrayList<>();
		for (int i = 0; i < 2; i++) {
			DownloadStatusData.getInstance().registerContentObserver(new DownloadStatusObserver() {
				@Override
				public void onDownloadStateObserverChange() {
					heard.add(this);
					DownloadStatusData.getInstance().unRegisterContentObserver(this);
				}
			});
		}
		// An empty report still notifies. Both self-removing observers must be called once, which
		// shows the removal does not cut the round short.
		DownloadStatusData.getInstance().onDownloadStatusChange(new HashMap<Long, DownloadStatusInfo>());
		assertEquals(2, heard.size());
	}

	@Test
	public void queueRunsBeyondMaxTasksOneAfterAnotherInOrder() throws Exception {
		// With one task allowed, the other two downloads must wait in the queue.
		new DownloadToolsConfiguration.Builder(context).setMaxDownloadTasks(1).build();
		for (int i = 1; i <= 3; i++) {
			packageFile(folder.getRoot(), "q" + i + ".apk", 600000);
		}
		server.throttle = 20;
		long first = start("q1.apk"), second = start("q2.apk"), third = start("q3.apk");
		// Both later downloads are seen waiting while the first still runs, since the server is
		// throttled.
		AppHost.runUntil(10000, () -> dbStatus(second) == Downloads.STATUS_WAITING_IN_QUEUE && dbStatus(third) == Downloads.STATUS_WAITING_IN_QUEUE);
		// 200 is the status each finished download must reach; the server log then shows one
		// request per file in start order.
		AppHost.runUntil(30000, () -> dbStatus(first) == 200 && dbStatus(second) == 200 && dbStatus(third) == 200);
		assertEquals("[GET /files/q1.apk, GET /files/q2.apk, GET /files/q3.apk]", server.log.toString());

		// the SIZE queue lets go of the download it starts
		SIZEDownloadStrategyUtil size = new SIZEDownloadStrategyUtil();
		size.add(first, null);
		size.add(second, null);
		assertTrue(size.isEqualsToFirst(first, null));
		size.removeNext();
		assertEquals(1, size.getSize());
	}

	@Test
	public void pauseKeepsPartialFileAndResumeContinuesWithRange() throws Exception {
		new DownloadToolsConfiguration.Builder(context).setMinProgressTime(0).build();
		byte[] bytes = packageFile(folder.getRoot(), "p.apk", 800000);
		server.throttle = 20;
		long id = start("p.apk");
		// The wait ends once the row records any bytes, while the throttled server is still
		// sending the rest.
		AppHost.runUntil(10000, () -> column(id, Downloads.COLUMN_CURRENT_BYTES) > 0);
		DownloadUtil.getInstance(context).pauseDownload(id);
		String path = DownloadUtil.getInstance(context).getFileName(context, id);
		File temp = new File(path + DownloadToolsConfiguration.TEMP_FILE_EXTENTION);
		AppHost.runUntil(5000, () -> dbStatus(id) == Downloads.STATUS_PAUSED_BY_APP);
		// The partial file stays after the pause, holding some but not all of the 800000 bytes.
		assertTrue(temp.length() > 0 && temp.length() < bytes.length);

		server.throttle = 0;
		DownloadUtil.getInstance(context).resumeDownload(id);
		AppHost.runUntil(10000, () -> dbStatus(id) == Downloads.STATUS_SUCCESS);
		assertArrayEquals(bytes, Files.readAllBytes(new File(path).toPath()));
		assertEquals(2, server.log.size());
		// The resumed request asks for bytes from a nonzero offset to the end, so the download
		// continues rather than restarting.
		assertTrue(server.log.toString(), server.log.get(1).matches("GET /files/p.apk Range: bytes=[1-9][0-9]*-"));
	}

	@Test
	public void failuresEndInErrorStatuses() throws Exception {
		// Two redirects, one retry with no first delay, and minimum and maximum Retry-After both
		// set to 1 keep this test short.
		new DownloadToolsConfiguration.Builder(context).setMaxRedirects(2).setMaxRetries(1).setRetryFirstDelay(0)
				.setMinRetryAfter(1).setMaxRetryAfter(1).build();
		// an HTTP error ends the download with its status
		long missing = start("missing.apk");
		// a redirect loop stops after MAX_REDIRECTS redirects
		AtomicInteger loops = answer("/loop", 302, "Location", "/loop");
		long loop = DownloadUtil.getInstance(context).startDownload(server.getUrl() + "/loop", "loop", "/download", "loop.apk");
		// a 503 is tried again after its Retry-After, kept within MAX_RETRY_AFTER
		AtomicInteger busy = answer("/busy", 503, "Retry-After", "100");
		long started = System.currentTimeMillis();
		long unavailable = DownloadUtil.getInstance(context).startDownload(server.getUrl() + "/busy", "busy", "/download", "busy.apk");
		// a refused connection is tried MAX_RETRIES more times
		long refused = DownloadUtil.getInstance(context).startDownload("http://127.0.0.1:1/x.apk", "x", "/download", "x.apk");

		// All four run together; the wait ends only when every one has a completed status.
		AppHost.runUntil(20000, () -> Downloads.isStatusCompleted(dbStatus(missing)) && Downloads.isStatusCompleted(dbStatus(loop))
				&& Downloads.isStatusCompleted(dbStatus(unavailable)) && Downloads.isStatusCompleted(dbStatus(refused)));
		assertEquals(404, dbStatus(missing));
		assertEquals(Downloads.STATUS_TOO_MANY_REDIRECTS, dbStatus(loop));
		// Three requests: the first plus two followed redirects, after which the engine gives up.
		assertEquals(3, loops.get());
		assertEquals(503, dbStatus(unavailable));
		// Two requests: the first and one retry after the bounded 1 s wait; the download then ends
		// with 503.
		assertEquals(2, busy.get());
		long waited = System.currentTimeMillis() - started;
		// At least 1000 ms shows the wait happened, and under 100000 ms shows the header's 100 s
		// was not used.
		assertTrue(waited + " ms", waited >= 1000 && waited < 100000);
		// Port 1 refuses the connection; after the retry, the download ends in
		// STATUS_HTTP_DATA_ERROR.
		assertEquals(Downloads.STATUS_HTTP_DATA_ERROR, dbStatus(refused));
	}

	@Test
	public void maxDownloadsKeepsTheNewestRecords() throws Exception {
		new DownloadToolsConfiguration.Builder(context).setMaxDownloads(1).build();
		packageFile(folder.getRoot(), "old.apk", 1000);
		packageFile(folder.getRoot(), "new.apk", 1000);
		long old = start("old.apk");
		AppHost.runUntil(10000, () -> dbStatus(old) == Downloads.STATUS_SUCCESS);
		long newer = start("new.apk");
		// Only one record may be kept, so finishing the new download removes the old row, which
		// then reads back as -1.
		AppHost.runUntil(10000, () -> dbStatus(newer) == Downloads.STATUS_SUCCESS && dbStatus(old) == -1);
	}
}
