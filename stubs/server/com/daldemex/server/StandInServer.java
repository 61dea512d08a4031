package com.daldemex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

/**
 * Stand-in for the app's server, on loopback only (com.sun.net.httpserver). Routes each request by
 * its path to the handler that an area class registered; the areas keep their data in memory, so
 * later reads show earlier writes. Bodies built by the native stand-in (stubs/native) arrive as
 * plain "name=value" lines; answers read with parse type 1 are gzip-compressed.
 */
public final class StandInServer {

	/** Answers one request. */
	public interface Handler {
		Reply handle(Request request) throws Exception;
	}

	/** A request: its path, its query and form fields, the native body's lines, any upload. */
	public static final class Request {
		public final String path;
		public final Map<String, String> params = new HashMap<String, String>();
		public final Map<String, byte[]> files = new HashMap<String, byte[]>();
		public byte[] body = new byte[0];

		Request(String path) {
			this.path = path;
		}

		public String get(String name) {
			return params.get(name);
		}

		public long getLong(String name) {
			String value = params.get(name);
			return value == null || value.isEmpty() ? 0 : Long.parseLong(value);
		}
	}

	/** An answer: its body and whether it goes out gzip-compressed. */
	public static final class Reply {
		final byte[] body;
		final boolean gzip;
		final int status;

		Reply(byte[] body, boolean gzip, int status) {
			this.body = body;
			this.gzip = gzip;
			this.status = status;
		}

		/** Text read with parse type 1: gzip-compressed. */
		public static Reply gzip(Object json) {
			return new Reply(String.valueOf(json).getBytes(StandardCharsets.UTF_8), true, 200);
		}

		/** Text read as it comes (parse types 0, 2, 3, 4 and direct HttpUtil reads). */
		public static Reply plain(Object text) {
			return new Reply(String.valueOf(text).getBytes(StandardCharsets.UTF_8), false, 200);
		}

		public static Reply bytes(byte[] body) {
			return new Reply(body, false, 200);
		}

		public static Reply notFound() {
			return new Reply(new byte[0], false, 404);
		}
	}

	private final Map<String, Handler> routes = new HashMap<String, Handler>();
	/** Every request in the order it came. */
	public final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());
	public final Accounts accounts = new Accounts();
	public final Seed seed = Seed.load();
	public final StartRoutes start;
	public final AccountRoutes account;
	public final StoreRoutes store;
	public final NoticeRoutes notice;
	private HttpServer http;
	private String base;

	public StandInServer() {
		accounts.register(this);
		start = new StartRoutes(this);
		account = new AccountRoutes(this);
		store = new StoreRoutes(this);
		notice = new NoticeRoutes(this);
	}

	/** Registers the handler of a path such as "/bp/getBP.action". */
	public void route(String path, Handler handler) {
		routes.put(path, handler);
	}

	/** Starts on 127.0.0.1 (port 0: a free one) and returns the base URL. */
	public String start(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext("/", this::serve);
		http.start();
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		return base;
	}

	public String base() {
		return base;
	}

	public void stop() {
		if (http != null) {
			http.stop(0);
		}
	}

	/** The last request to a path, or null. */
	public Request last(String path) {
		synchronized (requests) {
			for (int i = requests.size() - 1; i >= 0; i--) {
				if (requests.get(i).path.equals(path)) {
					return requests.get(i);
				}
			}
		}
		return null;
	}

	private void serve(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange.getRequestURI().getPath());
		parseForm(exchange.getRequestURI().getRawQuery(), request.params);
		request.body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(request.body, StandardCharsets.UTF_8), request.params);
		} else if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(request, type.substring(type.indexOf("boundary=") + 9));
		} else if (request.body.length > 0) {
			parseLines(new String(request.body, StandardCharsets.UTF_8), request.params);
		}
		requests.add(request);
		Reply reply;
		Handler handler = request.path.startsWith("/pic/") ? StandInServer::picture : routes.get(request.path);
		try {
			reply = handler == null ? Reply.notFound() : handler.handle(request);
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(String.valueOf(e).getBytes(StandardCharsets.UTF_8), false, 500);
		}
		byte[] body = reply.body;
		if (reply.gzip) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(out);
			gz.write(body);
			gz.close();
			body = out.toByteArray();
		}
		exchange.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Pictures that seeded content names: stubs/server/pic/<name>. */
	private static Reply picture(Request request) throws IOException {
		File file = new File("stubs/server/pic", new File(request.path).getName());
		return file.isFile() ? Reply.bytes(Files.readAllBytes(file.toPath())) : Reply.notFound();
	}

	/** URL-decoded UTF-8 text, "" for none. */
	public static String decode(String value) {
		return value == null ? "" : URLDecoder.decode(value, StandardCharsets.UTF_8);
	}

	/** Uppercase hex MD5 of bytes, as the app signs its requests and checks the downloaded apk. */
	public static String md5(byte[] data) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
				sb.append(String.format("%02X", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The request's page (from 1) of rows: {"resultList": [...], "pageResultInfo": {...}}. */
	public static JsonObject page(List<? extends JsonElement> rows, Request request, int pageSize) {
		int page = (int) Math.max(1, request.getLong("page"));
		JsonArray list = new JsonArray();
		for (JsonElement row : rows.subList(Math.min(rows.size(), (page - 1) * pageSize),
				Math.min(rows.size(), page * pageSize))) {
			list.add(row);
		}
		JsonObject info = new JsonObject();
		info.addProperty("page", page);
		info.addProperty("pageSize", pageSize);
		info.addProperty("totalPages", (rows.size() + pageSize - 1) / pageSize);
		JsonObject json = new JsonObject();
		json.add("resultList", list);
		json.add("pageResultInfo", info);
		return json;
	}

	/** A seeded URL with "{base}" in place of this server's address. */
	public String url(String seeded) {
		return seeded.replace("{base}", base);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		return out.toByteArray();
	}

	static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(name), decode(value));
		}
	}

	/** The native stand-in's bodies: one "name=value" per line. */
	static void parseLines(String text, Map<String, String> into) {
		for (String line : text.split("\n")) {
			int eq = line.indexOf('=');
			if (eq > 0) {
				into.put(line.substring(0, eq), line.substring(eq + 1));
			}
		}
	}

	private static void parseMultipart(Request request, String boundary) {
		String text = new String(request.body, StandardCharsets.ISO_8859_1);
		for (String part : text.split("--" + boundary)) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String header = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
			int nameAt = header.indexOf("name=\"");
			if (nameAt < 0) {
				continue;
			}
			String name = header.substring(nameAt + 6, header.indexOf('"', nameAt + 6));
			if (header.contains("filename=")) {
				request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
			} else {
				request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}
}
