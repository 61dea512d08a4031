package com.daldemex.server;

import com.daldemex.server.Accounts.Session;
import com.daldemex.server.StandInServer.Reply;
import com.daldemex.server.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's endpoints of the notice screens: notices by sender with read marks and
 * bookmarks, offers with favourites and share counts, and the site lists. Marks, bookmarks and
 * favourites are kept per account, so later reads show them. Unsigned or unknown-session calls
 * that need a user are answered with errorCode.
 */
public final class NoticeRoutes {
	static final int OFFER_PAGE_SIZE = 5;
	static final int COLLECT_PAGE_SIZE = 10;
	/** Points a new favourite earns, added to the store's balance. */
	public static final int FAV_POINTS = 2;

	private final StandInServer server;
	private final JsonArray senders;
	private final JsonArray notices;
	/** The offers, with their counts as they change. */
	public final JsonArray favorables;
	/** Notice ids each account has read. */
	public final Map<String, Set<Long>> read = new ConcurrentHashMap<String, Set<Long>>();
	/** Bookmarked notices of each account: notice id to its bookmark (bookmarkId, markTime). */
	public final Map<String, Map<Long, JsonObject>> bookmarks = new ConcurrentHashMap<String, Map<Long, JsonObject>>();
	/** Favourite offers of each account, by favId in the order added. */
	public final Map<String, Map<Long, Long>> favourites = new ConcurrentHashMap<String, Map<Long, Long>>();
	private long nextId = 1;

