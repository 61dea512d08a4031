package com.daldemex.server;

import com.daldemex.server.Accounts.Account;
import com.daldemex.server.Accounts.Session;
import com.daldemex.server.StandInServer.Reply;
import com.daldemex.server.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's endpoints of the store screens: points (bp/), lotteries, exchanges, wins,
 * the user's profile and feedback. Points, joins, exchanges, wins and profile edits are kept per
 * account in memory; lotteries and exchange items come from seed/store.json.
 */
public final class StoreRoutes {
	/** Points one share earns (bp/updateBP). */
	public static final int SHARE_POINTS = 2;
	/** Points the first filling of a profile field earns. */
	public static final int FIELD_POINTS = 2;
	/** Points an accepted invite earns the inviter. */
	public static final int INVITE_POINTS = 10;
	private static final int PAGE_SIZE = 10;

	/** Points of one account: what can be spent and what was ever earned. */
	public static final class Points {
		public int balance;
		public int total;
	}

	private final StandInServer server;
	public final JsonArray lotteries;
	public final JsonArray exchanges;
	private final int initialPoints;
	public final Map<String, Points> points = new ConcurrentHashMap<String, Points>();
	/** Per account: lottery id to the times joined. */
	public final Map<String, Map<Long, Integer>> joins = new ConcurrentHashMap<String, Map<Long, Integer>>();
	/** Per account: the exchanges made (MyExc fields). */
	public final Map<String, JsonArray> exchanged = new ConcurrentHashMap<String, JsonArray>();
	/** Per account: the awards won (lottery fields plus awardId, bonusId, read). */
	public final Map<String, JsonArray> awards = new ConcurrentHashMap<String, JsonArray>();
	/** Per account: nickName, gender, birthday (yyyy-MM-dd), bloodType, userPic, aiId. */
	public final Map<String, JsonObject> profiles = new ConcurrentHashMap<String, JsonObject>();
	public final Map<String, byte[]> avatars = new ConcurrentHashMap<String, byte[]>();
	public final List<String> feedbacks = new ArrayList<String>();
	private int nextAwardId = 1;

