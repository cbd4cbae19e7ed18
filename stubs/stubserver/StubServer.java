// Stand-in for both apps' backend hosts (the config host, the API, picture, upload, IAMS and
// download servers): one JDK HTTP server on 127.0.0.1. Runs reach it through the JVM proxy
// setting, so requests come in proxy form (absolute URL) and are answered by path, whatever the host.
//
// Routes, first match wins:
//   any method with a form/query field "header"   -> Rpc (service.method dispatch)
//   multipart with a file part ("upFile", "file")  -> stored as /upload/u<n>.<ext>; answered
//       "0|/upload/u<n>.<ext>|", or with IM_SRC in the query the IAMS upload answer (see Iams)
//   a form/query field "IM_SRC"                    -> Iams
//   ?type=image&url=<path> on any path, /ipic?url=, /ipic/?url=  -> the stored file at <path>,
//       else a PNG drawn for it (width, height from the query, default 100x100)
//   GET /pub/release/configuration.json            -> the stored "config", "ads" from the ad table (<url>?id=<ad id>)
//   GET /menu.json                                 -> the stored menu list
//   GET /medal/..., /download/speedtest.zip        -> ProfileCalls (medal pages, speed test file)
//   GET a stored file's path (uploads, /download/iwifi.apk) -> its bytes
//   GET other *.png / *.jpg paths                  -> a PNG drawn for the path
//   GET /iweb/client/<page>.html, marks.json       -> WebCalls (the gallenix web pages)
//   GET /                                          -> "ok" (the clock probe reads only the Date header)
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class StubServer {
	static final String HOST = "127.0.0.1";
	static int port;
	static String base;

	/** Starts the server once per JVM (also across class loaders) and returns its port. */
	public static synchronized int start() throws Exception {
		String running = System.getProperty("stubserver.port");
		if (running != null)
			return Integer.parseInt(running);
		port = Integer.getInteger("http.proxyPort", 8080);
		base = "http://" + HOST + ":" + port;
		if (System.getProperty("java.awt.headless") == null)
			System.setProperty("java.awt.headless", "true");
		Rpc.db = new Store(base, HOST);
		final HttpServer server = HttpServer.create(new InetSocketAddress(HOST, port), 0);
		server.createContext("/", StubServer::serve);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stubserver");
			t.setDaemon(true);
			return t;
		}));
		// started from a daemon thread, so its dispatcher thread is a daemon too and never keeps the JVM alive
		Thread starter = new Thread(server::start);
		starter.setDaemon(true);
		starter.start();
		starter.join();
		System.setProperty("stubserver.port", String.valueOf(port));
		return port;
	}

	public static void main(String[] args) throws Exception {
		System.out.println("stubserver listening on " + HOST + ":" + start());
		Thread.currentThread().join();
	}

	static void serve(HttpExchange ex) {
		try {
			URI uri = ex.getRequestURI();
			String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
			Map<String, String> f = new HashMap<String, String>();
			form(uri.getRawQuery(), f);
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			String[] file = null; // field, file name
			byte[] data = null;
			if (type.startsWith("multipart/")) {
				String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
				for (Object[] p : parts(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1))) {
					String[] h = (String[]) p[0];
					if (h[1] != null) {
						file = h;
						data = (byte[]) p[1];
					} else if (h[0] != null) {
						f.put(h[0], new String((byte[]) p[1], StandardCharsets.UTF_8));
					}
				}
			} else if (body.length > 0) {
				form(new String(body, StandardCharsets.UTF_8), f);
			}

			byte[] kept; // the stored file at the path
			String page; // the web page at the path
			if (f.containsKey("header")) {
				send(ex, 200, "application/json; charset=UTF-8", Rpc.dispatch(f.get("header"), f.get("body")));
			} else if (file != null) {
				String stored = Rpc.db.putFile(URLDecoder.decode(file[1], "UTF-8"), data);
				if (f.containsKey("IM_SRC"))
					send(ex, 200, "text/plain; charset=UTF-8", URLEncoder.encode(Iams.uploaded(base + stored), "UTF-8"));
				else
					send(ex, 200, "text/plain; charset=UTF-8", "0|" + stored + "|");
			} else if (f.containsKey("IM_SRC")) {
				send(ex, 200, "application/json; charset=UTF-8", Iams.handle(f));
			} else if ("image".equals(f.get("type")) || (path.startsWith("/ipic") && f.containsKey("url"))) {
				String url = f.get("url");
				String p = url != null && url.startsWith("http") ? URI.create(url).getPath() : url;
				byte[] stored = p == null ? null : Rpc.db.file(p);
				send(ex, 200, "image/png", stored != null ? stored : png(url, num(f.get("width")), num(f.get("height"))));
			} else if (path.equals("/pub/release/configuration.json")) {
				JsonObject c = Rpc.db.docs.get("config").deepCopy();
				JsonArray ads = new JsonArray();
				synchronized (Rpc.db) {
					for (JsonObject a : Rpc.db.table("ads"))
						ads.add(base + Store.str(a, "url") + "?id=" + Store.num(a, "id", 0)); // gallenix reads the ad id after the last "="
				}
				c.add("ads", ads);
				send(ex, 200, "application/json; charset=UTF-8", c.toString());
			} else if (path.equals("/menu.json")) {
				synchronized (Rpc.db) {
					send(ex, 200, "application/json; charset=UTF-8", Rpc.GSON.toJson(Rpc.db.table("menus")));
				}
			} else if (path.startsWith("/medal/")) {
				send(ex, 200, "text/html; charset=UTF-8", ProfileCalls.medalPage(path, f));
			} else if (path.equals("/download/speedtest.zip")) {
				send(ex, 200, "application/zip", ProfileCalls.SPEED_FILE);
			} else if ((kept = Rpc.db.file(path)) != null) {
				send(ex, 200, path.endsWith(".apk") ? "application/vnd.android.package-archive" : "application/octet-stream", kept);
			} else if (path.matches(".*\\.(png|jpg|jpeg)")) {
				send(ex, 200, "image/png", png(path, 0, 0));
			} else if ((page = WebCalls.page(path, f)) != null) {
				send(ex, 200, (path.endsWith(".json") ? "application/json" : "text/html") + "; charset=UTF-8", page);
			} else if (path.equals("/")) {
				send(ex, 200, "text/plain", "ok");
			} else {
				send(ex, 404, "text/plain", "not found: " + path);
			}
		} catch (Exception e) {
			try {
				send(ex, 500, "text/plain", String.valueOf(e));
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	static void form(String text, Map<String, String> f) throws Exception {
		if (text == null)
			return;
		for (String kv : text.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0)
				f.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	/** Multipart parts as {String[]{name, filename or null}, content bytes}. */
	static List<Object[]> parts(byte[] b, byte[] delim) {
		List<Object[]> list = new ArrayList<Object[]>();
		int at = indexOf(b, delim, 0);
		while (at >= 0) {
			int start = at + delim.length;
			if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-')
				break;
			int next = indexOf(b, delim, start);
			if (next < 0)
				break;
			int headEnd = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd > 0 && headEnd < next) {
				String head = new String(b, start, headEnd - start, StandardCharsets.UTF_8);
				int end = next - 2; // the CRLF before the delimiter
				byte[] content = Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, end));
				list.add(new Object[] { new String[] { attr(head, "name"), attr(head, "filename") }, content });
			}
			at = next;
		}
		return list;
	}

	static String attr(String head, String name) {
		Matcher m = Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int indexOf(byte[] b, byte[] p, int from) {
		outer: for (int i = from; i <= b.length - p.length; i++) {
			for (int j = 0; j < p.length; j++)
				if (b[i + j] != p[j])
					continue outer;
			return i;
		}
		return -1;
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s);
		} catch (Exception e) {
			return 0;
		}
	}

	/** A small PNG for a path with no stored file: a colour taken from the path, with a frame. */
	static byte[] png(String key, int w, int h) throws Exception {
		w = w <= 0 ? 100 : Math.min(w, 1000);
		h = h <= 0 ? 100 : Math.min(h, 1000);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x808080 | (String.valueOf(key).hashCode() & 0x7f7f7f)));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.WHITE);
		g.drawRect(0, 0, w - 1, h - 1);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	static void send(HttpExchange ex, int code, String type, String text) throws Exception {
		send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange ex, int code, String type, byte[] data) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}
}
