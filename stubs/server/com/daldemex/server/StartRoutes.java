package com.daldemex.server;

import com.daldemex.server.StandInServer.Reply;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's endpoints of the start and the main screen's background work: splash and
 * banner pictures, the update offer and its apk, the daily horoscope and background, crash
 * reports, page statistics and push channel bindings (the last three kept in memory).
 */
public final class StartRoutes {
	private final StandInServer server;
	/** The update offered (UpdateInfo fields); the seed's has the installed versionCode 1. */
	public final JsonObject update;
	/** The apk served at /apk/edao.apk; the offer carries its size and MD5. */
	public byte[] apk = "edao apk stand-in\n".repeat(200).getBytes(StandardCharsets.UTF_8);
	/** The crash reports received (exceptionInfo). */
	public final List<String> exceptions = Collections.synchronizedList(new ArrayList<String>());
	/** The page statistics received, one opView record each. */
	public final List<JsonObject> appOps = Collections.synchronizedList(new ArrayList<JsonObject>());
	/** Push channel ("channelId_userId") per email. */
	public final Map<String, String> channels = new ConcurrentHashMap<String, String>();

	StartRoutes(StandInServer server) {
		this.server = server;
		update = server.seed.object("update");
		// Flash pages by subType (0 splash, 1 account assistant banner): {"data": {"picUrl"}}.
		server.route("/flashPageImage/getByType.action", request -> {
			JsonElement page = server.seed.object("flashPages").get(request.get("subType"));
			if (page == null) {
				return Reply.gzip(Accounts.error(1));
			}
			JsonObject data = page.getAsJsonObject();
			data.addProperty("picUrl", server.url(data.get("picUrl").getAsString()));
			JsonObject json = Accounts.error(0);
			json.add("data", data);
			return Reply.gzip(json);
		});
		// The newest version; the app opens UpdateActivity when its versionCode is higher.
		server.route("/update/GetLatestApkUpdateInfo.action", request -> {
			JsonObject json = update.deepCopy();
			json.addProperty("apkUrl", server.url(json.get("apkUrl").getAsString()));
			json.addProperty("apkSize", apk.length);
			json.addProperty("apkChecksum", StandInServer.md5(apk));
			return Reply.gzip(json);
		});
		server.route("/apk/edao.apk", request -> Reply.bytes(apk));
		// The day's horoscope of sign id (0 Aries .. 11 Pisces): Astro fields.
		server.route("/xz/get.action", request -> {
			JsonArray signs = server.seed.array("horoscope");
			int id = (int) request.getLong("id");
			return Reply.gzip(id >= 0 && id < signs.size() ? signs.get(id) : Accounts.error(1));
		});
		// The day's background picture: {"picUrl"}.
		server.route("/xz/getTodayXZBG.action", request -> {
			JsonObject json = server.seed.object("todayBackground");
			json.addProperty("picUrl", server.url(json.get("picUrl").getAsString()));
			return Reply.gzip(json);
		});
		// Crash report (form POST, plain answer).
		server.route("/app/AppException.action", request -> {
			exceptions.add(request.get("exceptionInfo"));
			return Reply.plain(0);
		});
		// Page statistics: appOps is {"loginId", "platform", "opView": [...], "appOEM", "appVersion"}.
		server.route("/user/MarkUserAppOps.action", request -> {
			JsonObject ops = JsonParser.parseString(request.get("appOps")).getAsJsonObject();
			for (JsonElement view : ops.getAsJsonArray("opView")) {
				appOps.add(view.getAsJsonObject());
			}
			return Reply.gzip(Accounts.error(0));
		});
		// Push binding (x21 body: channel is {"email", "channel"}).
		server.route("/user/MarkBaiduChannel.action", request -> {
			JsonObject bind = JsonParser.parseString(request.get("channel")).getAsJsonObject();
			JsonElement email = bind.get("email");
			channels.put(email == null || email.isJsonNull() ? "" : email.getAsString(), bind.get("channel").getAsString());
			return Reply.gzip(Accounts.error(0));
		});
		// The help screen's FAQ page.
		server.route("/sys/faq.action", request -> Reply.plain(
				"<html><body><h3>常见问题</h3><p>账号助手保护您的网络账号，网页登录时由手机确认。</p></body></html>"));
	}
}
