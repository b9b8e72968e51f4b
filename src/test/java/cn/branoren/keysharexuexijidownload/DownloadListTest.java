/*
 * Exercises the row adapter of a download list on its own: a plain Activity hosts a ListView and a
 * ListViewAdapter whose files go under keyshare/ on external storage. Rows are rebuilt from a
 * single FileInfo each time they are read, so every label or state check reflects the current
 * DownloadStatusData. Tests either feed that data by hand through report or let the real download
 * engine fill it after a button click. Files come from a local RecommendServer, and the later
 * tests drive DownloadStatusManageService, which unzips or encrypts finished files and announces
 * each one with a broadcast.
 */
package cn.branoren.keysharexuexijidownload;

import static host.AppHost.packageFile;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.branoren.download.applicationstatus.DownloadStatusInfo;
import cn.branoren.download.config.DownloadToolsConfiguration;
import cn.branoren.download.core.Downloads;
import cn.branoren.keysharexuexijidownload.data.FileInfo;
import cn.branoren.keysharexuexijidownload.data.download.AppPrivateData;
import cn.branoren.keysharexuexijidownload.data.download.DownloadStatusData;
import cn.branoren.keysharexuexijidownload.data.download.DownloadStatusManageService;
import cn.branoren.keysharexuexijidownload.data.download.DownloadUtil;
import cn.branoren.keysharexuexijidownload.data.download.ProcessFielUtil;
import cn.branoren.sdk.account.controller.PayDownloadController;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;

import host.AppHost;
import stubs.RecommendServer;

@RunWith(RobolectricTestRunner.class)
public class DownloadListTest {

	/**
	 * Subfolder of external storage, with a trailing slash, that the adapter downloads into;
	 * downloaded() builds every expected path from it.
	 */
	private static final String PATH = "keyshare/";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private RecommendServer server;
	private Activity activity;
	private ListView list;
	private ListViewAdapter adapter;

