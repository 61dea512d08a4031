package com.daldemex.server;

import com.daldemex.server.Accounts.Account;
import com.daldemex.server.Accounts.Session;
import com.daldemex.server.StandInServer.Reply;
import com.daldemex.server.StandInServer.Request;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's endpoints of the account screens: registration and device activation
 * (result codes as plain text, read through x04/x06), resending the activation mail, web logins
 * waiting for approval (QR code and other apps) and their answers, phone binding and the login
 * history. Web logins come from {@link #requestLogin} (what a web site does when the user picks
 * this app) or from sdkLogin; their details come from seed/account.json.
 */
public final class AccountRoutes {
	/** A web login is open for approval this long. */
	public static final long LOGIN_TTL = 5 * 60 * 1000;
	/** An SMS code is valid this long. */
	public static final long CODE_TTL = 10 * 60 * 1000;
	/** Activation mails or SMS codes one account may ask for. */
	public static final int MAX_SENDS = 3;
	private static final int PAGE_SIZE = 10;

	/** One web login waiting for (or given) the user's answer. */
	public static final class WebLogin {
		public final String id;
		public final String email;
		public final JsonObject info;
		public long expires = System.currentTimeMillis() + LOGIN_TTL;
		/** null while open, else "approved" or "refused". */
		public String state;

		WebLogin(String id, String email, JsonObject info) {
			this.id = id;
			this.email = email;
			this.info = info;
		}
	}

	/** The SMS code sent for binding a phone. */
	public static final class PhoneCode {
		public final String phone;
		public final String code;
		public long expires = System.currentTimeMillis() + CODE_TTL;

		PhoneCode(String phone, String code) {
			this.phone = phone;
			this.code = code;
		}
	}

	private final StandInServer server;
	private final Random random = new Random();
	public final Map<String, WebLogin> logins = new ConcurrentHashMap<String, WebLogin>();
	/** Per account: activation mails resent. */
	public final Map<String, Integer> mailsSent = new ConcurrentHashMap<String, Integer>();
	/** Per account: SMS codes sent, and the one to check. */
	public final Map<String, Integer> codesSent = new ConcurrentHashMap<String, Integer>();
	public final Map<String, PhoneCode> phoneCodes = new ConcurrentHashMap<String, PhoneCode>();
	/** Per account: its login history (LoginHistory fields). */
	public final Map<String, JsonArray> history = new ConcurrentHashMap<String, JsonArray>();

