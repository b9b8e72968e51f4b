/*
 * Builds a served folder of three files, starts DownloadStatusManageService with unzipping on, and
 * shows a ListViewAdapter whose redraw is tied to DownloadStatusData. Each step clicks a row's
 * button, then waits with AppHost.runUntil until a freshly built row shows the expected state
 * before printing. The steps depend on one another: the story row must finish before it can be
 * deleted, and the network is removed only around the first lesson click.
 */
package run;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.branoren.download.config.DownloadToolsConfiguration;
import cn.branoren.keysharexuexijidownload.ListViewAdapter;
import cn.branoren.keysharexuexijidownload.R;
import cn.branoren.keysharexuexijidownload.data.FileInfo;
import cn.branoren.keysharexuexijidownload.data.download.AppPrivateData;
import cn.branoren.keysharexuexijidownload.data.download.DownloadStatusData;
import cn.branoren.keysharexuexijidownload.data.download.DownloadStatusManageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import host.AppHost;
import stubs.RecommendServer;

/**
 * Example of the download-list library: a host screen lists three files served by the recommend
 * server stand-in with ListViewAdapter, refreshed through DownloadStatusData, and a user downloads,
 * pauses, resumes and deletes one, asks to pay for another, and downloads a zip that the status
 * watcher unpacks. Each step prints the rows: name | state | button | progress.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadListExample {

	private ListView list;
	private ListViewAdapter adapter;

	private View row(int position) {
		// Passing null as the recycled view builds each row anew, so every read reflects the
		// adapter's current state rather than the on-screen list.
		return adapter.getView(position, null, list);
	}

	private String button(int position) {
		return ((TextView) row(position).findViewById(R.id.xd_download_item_operate_item)).getText().toString();
	}

	private void print(String step) {
		System.out.println(step);
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = row(i);
			ProgressBar progress = (ProgressBar) row.findViewById(R.id.xd_download_item_progress);
			System.out.println("  " + ((TextView) row.findViewById(R.id.xd_download_item_app_name)).getText() + " | "
					+ ((TextView) row.findViewById(R.id.xd_download_item_state)).getText() + " | " + button(i) + " | "
					+ (progress.getVisibility() == View.VISIBLE ? progress.getProgress() + "%" : "-"));
		}
	}

	private void click(int position) {
		row(position).findViewById(R.id.xd_download_item_operate_item).performClick();
	}

	@Test
	public void run() throws Exception {
		File folder = Files.createTempDirectory("served").toFile();
		// AppHost.packageFile writes a 1,200,000-byte file and returns its bytes, whose length
		// becomes the story's listed size.
		byte[] story = AppHost.packageFile(folder, "story.mp3", 1200000);
		Files.write(new File(folder, "exam.pdf").toPath(), new byte[20000]);
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(folder, "lesson.zip")))) {
			zip.putNextEntry(new ZipEntry("words.txt"));
			zip.write("apple banana".getBytes());
		}
		RecommendServer server = new RecommendServer(folder);
		// A throttled server keeps the story download running long enough to see progress and
		// pause it.
		server.throttle = 20;
		AppHost.setUp(server);

		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Context context = activity.getApplicationContext();
		new DownloadToolsConfiguration.Builder(context).setMinProgressTime(300).build();
		// The extra asks the status service to unzip finished zips. Its processed-file broadcast
		// is printed by the receiver below, using the download id from the ID extra.
		context.startService(new Intent(context, DownloadStatusManageService.class).putExtra("key_unzip_after_download", true));
		context.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				System.out.println("processed-file broadcast for download " + intent.getLongExtra("ID", -1));
			}
		}, new IntentFilter(AppPrivateData.initCompleteProcessFileAction()));

		list = new ListView(activity);
		String url = server.getUrl() + "/files/";
		adapter = new ListViewAdapter(activity, Arrays.asList(new FileInfo(url + "story.mp3", "story", ".mp3", story.length, 0),
				new FileInfo(url + "exam.pdf", "exam", ".pdf", 20000, 2), new FileInfo(url + "lesson.zip", "lesson", ".zip", 150, 0)));
		adapter.setPath("xuexiji/");
		list.setAdapter(adapter);
		activity.setContentView(list);
		// Every status change in DownloadStatusData now makes the adapter redraw its rows.
		DownloadStatusData.getInstance().registerContentObserver(adapter::notifyDataSetChanged);
		print("list");

		click(0);
		AppHost.runUntil(10000, () -> ((ProgressBar) row(0).findViewById(R.id.xd_download_item_progress)).getProgress() > 0);
		print("story downloading");
		// A second click pauses the running story; the wait ends when its button shows the paused
		// row's label.
		click(0);
		AppHost.runUntil(10000, () -> button(0).equals("继续"));
		print("story paused");
		// Removing the throttle lets the resumed download finish quickly.
		server.throttle = 0;
		click(0);
		AppHost.runUntil(10000, () -> button(0).equals("删除"));
		print("story resumed and done");
		click(0);
		// Deleting asks for confirmation first. The positive button confirms, and the print
		// reports whether the story file is still under xuexiji on the card.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		System.out.println("delete asks: " + shadowOf(dialog).getTitle() + " confirmed");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.runUntil(10000, () -> button(0).equals("下载"));
		print("story deleted, file on card: " + new File(Environment.getExternalStorageDirectory(), "xuexiji/story.mp3").exists());

		click(1);
		print("exam sent to payment");
		AppHost.runUntil(5000, () -> button(1).startsWith("￥"));
		// The count of logged requests naming exam shows whether any download of it was made.
		print("exam answered unpaid, downloads of it: " + server.log.stream().filter(line -> line.contains("exam")).count());

		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is saved so it can be restored after the offline click.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		click(2);
		System.out.println("lesson without network: toast " + ShadowToast.getTextOfLatestToast());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		click(2);
		File words = new File(Environment.getExternalStorageDirectory(), "xuexiji/words.txt");
		// A finished download alone is not enough: words.txt appears only after the status service
		// has unpacked lesson.zip beside it in xuexiji.
		AppHost.runUntil(10000, () -> button(2).equals("删除") && words.exists());
		print("lesson downloaded and unzipped: " + new String(Files.readAllBytes(words.toPath())));
		server.stop();
	}
}
