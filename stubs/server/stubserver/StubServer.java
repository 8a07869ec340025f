// Stand-in for the app's backend (used by the tests and the launcher): HTTP on 127.0.0.1:80 and HTTPS on 127.0.0.1:443,
// routing by path only, state in memory loaded from seed.json (see State). Replaces the real server, which we do not have.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
	/** Files beside this server (seed, keystore, img/, pages/, and apk/ when an update file is placed there), relative to the project root. */
	public static final File DIR = new File("stubs/server");

	/** One endpoint: gets the request, returns the reply envelope made with ok(..) or fail(..). */
	public interface Handler {
		JsonObject handle(Request r) throws Exception;
	}

	/** A request: method, path, and query then form parameters, decoded as UTF-8 (the first value of a name wins). */
	public static final class Request {
		public final String method, path;
		public final Map<String, String> params = new LinkedHashMap<String, String>();
		public final byte[] body;

		Request(String method, String path, byte[] body) {
			this.method = method;
			this.path = path;
			this.body = body;
		}

		/** The parameter's value, or null when it was not sent. */
		public String get(String name) {
			return params.get(name);
		}
	}

	/** Path → handler. Each area adds its paths in its own class; add the area's one line here. */
	static final Map<String, Handler> ROUTES = new HashMap<String, Handler>();
	static {
		LoginRoutes.register(ROUTES);
		HouseRoutes.register(ROUTES);
		CityRoutes.register(ROUTES);
		NewsRoutes.register(ROUTES);
		CustomerRoutes.register(ROUTES);
		StoreRoutes.register(ROUTES);
		AccountRoutes.register(ROUTES);
	}

	/** Pictures the app uploaded, by the path they are served under (e.g. /img/renzheng-1002.jpg); emptied by reset(). */
	static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<String, byte[]>();

	/** Paths the app sent a token or a password to over plain HTTP, not HTTPS; emptied by reset(). */
	public static final Set<String> CLEARTEXT = ConcurrentHashMap.newKeySet();

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
	private static boolean started;

	/** Starts both servers once per JVM (later calls do nothing) and loads fresh state. */
	public static synchronized void start() {
		if (started)
			return;
		try {
			ExecutorService pool = Executors.newFixedThreadPool(4);
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			http.createContext("/", StubServer::serve);
			https.createContext("/", StubServer::serve);
			http.setExecutor(pool);
			https.setExecutor(pool);
			State.load(new File(DIR, "seed.json"));
			http.start();
			https.start();
			started = true;
		} catch (Exception e) {
			throw new RuntimeException("stub server: cannot start on 127.0.0.1:80/443", e);
		}
	}

	/** Reloads the state from the seed (tests call it once per test class). */
	public static void reset() {
		synchronized (State.class) {
			State.load(new File(DIR, "seed.json"));
			UPLOADS.clear();
			CLEARTEXT.clear();
		}
	}

	/** Success envelope: code "200", the top-level message, and data.message too when data is an object. */
	public static JsonObject ok(Object data, String message) {
		return envelope("200", message, data);
	}

	/** Failure envelope with the given code (HTTP status stays 200). */
	public static JsonObject fail(String code, String message, Object data) {
		return envelope(code, message, data);
	}

	/** The usual failure: code "300", the message at top level and as data.message. */
	public static JsonObject fail(String message) {
		return envelope("300", message, new JsonObject());
	}

	/** The stand-in's SMS: prints the code and records it in State list "sms" as {mobile, code, addtime}. */
	public static void sms(String mobile, String code) {
		System.out.println("[stub-server] SMS to " + mobile + ": code " + code);
		JsonObject o = new JsonObject();
		o.addProperty("mobile", mobile);
		o.addProperty("code", code);
		o.addProperty("addtime", State.now());
		State.list("sms").add(o);
	}

	private static JsonObject envelope(String code, String message, Object data) {
		JsonElement d = data == null ? JsonNull.INSTANCE
				: data instanceof JsonElement ? ((JsonElement) data).deepCopy() : GSON.toJsonTree(data);
		if (d.isJsonObject() && !d.getAsJsonObject().has("message"))
			d.getAsJsonObject().addProperty("message", message);
		JsonObject o = new JsonObject();
		o.addProperty("code", code);
		o.addProperty("message", message);
		o.add("data", d);
		return o;
	}

	private static void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/") || path.startsWith("/pages/") || path.startsWith("/apk/")) {
				String name = path.substring(path.indexOf('/', 1) + 1);
				File f = new File(DIR, path.substring(1));
				if (!name.contains("/") && f.isFile()) {
					send(ex, 200, path.endsWith(".png") ? "image/png" : path.startsWith("/apk/") ? "application/vnd.android.package-archive"
							: "text/html; charset=utf-8", Files.readAllBytes(f.toPath()));
					return;
				}
			}
			Handler h = ROUTES.get(path);
			byte[] upload = UPLOADS.get(path);
			if (upload != null) {
				send(ex, 200, "image/jpeg", upload);
				return;
			}
			if (h == null) {
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Request r = new Request(ex.getRequestMethod(), path, ex.getRequestBody().readAllBytes());
			parse(r.params, ex.getRequestURI().getRawQuery());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded"))
				parse(r.params, new String(r.body, StandardCharsets.UTF_8));
			if (!(ex instanceof HttpsExchange) && (r.params.containsKey("token") || r.params.containsKey("password")))
				CLEARTEXT.add(path);
			JsonObject reply;
			synchronized (State.class) {
				reply = h.handle(r);
			}
			send(ex, 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void parse(Map<String, String> into, String s) {
		if (s == null)
			return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty())
				continue;
			int i = pair.indexOf('=');
			String name = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
			String value = i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8);
			into.putIfAbsent(name, value);
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static SSLContext sslContext() throws Exception {
		char[] pass = "stubserver".toCharArray();
		KeyStore ks = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(DIR, "stub-server.p12"))) {
			ks.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, pass);
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		return ctx;
	}

	/** Runs the stand-in alone (needs root for ports 80/443); stop it with Ctrl-C. */
	public static void main(String[] args) {
		start();
		System.out.println("[stub-server] listening on 127.0.0.1:80 and 127.0.0.1:443");
	}
}