	NoticeRoutes(StandInServer server) {
		this.server = server;
		senders = server.seed.array("noticeSenders");
		notices = server.seed.array("notices");
		favorables = server.seed.array("favorables");

		// Notices grouped by sender; custIds names a sender's custId or a sender type.
		server.route("/annouce/GetAnnouces.action", request -> {
			if (!signed(request)) {
				return gzip(Accounts.error(1));
			}
			int pageSize = (int) Math.max(1, request.getLong("pageSize"));
			Set<Long> marks = marks(read, request);
			JsonArray groups = new JsonArray();
			// The page info of the sender with the most pages.
			JsonObject pageInfo = StandInServer.page(new ArrayList<JsonObject>(), request, pageSize)
					.getAsJsonObject("pageResultInfo");
			for (JsonObject sender : senders(request.get("custIds"))) {
				List<JsonObject> own = noticesOf(sender);
				int unread = 0;
				for (JsonObject notice : own) {
					unread += marks.contains(notice.get("id").getAsLong()) ? 0 : 1;
				}
				JsonObject paged = StandInServer.page(own, request, pageSize);
				JsonArray shown = new JsonArray();
				for (JsonElement notice : paged.getAsJsonArray("resultList")) {
					shown.add(info(notice.getAsJsonObject(), request));
				}
				if (paged.getAsJsonObject("pageResultInfo").get("totalPages").getAsInt() > pageInfo.get("totalPages").getAsInt()) {
					pageInfo = paged.getAsJsonObject("pageResultInfo");
				}
				JsonObject group = sender.deepCopy();
				group.addProperty("noRead", unread);
				group.add("notices", shown);
				groups.add(group);
			}
			JsonObject json = new JsonObject();
			json.add("annouces", groups);
			json.add("pageResultInfo", pageInfo);
			return gzip(json);
		});
		// The unread count of the senders named, for the tab badge.
		server.route("/annouce/GetNoRead.action", request -> {
			if (!signed(request)) {
				return gzip(Accounts.error(1));
			}
			Set<Long> marks = marks(read, request);
			int sum = 0;
			for (JsonObject sender : senders(request.get("custIds"))) {
				for (JsonObject notice : noticesOf(sender)) {
					sum += marks.contains(notice.get("id").getAsLong()) ? 0 : 1;
				}
			}
			JsonObject json = new JsonObject();
			json.addProperty("sum", sum);
			return gzip(json);
		});
		// One notice; reading it marks it read for the account.
		server.route("/annouce/GetAnnouceById.action", request -> {
			long id = request.getLong("annouceId");
			JsonObject notice = notice(id);
			if (notice == null || !signed(request, id, request.get("versionCode"), "android")) {
				return gzip(Accounts.error(1));
			}
			Session session = server.accounts.session(request);
			if (session != null) {
				marks(read, request).add(id);
			}
			return gzip(info(notice, request));
		});
		// The notice's page, shown in the web view.
		server.route("/annouce/GetContentById.action", request -> {
			JsonObject notice = notice(request.getLong("annouceId"));
			if (notice == null || !signed(request)) {
				return Reply.notFound();
			}
			return page(notice.get("title").getAsString(), notice.get("content").getAsString());
		});
		server.route("/annouce/addAnnouceFav.action", request -> {
			Session session = server.accounts.session(request);
			long id = request.getLong("annouceId");
			if (session == null || notice(id) == null || !Accounts.signed(request, request.get("SessionId"), id,
					request.get("ts"), session.salt)) {
				return gzip(Accounts.error(2));
			}
			Map<Long, JsonObject> own = bookmarks.computeIfAbsent(session.account.email, k -> new LinkedHashMap<Long, JsonObject>());
			synchronized (own) {
				JsonObject mark = own.get(id);
				if (mark == null) {
					mark = new JsonObject();
					mark.addProperty("bookmarkId", nextId());
					mark.addProperty("markTime", now());
					own.put(id, mark);
				}
				JsonObject json = new JsonObject();
				json.add("bookmarkId", mark.get("bookmarkId"));
				return gzip(json);
			}
		});
		server.route("/annouce/listAnnouceFav.action", request -> {
			Session session = server.accounts.session(request);
			if (session == null || !signed(request)) {
				return gzip(Accounts.error(2));
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			Map<Long, JsonObject> own = bookmarks.getOrDefault(session.account.email, new LinkedHashMap<Long, JsonObject>());
			synchronized (own) {
				for (Map.Entry<Long, JsonObject> entry : own.entrySet()) {
					JsonObject row = new JsonObject();
					row.addProperty("annouceId", entry.getKey());
					row.add("annouceTitle", notice(entry.getKey()).get("title"));
					row.add("markTime", entry.getValue().get("markTime"));
					rows.add(0, row);
				}
			}
			return gzip(StandInServer.page(rows, request, COLLECT_PAGE_SIZE));
		});
		server.route("/annouce/removeAnnouceFav.action", request -> {
			Session session = server.accounts.session(request);
			if (session == null || !signed(request)) {
				return gzip(Accounts.error(2));
			}
			int removed = 0;
			Map<Long, JsonObject> own = bookmarks.getOrDefault(session.account.email, new LinkedHashMap<Long, JsonObject>());
			synchronized (own) {
				for (long id : ids(request.get("annouceId"))) {
					removed += own.remove(id) == null ? 0 : 1;
				}
			}
			JsonObject json = new JsonObject();
			json.addProperty("updateStatus", removed);
			return gzip(json);
		});

		// Offers, page by page, all or of one category (typeId).
		server.route("/favorable/PageFavorable.action", request -> {
			if (!Accounts.signed(request, request.get("page"), request.get("ts"), salt(request))) {
				return gzip(Accounts.error(1));
			}
			long typeId = request.getLong("typeId");
			List<JsonObject> rows = new ArrayList<JsonObject>();
			for (JsonElement offer : favorables) {
				if (typeId == 0 || offer.getAsJsonObject().get("typeId").getAsLong() == typeId) {
					rows.add(offer(offer.getAsJsonObject(), request));
				}
			}
			return gzip(StandInServer.page(rows, request, OFFER_PAGE_SIZE));
		});
		// One offer with the account's favourite state in loginId; each read counts as a visit.
		server.route("/favorable/GetFavById.action", request -> {
			long favId = request.getLong("favId");
			JsonObject offer = favorable(favId);
			if (offer == null || !signed(request, favId, request.get("versionCode"), "android")) {
				return gzip(Accounts.error(1));
			}
			synchronized (offer) {
				offer.addProperty("visitCounts", offer.get("visitCounts").getAsInt() + 1);
			}
			return gzip(offer(offer, request));
		});
		server.route("/favorable/GetContentById.action", request -> {
			JsonObject offer = favorable(request.getLong("favId"));
			return offer == null ? Reply.notFound() : page(offer.get("name").getAsString(), offer.get("type").getAsString());
		});
		server.route("/user/AddUserFavs.action", request -> {
			Session session = server.accounts.session(request);
			long favId = request.getLong("favId");
			JsonObject offer = favorable(favId);
			if (session == null || offer == null
					|| !Accounts.signed(request, request.get("favId"), request.get("ts"), session.salt)) {
				return gzip(Accounts.error(2));
			}
			Map<Long, Long> own = favourites.computeIfAbsent(session.account.email, k -> new LinkedHashMap<Long, Long>());
			JsonObject json = new JsonObject();
			synchronized (own) {
				boolean added = own.put(favId, nextId()) == null;
				json.addProperty("successFlag", added ? 1 : 0);
				json.addProperty("userBonusPoint", added ? FAV_POINTS : 0);
			}
			if (json.get("successFlag").getAsInt() == 1) {
				server.store.addPoints(session, FAV_POINTS);
				synchronized (offer) {
					offer.addProperty("userFavsCounts", offer.get("userFavsCounts").getAsInt() + 1);
				}
			}
			return gzip(json);
		});
		server.route("/user/GetUserFavs.action", request -> {
			Session session = server.accounts.session(request);
			if (session == null || !signed(request)) {
				return gzip(Accounts.error(2));
			}
			List<JsonObject> rows = new ArrayList<JsonObject>();
			Map<Long, Long> own = favourites.getOrDefault(session.account.email, new LinkedHashMap<Long, Long>());
			synchronized (own) {
				for (long favId : own.keySet()) {
					rows.add(0, offer(favorable(favId), request));
				}
			}
			return gzip(StandInServer.page(rows, request, COLLECT_PAGE_SIZE));
		});
		server.route("/user/RemoveUserFavs.action", request -> {
			Session session = server.accounts.session(request);
			if (session == null
					|| !Accounts.signed(request, request.get("userFavsId"), request.get("ts"), session.salt)) {
				return gzip(Accounts.error(2));
			}
			int removed = 0;
			Map<Long, Long> own = favourites.getOrDefault(session.account.email, new LinkedHashMap<Long, Long>());
			synchronized (own) {
				for (long favId : ids(request.get("userFavsId"))) {
					removed += own.remove(favId) == null ? 0 : 1;
				}
			}
			JsonObject json = new JsonObject();
			json.addProperty("successFlag", removed > 0 ? 1 : 0);
			return gzip(json);
		});
		// A share of an offer, counted; the app sends it unsigned and reads no answer.
		server.route("/user/AddFavorableShareCounts.action", request -> {
			JsonObject offer = favorable(request.getLong("favId"));
			if (offer == null) {
				return gzip(Accounts.error(1));
			}
			synchronized (offer) {
				offer.addProperty("shareCounts", offer.get("shareCounts").getAsInt() + 1);
			}
			return gzip(Accounts.error(0));
		});

		// Frequently visited sites (needs a login; signed over type, ts and salt) and supported sites.
		server.route("/history/GetFavSite.action", request -> {
			Session session = server.accounts.session(request);
			if (session == null || !Accounts.signed(request, request.get("type"), request.get("ts"), session.salt)) {
				return gzip(Accounts.error(2));
			}
			return gzip(server.seed.array("favSites"));
		});
		server.route("/history/GetCoopSite.action",
				request -> gzip(server.seed.array("coopSites")));
	}

	private Reply gzip(Object json) {
		return Reply.gzip(server.url(String.valueOf(json)));
	}

	private static Reply page(String title, String body) {
		return Reply.plain("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3><p>" + body + "</p></body></html>");
	}

	private synchronized long nextId() {
		return nextId++;
	}

	private static String now() {
		return new SimpleDateFormat("MMM dd,yyyy hh:mm:ss a", Locale.US).format(new Date());
	}

	/** The salt that signs this request: the session's, or "null" as the app signs without one. */
	private String salt(Request request) {
		Session session = server.accounts.session(request);
		return session == null ? "null" : session.salt;
	}

	/** Signed as SessionId + ts + salt + the given parts; no SessionId is signed as "null". */
	private boolean signed(Request request, Object... parts) {
		String id = request.get("SessionId");
		Object[] all = new Object[parts.length + 3];
		all[0] = id == null || id.isEmpty() ? "null" : id;
		all[1] = request.get("ts");
		all[2] = salt(request);
		System.arraycopy(parts, 0, all, 3, parts.length);
		return Accounts.signed(request, all);
	}

	/** The account's set in a map of marks; a fresh throw-away set without a session. */
	private Set<Long> marks(Map<String, Set<Long>> map, Request request) {
		Session session = server.accounts.session(request);
		return session == null ? new HashSet<Long>()
				: map.computeIfAbsent(session.account.email, k -> ConcurrentHashMap.newKeySet());
	}

	private List<JsonObject> senders(String custIds) {
		List<String> wanted = Arrays.asList(String.valueOf(custIds).split(","));
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement sender : senders) {
			JsonObject s = sender.getAsJsonObject();
			if (wanted.contains(s.get("custId").getAsString()) || wanted.contains(s.get("type").getAsString())) {
				out.add(s);
			}
		}
		return out;
	}