	@Before
	public void setUp() throws Exception {
		server = new RecommendServer(folder.getRoot());
		AppHost.setUp(server);
		// Builds the engine configuration with its minimum progress time set to 0 before any row
		// is clicked.
		new DownloadToolsConfiguration.Builder(RuntimeEnvironment.getApplication()).setMinProgressTime(0).build();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		list = new ListView(activity);
		adapter = new ListViewAdapter(activity, new ArrayList<FileInfo>());
		adapter.setPath(PATH);
		// An empty status map starts every test with no download records.
		DownloadStatusData.getInstance().onDownloadStatusChange(new HashMap<String, DownloadStatusInfo>());
		// Every paid file is refused until a test opts in with setAnswerPaid(true).
		PayDownloadController.getInstance().setAnswerPaid(false);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private FileInfo file(String name, float price) {
		// Splits at the last dot, so "free.zip" gives name "free" and extension ".zip" with the
		// dot kept; names passed here always contain a dot. Every file is declared as 1536 bytes,
		// which the state column shows as "1.50KB".
		int dot = name.lastIndexOf('.');
		return new FileInfo(server.getUrl() + "/files/" + name, name.substring(0, dot), name.substring(dot), 1536, price);
	}

	private File downloaded(String name) {
		return new File(Environment.getExternalStorageDirectory(), PATH + name);
	}

	private View row(FileInfo info) {
		// Replacing the data with one item and inflating a new view reads the row as the adapter
		// would draw it now, not from a reused view.
		adapter.setData(new ArrayList<>(Arrays.asList(info)));
		return adapter.getView(0, null, list);
	}

	private String label(FileInfo info) {
		return ((Button) row(info).findViewById(R.id.xd_download_item_operate_item)).getText().toString();
	}

	private String state(FileInfo info) {
		return ((TextView) row(info).findViewById(R.id.xd_download_item_state)).getText().toString();
	}

	private void click(FileInfo info) {
		row(info).findViewById(R.id.xd_download_item_operate_item).performClick();
	}

	private DownloadStatusInfo record(FileInfo info) {
		// Records are keyed by file URL, the same key report uses.
		return DownloadStatusData.getInstance().getDownloadInfo(info.getFileUrl());
	}

	private void report(FileInfo info, int status, long current, long total, String speed) {
		DownloadStatusInfo record = new DownloadStatusInfo();
		record.mStatus = status;
		record.mCurrentBytes = current;
		record.mTotalBytes = total;
		record.mSpeed = speed;
		// The map is keyed by URL so that record() and the adapter find the hand-made status.
		Map<String, DownloadStatusInfo> map = new HashMap<>();
		map.put(info.getFileUrl(), record);
		DownloadStatusData.getInstance().onDownloadStatusChange(map);
	}

	@Test
	public void rowsShowLabelStateAndProgressOfEachDownloadState() throws Exception {
		FileInfo free = file("free.zip", 0);
		assertEquals("下载", label(free));
		assertEquals("1.50KB", state(free));
		assertEquals(View.INVISIBLE, row(free).findViewById(R.id.xd_download_item_progress).getVisibility());
		// Prices are shown with the currency sign and two decimals, so 2.5 becomes "￥2.50".
		assertEquals("￥2.50", label(file("paid.zip", 2.5f)));

		// Status 189 with an unknown total of -1 shows the pause label and a waiting state.
		report(free, 189, 0, -1, "");
		assertEquals("暂停", label(free));
		assertEquals("等待中", state(free));
		report(free, Downloads.STATUS_RUNNING, 3000, 12000, "1.00KB/s");
		assertEquals("暂停", label(free));
		// State text is the speed, four spaces, then current over total in KB with two decimals:
		// 3000 / 1024 = 2.93 and 12000 / 1024 = 11.72.
		assertEquals("1.00KB/s    2.93KB/11.72KB", state(free));
		ProgressBar progress = (ProgressBar) row(free).findViewById(R.id.xd_download_item_progress);
		assertEquals(View.VISIBLE, progress.getVisibility());
		// Progress is current over total in percent: 3000 / 12000 = 25.
		assertEquals(25, progress.getProgress());
		report(free, Downloads.STATUS_PAUSED_BY_APP, 3000, 12000, "");
		assertEquals("继续", label(free));
		assertEquals("暂停", state(free));
		// Status 404 is shown as a failed download whose button offers a retry.
		report(free, 404, 0, -1, "");
		assertEquals("重试", label(free));
		assertEquals("下载失败", state(free));
		// A finished download offers deletion.
		report(free, Downloads.STATUS_SUCCESS, 12000, 12000, "");
		assertEquals("删除", label(free));
		assertEquals("下载完成", state(free));

		// a file already on the card, without a record
		DownloadStatusData.getInstance().onDownloadStatusChange(new HashMap<String, DownloadStatusInfo>());
		// With the records cleared, only the file on external storage marks this row finished.
		FileInfo there = file("there.zip", 0);
		// downloaded("") is the keyshare folder itself, which must exist before a file can be
		// created inside it.
		downloaded("").mkdirs();
		new FileOutputStream(downloaded("there.zip")).close();
		assertEquals("删除", label(there));
		assertEquals("下载完成", state(there));
	}

	@Test
	public void rowButtonStartsPausesResumesAndDeletes() throws Exception {
		byte[] bytes = packageFile(folder.getRoot(), "book.zip", 800000);
		FileInfo book = file("book.zip", 0);
		// A throttle of 20 keeps the transfer running long enough to pause it midway; it is set to
		// 0 before resuming so the download finishes quickly.
		server.throttle = 20;
		click(book);
		assertEquals("暂停", label(book));
		// Waits until the engine reports running with a speed ending in "/s", so the pause below
		// hits an active transfer.
		AppHost.runUntil(10000, () -> record(book).mStatus == Downloads.STATUS_RUNNING && record(book).mSpeed.endsWith("/s"));
		click(book);
		AppHost.runUntil(10000, () -> "继续".equals(label(book)));
		server.throttle = 0;
		click(book);
		AppHost.runUntil(10000, () -> "删除".equals(label(book)));
		assertArrayEquals(bytes, Files.readAllBytes(downloaded("book.zip").toPath()));

		// On a finished row the button asks for confirmation rather than deleting at once.
		click(book);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Both the record and the file go, and the row falls back to the plain download label.
		AppHost.runUntil(10000, () -> record(book) == null && "下载".equals(label(book)));
		assertFalse(downloaded("book.zip").exists());
	}

	@Test
	public void rowButtonRefusesWithoutNetworkOrCardAndPaysUnpaid() throws Exception {
		packageFile(folder.getRoot(), "paid.zip", 1000);
		FileInfo free = file("free.zip", 0);
		ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		// A null active network makes the row refuse with a toast and create no record.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		click(free);
		assertEquals("网络不可用，请检查网络连接", ShadowToast.getTextOfLatestToast());
		assertNull(record(free));

		shadowOf(connectivity).setActiveNetworkInfo(network);
		// With external storage removed the click is refused the same way; the mounted state is
		// restored so later steps can download.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		click(free);
		assertEquals("内置存储卡不可用", ShadowToast.getTextOfLatestToast());
		assertNull(record(free));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// the billing stand-in answers unpaid: nothing downloads
		FileInfo paid = file("paid.zip", 2);
		click(paid);
		// While the billing answer is pending the button shows the paying label, and afterwards it
		// returns to the price.
		assertEquals("付费中", label(paid));
		AppHost.runUntil(5000, () -> "￥2.00".equals(label(paid)));
		assertNull(record(paid));
		// The server log stays empty, so no request for the file was made.
		assertTrue(server.log.isEmpty());

		// answered paid (a test's own setting), the download starts
		PayDownloadController.getInstance().setAnswerPaid(true);
		click(paid);
		AppHost.runUntil(10000, () -> "删除".equals(label(paid)));
		// The success toast is the file's base name followed by the payment-success text.
		assertEquals("paid付费成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void longPressDeletesTheDownloadedFile() throws Exception {
		packageFile(folder.getRoot(), "song.zip", 2000);
		FileInfo song = file("song.zip", 0);
		click(song);
		AppHost.runUntil(10000, () -> record(song).mStatus == Downloads.STATUS_SUCCESS);
		// Long-pressing row 0 opens a confirmation dialog whose positive button removes both
		// record and file.
		adapter.performItemLongClick(0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.runUntil(10000, () -> record(song) == null);
		assertFalse(downloaded("song.zip").exists());
	}

	@Test
	public void startingADownloadClearsOnlyOldCopiesOfThatFile() throws Exception {
		packageFile(folder.getRoot(), "C++Primer.zip", 1000);
		downloaded("").mkdirs();
		// Two files already sit in the folder: one named with a "-1" suffix, one whose name only
		// resembles the new file's.
		new FileOutputStream(downloaded("C++Primer-1.zip")).close();
		new FileOutputStream(downloaded("CCPrimer.zip")).close();
		// Read as a Java regex, "C++Primer" matches "CCPrimer", because "C++" is a possessive
		// one-or-more C. CCPrimer.zip surviving while the "-1" copy is removed shows the name is
		// matched literally.
		click(file("C++Primer.zip", 0));
		assertFalse(downloaded("C++Primer-1.zip").exists());
		assertTrue(downloaded("CCPrimer.zip").exists());
	}

	@Test
	public void watcherUnzipsOrEncryptsFinishedFilesAndDropsVanishedOnes() throws Exception {
		Context context = activity.getApplicationContext();
		// Archive holding lesson/a.txt with the text "hello", used to check where unzipped entries
		// land.
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder.getRoot(), "lesson.zip")))) {
			zip.putNextEntry(new ZipEntry("lesson/a.txt"));
			zip.write("hello".getBytes());
		}
		List<Long> processed = new ArrayList<>();
		// Collects the ID extra of every processed-file broadcast; -1 would mean the extra was
		// missing.
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				processed.add(intent.getLongExtra("ID", -1));
			}
		}, new IntentFilter(AppPrivateData.initCompleteProcessFileAction()));
		// Unzipping after download, into a new directory, is switched on through the start
		// intent's extras.
		context.startService(new Intent(context, DownloadStatusManageService.class).putExtra("key_unzip_after_download", true)
				.putExtra("key_unzip_create_new_dir", true));
		// a success broadcast from another app, without the engine's permission, is not heard
		PackageInfo otherApp = new PackageInfo();
		otherApp.packageName = "com.other.app";
		// The other app must be installed for createPackageContext to succeed.
		shadowOf(context.getPackageManager()).installPackage(otherApp);
		AppHost.startServices();
		// Sent before the real download; if it were accepted, the first collected ID would not be
		// the lesson's record id checked below.
		context.createPackageContext(otherApp.packageName, 0).sendBroadcast(new Intent(AppPrivateData.DOWNLOAD_SUCCESS_ACTION));
		FileInfo lesson = file("lesson.zip", 0);
		click(lesson);
		AppHost.runUntil(10000, () -> processed.size() == 1);
		assertEquals(record(lesson).mId, (long) processed.get(0));
		// The new directory is named after the archive, and the archive's own lesson/ entry sits
		// inside it, hence lesson/lesson/a.txt.
		assertEquals("hello", new String(Files.readAllBytes(downloaded("lesson/lesson/a.txt").toPath())));

		// encrypted under the name plus the extension, the plain file removed: its record is dropped
		byte[] bytes = packageFile(folder.getRoot(), "secret.bin", 3000);
		// Starting the service with an encryption suffix makes finished files be written under
		// their full name plus ".enc".
		context.startService(new Intent(context, DownloadStatusManageService.class).putExtra("key_encryption", ".enc"));
		FileInfo secret = file("secret.bin", 0);
		click(secret);
		AppHost.runUntil(10000, () -> processed.size() == 2);
		context.startService(new Intent(context, DownloadStatusManageService.class));
		AppHost.runUntil(10000, () -> record(secret) == null);
		// Decrypting with AES/ECB/PKCS5Padding under ProcessFielUtil.getKey must give back exactly
		// the served bytes.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, ProcessFielUtil.getKey(context));
		assertArrayEquals(bytes, cipher.doFinal(Files.readAllBytes(downloaded("secret.bin.enc").toPath())));
		assertFalse(downloaded("secret.bin").exists());
	}

	@Test
	public void watcherRunsAgainAfterAQueryGaveNoCursor() throws Exception {
		// Keeps the real downloads provider so every call except the first query can be passed on
		// to it.
		ContentProvider downloads = ShadowContentResolver.getProvider(Downloads.ALL_DOWNLOADS_CONTENT_URI);
		AtomicBoolean refused = new AtomicBoolean();
		ShadowContentResolver.registerProviderInternal(Downloads.ALL_DOWNLOADS_CONTENT_URI.getAuthority(), new ContentProvider() {
			@Override
			public boolean onCreate() {
				return true;
			}

			@Override
			public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
				// getAndSet returns false only on the first query, which gets a null cursor; every
				// later query reaches the real provider.
				return refused.getAndSet(true) ? downloads.query(uri, projection, selection, args, order) : null;
			}

			@Override
			public String getType(Uri uri) {
				return null;
			}

			@Override
			public Uri insert(Uri uri, ContentValues values) {
				return downloads.insert(uri, values);
			}

			@Override
			public int delete(Uri uri, String selection, String[] args) {
				return downloads.delete(uri, selection, args);
			}

			@Override
			public int update(Uri uri, ContentValues values, String selection, String[] args) {
				return downloads.update(uri, values, selection, args);
			}
		});
		// Waits until the watcher has made its refused query, so the download below depends on the
		// watcher querying again.
		AppHost.runUntil(10000, refused::get);
		packageFile(folder.getRoot(), "song.zip", 2000);
		FileInfo song = file("song.zip", 0);
		click(song);
		// Success is only recorded if the watcher kept running after the null cursor.
		AppHost.runUntil(10000, () -> record(song).mStatus == Downloads.STATUS_SUCCESS);
	}
}