	AccountRoutes(StandInServer server) {
		this.server = server;
		Accounts accounts = server.accounts;

		// Email check: {"userExist": 0|1}.
		server.route("/register/UserCheck.action", request -> {
			JsonObject json = new JsonObject();
			json.addProperty("userExist", accounts.byEmail.containsKey(request.get("email")) ? 1 : 0);
			return Reply.gzip(json);
		});
		// Code check (x05 body): 0 new account, 4194304 known and not active on a device,
		// 4194305 active on another device, 4194562 not a valid code.
		server.route("/register/Check.action", request -> {
			String email = request.get("value");
			if (email == null || !email.contains("@")) {
				return Reply.plain(4194562);
			}
			Account account = accounts.byEmail.get(email);
			if (account == null) {
				accounts.add(email, false);
				return Reply.plain(0);
			}
			return Reply.plain(account.activated ? 4194305 : 4194304);
		});
		// Certificate request (x01 body): activates the checked account, read through x06.
		server.route("/cer/CerRequest.action", request -> {
			Account account = accounts.byEmail.get(request.get("email"));
			if (account == null || account.activated) {
				return Reply.plain(1);
			}
			account.activated = true;
			return Reply.plain(0);
		});
		// Activation mail again (x05 body): 0 sent, 4194305 already verified, 4194562 too many.
		server.route("/register/ReSendActivateCode.action", request -> {
			Account account = accounts.byEmail.get(request.get("value"));
			if (account == null) {
				return Reply.plain(1);
			}
			if (account.verified) {
				return Reply.plain(4194305);
			}
			if (mailsSent.merge(account.email, 1, Integer::sum) > MAX_SENDS) {
				return Reply.plain(4194562);
			}
			// Only the count changes and no mail is sent, unlike the real service, which mails the
			// activation code again.
			return Reply.plain(0);
		});

		// The newest unexpired web login waiting for the scanned account: {"errorCode": 0, "data": "k=v,..."}.
		server.route("/login/getQRCodeLoginInfo.action", request -> {
			WebLogin login = null;
			for (WebLogin each : logins.values()) {
				if (each.email.equals(request.get("loginId")) && each.state == null
						&& each.expires > System.currentTimeMillis()
						&& (login == null || Integer.parseInt(each.id) > Integer.parseInt(login.id))) {
					login = each;
				}
			}
			return login == null ? Reply.gzip(Accounts.error(1)) : Reply.gzip(data(login));
		});
		// The pushed web login (x20 body: sessionId is the account, data the LoginID that the push
		// message carries in hex).
		server.route("/login/getDoLoginInfo.action", request -> {
			WebLogin login = logins.get(String.valueOf(request.get("data")));
			return login == null || !login.email.equals(request.get("sessionId")) ? Reply.gzip(Accounts.error(1))
					: Reply.gzip(data(login));
		});
		// Another app asks to log in (names URL-encoded by the app): a new web login.
		server.route("/login/sdkLogin.action", request -> {
			Account account = accounts.byEmail.get(request.get("loginId"));
			if (account == null || !account.activated) {
				JsonObject json = Accounts.error(1113);
				json.addProperty("tips", "本设备未激活该账号");
				return Reply.gzip(json);
			}
			WebLogin login = newLogin(account.email, StandInServer.decode(request.get("clientName")),
					StandInServer.decode(request.get("osName")), StandInServer.decode(request.get("browserName")));
			return Reply.gzip(data(login));
		});
		// The user's answer (x11 body, read through x07): pwd is the LoginID, channelKey its
		// SignData, bindFlag 0 approves and 1 refuses.
		server.route("/login/doLogin.action", request -> {
			WebLogin login = logins.get(String.valueOf(request.get("pwd")));
			Account account = accounts.byEmail.get(String.valueOf(request.get("phoneId")));
			int code;
			if (account == null || !account.activated) {
				code = 1113;
			} else if (login == null || !login.info.get("SignData").getAsString().equals(request.get("channelKey"))) {
				code = 4194577;
			} else if (!login.email.equals(account.email)) {
				code = 4194580;
			} else if (login.state != null) {
				code = 4194579;
			} else if (login.expires < System.currentTimeMillis()) {
				code = 4194578;
			} else {
				code = 0;
				login.state = "0".equals(request.get("bindFlag")) ? "approved" : "refused";
				if (login.state.equals("approved")) {
					JsonObject entry = new JsonObject();
					entry.addProperty("companyName", login.info.get("WebsiteName").getAsString());
					entry.addProperty("companyIcon", server.url("{base}/pic/site_icon.png"));
					entry.addProperty("loginTime", System.currentTimeMillis());
					entry.addProperty("userOS", login.info.get("OS").getAsString());
					entry.addProperty("userAgent", login.info.get("UserAgent").getAsString());
					entry.addProperty("clientPlatform", "Android");
					entry.addProperty("clientOSType", "Android");
					entry.addProperty("clientOSVersion", "");
					history(account.email).add(entry);
				}
			}
			JsonObject json = Accounts.error(code);
			json.addProperty("openId", Accounts.md5(request.get("phoneId") + "/" + request.get("pwd")));
			return Reply.plain(json);
		});

		// Phone binding: an SMS code (signed over phone, ts, salt), then its check (over phone,
		// code, ts, salt). 4194816 bound to another account, 4194820 too many codes,
		// 4194819 code expired, 4194818 wrong code.
		server.route("/bind/BindEmailOrPhone.action", request -> {
			String phone = request.get("PhoneNumber");
			Session session = accounts.session(request);
			if (session == null || !Accounts.signed(request, phone, request.get("ts"), session.salt)) {
				return Reply.gzip(Accounts.error(1));
			}
			if (boundElsewhere(phone, session.account)) {
				return Reply.gzip(Accounts.error(4194816));
			}
			if (codesSent.merge(session.account.email, 1, Integer::sum) > MAX_SENDS) {
				return Reply.gzip(Accounts.error(4194820));
			}
			// The six-digit code is only stored in phoneCodes and no SMS is sent, unlike the real
			// service, which texts it to the phone.
			phoneCodes.put(session.account.email, new PhoneCode(phone, String.format("%06d", random.nextInt(1000000))));
			return Reply.gzip(Accounts.error(0));
		});
		server.route("/bind/VerifyBindEmailOrPhone.action", request -> {
			String phone = request.get("PhoneNumber");
			String code = request.get("activateCode");
			Session session = accounts.session(request);
			if (session == null || !Accounts.signed(request, phone, code, request.get("ts"), session.salt)) {
				return Reply.gzip(Accounts.error(1));
			}
			PhoneCode sent = phoneCodes.get(session.account.email);
			if (boundElsewhere(phone, session.account)) {
				return Reply.gzip(Accounts.error(4194816));
			}
			if (sent == null || !sent.phone.equals(phone) || sent.expires < System.currentTimeMillis()) {
				return Reply.gzip(Accounts.error(4194819));
			}
			if (!sent.code.equals(code)) {
				return Reply.gzip(Accounts.error(4194818));
			}
			phoneCodes.remove(session.account.email);
			session.account.phone = phone;
			return Reply.gzip(Accounts.error(0));
		});

		// Login history, newest first, in pages (signed over SessionId, page, ts, salt).
		server.route("/history/GetHistory.action", request -> {
			Session session = accounts.session(request);
			if (session == null || !Accounts.signed(request, session.id, request.get("page"), request.get("ts"), session.salt)) {
				return Reply.gzip(Accounts.error(1));
			}
			List<JsonElement> all = new ArrayList<JsonElement>();
			history(session.account.email).forEach(all::add);
			all.sort((a, b) -> Long.compare(b.getAsJsonObject().get("loginTime").getAsLong(),
					a.getAsJsonObject().get("loginTime").getAsLong()));
			return Reply.gzip(StandInServer.page(all, request, PAGE_SIZE));
		});
	}

