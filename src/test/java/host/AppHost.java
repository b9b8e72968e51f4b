/*
 * Test helper around the app's Android environment. setUp must run before the code under test
 * reads storage or preferences. After that, runUntil loops: it starts whatever services the code
 * asked for, then drains the main looper, so background work that posts back to it is seen.
 * Service controllers live in static state tied to the current Application, so a second start of a
 * service gets another onStartCommand, not another onCreate.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import stubs.RecommendServer;

/**
 * Plays the host's part for the app under Robolectric: a mounted card, the recommend server
 * preference, the services the code starts, and the main looper while background threads work.
 */
public final class AppHost {

	/**
	 * The Application the controllers in sServices belong to; when Robolectric hands out a
	 * different one, the old controllers are dropped.
	 */
	private static Application sApplication;
	/**
	 * Controllers keyed by service class name, so each class is created once per Application.
	 */
	private static final Map<String, ServiceController<? extends Service>> sServices = new HashMap<>();
	/**
	 * Start ids keep rising across all services and are never reset, even when the map is cleared.
	 */
	private static int sStartId;

	private AppHost() {
	}

	/** A mounted first card and the recommend_server preference pointing at server. */
	public static void setUp(RecommendServer server) {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// With a null server the preference is left as it was.
		if (server != null) {
			// commit() writes synchronously, so the value is stored before the code under test
			// reads it.
			PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
					.putString("recommend_server", server.getUrl()).commit();
		}
	}

	/** Creates and starts each service that the code asked for since the last call, as Android would. */
	@SuppressWarnings("unchecked")
	public static void startServices() {
		Application application = RuntimeEnvironment.getApplication();
		if (application != sApplication) {
			sApplication = application;
			sServices.clear();
		}
		// getNextStartedService consumes each intent it returns. The loop therefore handles every
		// pending start once, including a service started from inside an onStartCommand in the
		// same pass.
		for (Intent intent; (intent = shadowOf(application).getNextStartedService()) != null;) {
			// Only explicit intents work here; an intent with no component has no class name to
			// build from.
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> controller = sServices.get(name);
			if (controller == null) {
				try {
					controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
				} catch (ClassNotFoundException e) {
					throw new AssertionError(e);
				}
				sServices.put(name, controller);
			}
			// withIntent swaps in the current intent before each start, so onStartCommand sees
			// this request's extras and not the first one's.
			controller.withIntent(intent).startCommand(0, ++sStartId);
		}
	}

	/** Writes a package file of random bytes into the folder a RecommendServer serves. */
	public static byte[] packageFile(File folder, String name, int size) throws IOException {
		byte[] bytes = new byte[size];
		// Seeding with size gives the same bytes for the same size, e.g. two 1024-byte files get
		// identical contents, so a test can compare a download with the returned array.
		new Random(size).nextBytes(bytes);
		Files.write(new File(folder, name).toPath(), bytes);
		return bytes;
	}

	/** Runs services and the main looper until done holds; fails after timeoutMs. */
	public static void runUntil(long timeoutMs, BooleanSupplier done) {
		// A wall-clock deadline. The services and looper are run and done is checked at least
		// once, even with a timeout of 0.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			startServices();
			// Idling runs the messages already posted to the main looper, such as results posted
			// back by background threads, before done is checked.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("not done after " + timeoutMs + " ms");
			}
			try {
				// The short sleep gives background threads time to post more work without spinning
				// the loop.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
