/*
 * Robolectric tests of three behaviors. An activity shows a toast and finishes on its own. The
 * boot receiver and AutoStartService write their lifecycle lines to the log under Constant.TAG.
 * NetworkUtil.post sends a URL-encoded form to a local HttpServer and returns the body only on
 * 200.
 */
package com.melderel.api;

import static org.junit.Assert.*;

import android.content.Intent;

import com.melderel.constant.api.Constant;
import com.melderel.net.api.NetworkUtil;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeldeRelTest {

	@Test
	public void unactivatedMachineRefusesTheApp() {
		// create() alone runs onCreate. That is enough for the toast to be shown and finish to be
		// called, so both assertions can follow at once.
		AppRuntimeActivity activity = Robolectric.buildActivity(AppRuntimeActivity.class).create().get();
		assertEquals("学习机未激活，程序自动退出！", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bootAndServiceHooksRun() {
		new BootCompletedReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The service runs create, one start command with no flags and start id 1, then destroy,
		// so all four service lines must be logged by the time this returns.
		Robolectric.buildService(AutoStartService.class).create().startCommand(0, 1).destroy();
		String log = ShadowLog.getLogsForTag(Constant.TAG).toString();
		for (String line : new String[] { "boot completed", "service onCreate", "service onStartCommand", "service onServiceStart", "service onDestroy" }) {
			// The whole log is the failure message, so a missing line shows what was logged
			// instead.
			assertTrue(log, log.contains(line));
		}
	}

	@Test
	public void formPostGivesTheBodyOn200AndNullOtherwise() throws Exception {
		// Port 0 lets the system pick a free loopback port, which is read back for url. A backlog
		// of 0 takes the system default.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			// The handler echoes the raw request body, so the assertions see exactly how
			// NetworkUtil encoded the form.
			String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if (exchange.getRequestURI().getPath().equals("/slow")) {
				try {
					// 1500 ms is longer than the 300 ms passed in the slow call below, so that
					// post gives up waiting for the answer and throws SocketTimeoutException.
					Thread.sleep(1500);
				} catch (InterruptedException e) {
				}
			}
			byte[] body = ("got " + form).getBytes(StandardCharsets.UTF_8);
			// /fail sends the same non-empty body with status 500, so a null from post shows that
			// the status alone decides the null.
			exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/fail") ? 500 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		// These values need encoding: the Chinese text becomes UTF-8 percent escapes, and the &
		// inside a value becomes %26, as the first assertion expects.
		List<NameValuePair> pairs = Arrays.asList(new BasicNameValuePair("user", "小明"), new BasicNameValuePair("sn", "a&b"));
		try {
			assertEquals("got user=%E5%B0%8F%E6%98%8E&sn=a%26b", NetworkUtil.post(url + "/ok", pairs, 2000, 2000));
			assertNull(NetworkUtil.post(url + "/fail", pairs, 2000, 2000));
			try {
				NetworkUtil.post(url + "/slow", pairs, 2000, 300);
				fail("no timeout");
			} catch (SocketTimeoutException expected) {
			}
		} finally {
			// This runs even when an assertion failed, so the port and handler thread don't
			// outlive the test.
			server.stop(0);
		}
	}
}