	/** A web site asks the account's owner to approve a login; returns the new login. */
	public WebLogin requestLogin(String email) {
		JsonObject site = server.seed.object("webLogin");
		return newLogin(email, site.get("WebsiteName").getAsString(), site.get("OS").getAsString(),
				site.get("UserAgent").getAsString());
	}

	private synchronized WebLogin newLogin(String email, String website, String os, String agent) {
		String id = String.valueOf(1000 + logins.size());
		JsonObject info = new JsonObject();
		info.addProperty("LoginID", id);
		info.addProperty("LoginDateTime", String.valueOf(System.currentTimeMillis()));
		info.addProperty("SignData", Accounts.md5(id + email));
		info.addProperty("AuthorizeType", "Login");
		info.addProperty("WebsiteName", website);
		info.addProperty("OS", os);
		info.addProperty("UserAgent", agent);
		info.addProperty("ValidateCode", String.format("%04d", random.nextInt(10000)));
		WebLogin login = new WebLogin(id, email, info);
		logins.put(id, login);
		return login;
	}

	/** The answer's data as the app parses it: "authTime=..,LoginID=..,ClientUrl=..,ClientAds=..,LoginInfo=base64". */
	private JsonObject data(WebLogin login) {
		JsonObject json = Accounts.error(0);
		json.addProperty("data", "authTime=" + login.info.get("LoginDateTime").getAsString() + ",LoginID=" + login.id
				+ ",ClientUrl=" + server.url(server.seed.object("webLogin").get("ClientUrl").getAsString())
				+ ",ClientAds=" + server.url("{base}/pic/banner.png") + ",LoginInfo="
				+ Base64.getEncoder().encodeToString(login.info.toString().getBytes(StandardCharsets.UTF_8)));
		return json;
	}

	/** The account's history: a copy of the seeded one at first. */
	public JsonArray history(String email) {
		return history.computeIfAbsent(email, e -> {
			JsonArray seeded = server.seed.array("loginHistory");
			for (JsonElement entry : seeded) {
				JsonObject item = entry.getAsJsonObject();
				item.addProperty("companyIcon", server.url(item.get("companyIcon").getAsString()));
			}
			return seeded;
		});
	}

	private boolean boundElsewhere(String phone, Account account) {
		for (Account other : server.accounts.byEmail.values()) {
			if (other != account && phone.equals(other.phone)) {
				return true;
			}
		}
		return false;
	}
}