	/** A sender's notices, newest first as seeded. */
	private List<JsonObject> noticesOf(JsonObject sender) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		for (JsonElement notice : notices) {
			if (notice.getAsJsonObject().get("custId").equals(sender.get("custId"))) {
				out.add(notice.getAsJsonObject());
			}
		}
		return out;
	}

	private JsonObject notice(long id) {
		for (JsonElement notice : notices) {
			if (notice.getAsJsonObject().get("id").getAsLong() == id) {
				return notice.getAsJsonObject();
			}
		}
		return null;
	}

	/** A notice as the account sees it: svlId set once read, ubId once bookmarked. */
	private JsonObject info(JsonObject notice, Request request) {
		long id = notice.get("id").getAsLong();
		JsonObject info = notice.deepCopy();
		info.addProperty("svlId", marks(read, request).contains(id) ? id : 0);
		Session session = server.accounts.session(request);
		JsonObject mark = session == null ? null : bookmarks.getOrDefault(session.account.email,
				new LinkedHashMap<Long, JsonObject>()).get(id);
		info.addProperty("ubId", mark == null ? 0 : mark.get("bookmarkId").getAsLong());
		return info;
	}

	private JsonObject favorable(long favId) {
		for (JsonElement offer : favorables) {
			if (offer.getAsJsonObject().get("favId").getAsLong() == favId) {
				return offer.getAsJsonObject();
			}
		}
		return null;
	}

	/** An offer as the account sees it: loginId is the account's email when it is a favourite. */
	private JsonObject offer(JsonObject offer, Request request) {
		JsonObject copy;
		synchronized (offer) {
			copy = offer.deepCopy();
		}
		Session session = server.accounts.session(request);
		boolean faved = session != null && favourites.getOrDefault(session.account.email,
				new LinkedHashMap<Long, Long>()).containsKey(offer.get("favId").getAsLong());
		copy.addProperty("loginId", faved ? session.account.email : "");
		return copy;
	}

	private static List<Long> ids(String joined) {
		List<Long> out = new ArrayList<Long>();
		for (String id : String.valueOf(joined).split(",")) {
			if (id.trim().matches("\\d+")) {
				out.add(Long.parseLong(id.trim()));
			}
		}
		return out;
	}
}