	StoreRoutes(StandInServer server) {
		this.server = server;
		lotteries = server.seed.array("lotteries");
		exchanges = server.seed.array("exchangeItems");
		initialPoints = server.seed.data.has("storeInitialPoints") ? server.seed.data.get("storeInitialPoints").getAsInt() : 0;

		// Points: SessionId + ts + salt signed.
		server.route("/bp/getBP.action", request -> {
			Session session = signed(request, request.get("SessionId"), request.get("ts"));
			if (session == null) {
				return Reply.gzip(Accounts.error(1));
			}
			Points p = points(session.account);
			JsonObject json = new JsonObject();
			json.addProperty("balance", p.balance);
			json.addProperty("total", p.total);
			return Reply.gzip(json);
		});
		// Share bonus: "2" + subType + ts + salt signed.
		server.route("/bp/updateBP.action", request -> {
			Session session = signed(request, request.get("types"), request.get("subType"), request.get("ts"));
			JsonObject json = new JsonObject();
			json.addProperty("successFlag", session == null ? 0 : 1);
			json.addProperty("result", session == null ? 0 : 1);
			if (session != null) {
				addPoints(session, SHARE_POINTS);
				json.addProperty("userBonusPoint", SHARE_POINTS);
			}
			return Reply.gzip(json);
		});

		// Lotteries: all of them without a session, the ones joined with one.
		server.route("/user/GetBonus.action", request -> {
			if (request.get("SessionId") == null) {
				return Reply.gzip(page(lotteries, request));
			}
			Session session = server.accounts.session(request);
			if (session == null) {
				return Reply.gzip(Accounts.error(1));
			}
			JsonArray joined = new JsonArray();
			for (Map.Entry<Long, Integer> join : joins(session.account).entrySet()) {
				JsonObject lottery = find(lotteries, join.getKey()).deepCopy();
				lottery.addProperty("joinTimes", join.getValue());
				joined.add(lottery);
			}
			JsonObject json = page(joined, request);
			json.addProperty("myLuckTimes", awards(session.account).size());
			return Reply.gzip(json);
		});
		server.route("/user/JoinBonus.action", request -> {
			Session session = signed(request, request.get("SessionId"), request.get("ts"));
			JsonObject lottery = find(lotteries, request.getLong("bId"));
			JsonObject json = new JsonObject();
			json.addProperty("success", 0);
			if (session == null || lottery == null || lottery.get("currentStatus").getAsInt() != 1) {
				return Reply.gzip(json);
			}
			if (!session.account.verified) {
				json.addProperty("noneVerify", 1);
				return Reply.gzip(json);
			}
			Points p = points(session.account);
			int cost = lottery.get("points").getAsInt();
			if (p.balance < cost) {
				json.addProperty("pointEnough", 0);
				return Reply.gzip(json);
			}
			p.balance -= cost;
			lottery.addProperty("joinPeoples", lottery.get("joinPeoples").getAsInt() + 1);
			joins(session.account).merge(request.getLong("bId"), 1, Integer::sum);
			json.addProperty("success", 1);
			return Reply.gzip(json);
		});
		server.route("/user/AddBonusShareCounts.action", request -> count(lotteries, request.getLong("bonusId")));
		server.route("/user/GetBonusInfoById.action", request -> detail(find(lotteries, request.getLong("bId"))));

		// Exchanges.
		server.route("/user/GetChangeInfos.action", request -> Reply.gzip(page(exchanges, request)));
		server.route("/user/GetChangeInfosById.action", request -> {
			JsonObject item = find(exchanges, request.getLong("ciId"));
			if (item == null) {
				return Reply.gzip(Accounts.error(1000));
			}
			JsonObject data = new JsonObject();
			data.addProperty("lastAwardQuota", item.get("quota").getAsInt());
			JsonObject json = new JsonObject();
			json.add("data", data);
			return Reply.gzip(json);
		});
		server.route("/user/JoinChangeInfos.action", request -> {
			Session session = signed(request, request.get("SessionId"), request.get("ts"));
			JsonObject item = find(exchanges, request.getLong("ciId"));
			JsonObject json = Accounts.error(exchangeError(session, item));
			json.addProperty("success", 0);
			if (session != null && !session.account.verified) {
				json.remove("errorCode");
				json.addProperty("noneVerify", 1);
			} else if (json.get("errorCode").getAsInt() == 0) {
				points(session.account).balance -= item.get("points").getAsInt();
				item.addProperty("quota", item.get("quota").getAsInt() - 1);
				JsonObject record = new JsonObject();
				record.addProperty("name", item.get("name").getAsString());
				record.addProperty("companyLogo", server.url(item.get("companyLogo").getAsString()));
				record.addProperty("jumpUrl", server.url(item.get("jumpUrl").getAsString()));
				record.addProperty("ciId", item.get("id").getAsLong());
				record.addProperty("serNo", String.format("EX%06d", exchangedCount() + 1));
				record.addProperty("changeStart", item.get("validFrom").getAsString());
				record.addProperty("changeEnd", item.get("validEnd").getAsString());
				record.addProperty("changeTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
				record.addProperty("usingPeriodStatus", 1);
				exchanged(session.account).add(record);
				json = new JsonObject();
				json.addProperty("success", 1);
			}
			return Reply.gzip(json);
		});
		server.route("/user/addChangeInfosShareCounts.action", request -> count(exchanges, request.getLong("ciId")));
		server.route("/user/getChangeContentById.action", request -> detail(find(exchanges, request.getLong("ciId"))));
		server.route("/user/getUserChanges.action", request -> {
			Session session = signed(request, request.get("SessionId"), request.get("ts"));
			if (session == null) {
				return Reply.gzip(Accounts.error(1));
			}
			JsonObject json = new JsonObject();
			json.add("data", page(exchanged(session.account), request));
			return Reply.gzip(json);
		});

		// Wins: the awards list, the newest unread award and its read mark.
		server.route("/user/getAwards.action", request -> {
			Session session = server.accounts.session(request);
			return Reply.gzip(session == null ? Accounts.error(1) : page(awards(session.account), request));
		});
		server.route("/user/getLasteAward.action", request -> {
			Session session = server.accounts.session(request);
			JsonObject json = new JsonObject();
			json.addProperty("hasAward", 0);
			if (session != null) {
				for (JsonElement award : awards(session.account)) {
					if (!award.getAsJsonObject().get("read").getAsBoolean()) {
						json.addProperty("hasAward", 1);
						json.addProperty("awardId", award.getAsJsonObject().get("awardId").getAsInt());
					}
				}
			}
			return Reply.gzip(json);
		});
		server.route("/user/readAward.action", request -> {
			Session session = server.accounts.session(request);
			if (session != null) {
				for (JsonElement award : awards(session.account)) {
					if (award.getAsJsonObject().get("awardId").getAsLong() == request.getLong("awardId")) {
						award.getAsJsonObject().addProperty("read", true);
					}
				}
			}
			return Reply.gzip(Accounts.error(0));
		});

		// Profile.
		server.route("/user/GetUserInfo.action", request -> {
			Session session = signed(request, request.get("SessionId"), request.get("ts"));
			if (session == null) {
				return Reply.gzip(Accounts.error(1));
			}
			JsonObject json = profile(session.account).deepCopy();
			if (json.has("birthday")) {
				Date birthday = new SimpleDateFormat("yyyy-MM-dd").parse(json.get("birthday").getAsString());
				json.addProperty("birthday", new SimpleDateFormat("MMM dd,yyyy hh:mm:ss a", Locale.US).format(birthday));
			}
			json.addProperty("phoneNumber", session.account.phone);
			json.addProperty("isActivated", session.account.verified ? 1 : 0);
			return Reply.gzip(json);
		});
		server.route("/user/EditUserInfo.action", request -> {
			Session session = signed(request, request.get("SessionId"), request.get("ts"));
			JsonObject json = new JsonObject();
			json.addProperty("successFlag", session == null ? 0 : 1);
			if (session != null) {
				JsonObject profile = profile(session.account);
				for (String field : new String[] {"nickName", "gender", "birthday", "bloodType"}) {
					String value = request.get(field);
					if (value != null) {
						if (!profile.has(field)) {
							addPoints(session, FIELD_POINTS);
						}
						profile.addProperty(field, field.equals("nickName") ? StandInServer.decode(value) : value);
					}
				}
			}
			return Reply.gzip(json);
		});
		// Avatar upload (multipart, SessionId only); the picture is then served at its own path.
		server.route("/user/EditUserPic.action", request -> {
			Session session = server.accounts.session(request);
			byte[] picture = request.files.get("fileUpload");
			if (session == null || picture == null) {
				return Reply.plain(Accounts.error(1));
			}
			String path = "/user/pic/" + Accounts.md5(session.account.email) + ".png";
			server.route(path, r -> Reply.bytes(avatars.get(session.account.email)));
			profile(session.account).addProperty("userPic", server.base() + path);
			avatars.put(session.account.email, picture);
			return Reply.plain(Accounts.error(0));
		});
		server.route("/user/AddFeedback.action", request -> {
			Session session = signed(request, request.get("SessionId"), request.get("ts"));
			String content = StandInServer.decode(request.get("content"));
			JsonObject json = new JsonObject();
			json.addProperty("successFlag", session == null || content.isEmpty() ? 0 : 1);
			if (session != null && !content.isEmpty()) {
				feedbacks.add(content);
			}
			return Reply.gzip(json);
		});
		// Invite: the short code is the inviter's account; SessionId + shortCode + ts + salt signed.
		server.route("/user/UserInvite.action", request -> {
			String code = request.get("shortCode");
			Session session = signed(request, request.get("SessionId"), code, request.get("ts"));
			Account inviter = code == null ? null : server.accounts.byEmail.get(code);
			JsonObject json = new JsonObject();
			if (session == null || inviter == null || profile(session.account).has("aiId")) {
				json.addProperty("successFlag", 0);
				json.addProperty("errorCode", 2);
			} else if (inviter == session.account) {
				json.addProperty("successFlag", 0);
				json.addProperty("errorCode", 1);
			} else {
				profile(session.account).addProperty("aiId", 1);
				Points p = points(inviter);
				p.balance += INVITE_POINTS;
				p.total += INVITE_POINTS;
				json.addProperty("successFlag", 1);
			}
			return Reply.gzip(json);
		});
	}

	/** Adds earned points to the session's account (other areas' share bonuses call this). */
	public void addPoints(Session session, int n) {
		Points p = points(session.account);
		p.balance += n;
		p.total += n;
	}

	public Points points(Account account) {
		return points.computeIfAbsent(account.email, email -> {
			Points p = new Points();
			p.balance = initialPoints;
			p.total = initialPoints;
			return p;
		});
	}

	/** Gives an account an unread award of a lottery, as the server's draw does. */
	public synchronized int award(Account account, long lotteryId) {
		JsonObject award = find(lotteries, lotteryId).deepCopy();
		award.addProperty("awardId", nextAwardId);
		award.addProperty("bonusId", lotteryId);
		award.addProperty("read", false);
		awards(account).add(award);
		return nextAwardId++;
	}

	public Map<Long, Integer> joins(Account account) {
		return joins.computeIfAbsent(account.email, email -> new ConcurrentHashMap<Long, Integer>());
	}

	public JsonArray exchanged(Account account) {
		return exchanged.computeIfAbsent(account.email, email -> new JsonArray());
	}

	public JsonArray awards(Account account) {
		return awards.computeIfAbsent(account.email, email -> new JsonArray());
	}

	public JsonObject profile(Account account) {
		return profiles.computeIfAbsent(account.email, email -> new JsonObject());
	}

	/** The seeded item (lottery or exchange) of an id, or null. */
	public JsonObject find(JsonArray items, long id) {
		for (JsonElement item : items) {
			if (item.getAsJsonObject().get("id").getAsLong() == id) {
				return item.getAsJsonObject();
			}
		}
		return null;
	}

	/** The session whose salt signs the given parts (and the salt last), or null. */
	private Session signed(Request request, Object... parts) {
		Session session = server.accounts.session(request);
		if (session == null) {
			return null;
		}
		Object[] all = new Object[parts.length + 1];
		System.arraycopy(parts, 0, all, 0, parts.length);
		all[parts.length] = session.salt;
		return Accounts.signed(request, all) ? session : null;
	}

	/** Why an exchange fails (0: it can go): 1000 no such item, 1002 not started, 1003 ended,
	 * 1004 none left, 1005 the account's limit reached, 1013 not enough points. */
	private int exchangeError(Session session, JsonObject item) {
		if (session == null) {
			return 1;
		}
		if (item == null) {
			return 1000;
		}
		int status = item.get("currentStatus").getAsInt();
		if (status != 1) {
			return status == 0 ? 1002 : 1003;
		}
		if (item.get("quota").getAsInt() <= 0) {
			return 1004;
		}
		int times = 0;
		for (JsonElement record : exchanged(session.account)) {
			times += record.getAsJsonObject().get("ciId").getAsLong() == item.get("id").getAsLong() ? 1 : 0;
		}
		if (times >= item.get("maxTimes").getAsInt()) {
			return 1005;
		}
		return points(session.account).balance < item.get("points").getAsInt() ? 1013 : 0;
	}

	private int exchangedCount() {
		int count = 0;
		for (JsonArray records : exchanged.values()) {
			count += records.size();
		}
		return count;
	}

	/** One page (10 items) of a list, with picture URLs on this server. */
	private JsonObject page(JsonArray items, Request request) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonElement each : items) {
			JsonObject item = each.getAsJsonObject().deepCopy();
			if (item.has("picUrl")) {
				item.addProperty("picUrl", server.url(item.get("picUrl").getAsString()));
			}
			rows.add(item);
		}
		return StandInServer.page(rows, request, PAGE_SIZE);
	}

	/** The detail web page of a lottery or an exchange item. */
	private static Reply detail(JsonObject item) {
		if (item == null) {
			return Reply.notFound();
		}
		return Reply.plain("<html><body><h3>" + item.get("name").getAsString() + "</h3><p>"
				+ item.get("validFrom").getAsString() + " - " + item.get("validEnd").getAsString() + "</p></body></html>");
	}

	private static Reply count(JsonArray items, long id) {
		for (JsonElement item : items) {
			JsonObject object = item.getAsJsonObject();
			if (object.get("id").getAsLong() == id) {
				object.addProperty("shareCounts", object.has("shareCounts") ? object.get("shareCounts").getAsInt() + 1 : 1);
			}
		}
		return Reply.gzip(Accounts.error(0));
	}
}
