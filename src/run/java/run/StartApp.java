/*
 * Runs the app's own launcher activity in Robolectric, waits for its list, prints the visible rows
 * and renders the window to a PNG. The activity class is found from the manifest's launch intent,
 * so no class name is written in. The server is stopped at the end.
 */
package run;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.branoren.inlearning.yinbiao.hd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import host.AppHost;
import stubs.RecommendServer;

/**
 * The start command: launches the app as Android would, against the recommend server stand-in
 * serving -Dfolder, prints each list row and writes the screen to -Dpng (default screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h480dp-mdpi")
public class StartApp {

	@Test
	public void start() throws Exception {
		// -Dfolder picks the folder to serve, defaulting to the working directory.
		RecommendServer server = new RecommendServer(new File(System.getProperty("folder", ".")));
		AppHost.setUp(server);
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull("no launcher activity", launch);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		// Building with the launch intent gives the activity the same intent Android would pass.
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.down_lv);
		try {
			// A timeout surfaces as an AssertionError; the catch below turns it into a message,
			// and the screen is still drawn.
			AppHost.runUntil(15000, () -> list.getAdapter() != null);
			// let the icons arrive
			long end = System.currentTimeMillis() + 1500;
			// Polls until 1.5 s after the adapter appeared, within a 5 s cap.
			AppHost.runUntil(5000, () -> System.currentTimeMillis() > end);
		} catch (AssertionError e) {
			System.out.println("no list from " + server.getUrl());
		}

		View screen = activity.getWindow().getDecorView();
		int width = context.getResources().getDisplayMetrics().widthPixels;
		int height = context.getResources().getDisplayMetrics().heightPixels;
		// Explicit measure and layout at the display size create the list's child rows and give
		// the window a size to draw. With the mdpi 640 by 480 dp qualifiers, that is 640 by 480
		// pixels.
		screen.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, width, height);
		// Only rows laid out on screen are children, so rows beyond the window are not printed.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			System.out.println(((TextView) row.findViewById(R.id.item_name)).getText() + "\t"
					+ ((TextView) row.findViewById(R.id.item_size)).getText() + "\t"
					+ ((Button) row.findViewById(R.id.item_button)).getText());
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File(System.getProperty("png", "screen.png")).getAbsoluteFile();
		try (OutputStream out = new FileOutputStream(png)) {
			// PNG is lossless, so the quality of 100 has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: " + png);
		server.stop();
	}
}
