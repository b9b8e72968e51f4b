package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the recommend server, on 127.0.0.1. /recommand?tag=... answers the list of the
 * files of one folder, {"apps":[{"id","name","iconUrl","size","packageUrl","packageName"}]} with
 * the size in megabytes; NAME.png beside a package file NAME.ext is its icon. /files/NAME serves a
 * file, a Range request with 206 from the given offset.
 */
public class RecommendServer {

	/** the server itself, for a test that adds answers of its own */
	public final HttpServer http;
	/** each request as "METHOD path" plus " Range: ..." when it asked for one */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	/** milliseconds to wait after each 8 KB of a file, 0 for full speed */
	public volatile int throttle;
	private final File mFolder;

	public RecommendServer(File folder) throws IOException {
		mFolder = folder;
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/recommand", this::list);
		http.createContext("/files/", this::file);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	private String fileUrl(String name) {
		return getUrl() + "/files/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
	}

	private void list(HttpExchange exchange) throws IOException {
		log.add(exchange.getRequestMethod() + " " + exchange.getRequestURI());
		File[] files = mFolder.listFiles(f -> f.isFile() && !f.getName().endsWith(".png"));
		Arrays.sort(files);
		JSONArray apps = new JSONArray();
		try {
			for (int i = 0; i < files.length; i++) {
				String name = files[i].getName();
				String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
				JSONObject app = new JSONObject().put("id", String.valueOf(i + 1)).put("name", base).put("packageName", base)
						.put("size", String.format(Locale.US, "%.2f", files[i].length() / 1048576.0)).put("packageUrl", fileUrl(name));
				if (new File(mFolder, base + ".png").isFile()) {
					app.put("iconUrl", fileUrl(base + ".png"));
				}
				apps.put(app);
			}
			send(exchange, 200, new JSONObject().put("apps", apps).toString().getBytes(StandardCharsets.UTF_8));
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}

	private void file(HttpExchange exchange) throws IOException {
		String range = exchange.getRequestHeaders().getFirst("Range");
		log.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + (range == null ? "" : " Range: " + range));
		File file = new File(mFolder, exchange.getRequestURI().getPath().substring("/files/".length()));
		if (!file.isFile() || !file.getParentFile().equals(mFolder)) {
			send(exchange, 404, new byte[0]);
			return;
		}
		long length = file.length();
		String etag = "\"" + length + "-" + file.lastModified() + "\"";
		String ifRange = exchange.getRequestHeaders().getFirst("If-Range");
		long start = range == null || (ifRange != null && !ifRange.equals(etag)) ? 0
				: Long.parseLong(range.substring("bytes=".length(), range.indexOf('-')));
		if (start >= length && start > 0) {
			send(exchange, 416, new byte[0]);
			return;
		}
		exchange.getResponseHeaders().set("ETag", etag);
		if (start > 0) {
			exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (length - 1) + "/" + length);
		}
		exchange.sendResponseHeaders(start > 0 ? 206 : 200, length == 0 ? -1 : length - start);
		try (RandomAccessFile in = new RandomAccessFile(file, "r"); OutputStream out = exchange.getResponseBody()) {
			in.seek(start);
			byte[] buffer = new byte[8192];
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
				out.flush();
				if (throttle > 0) {
					Thread.sleep(throttle);
				}
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
