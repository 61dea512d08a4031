package com.daldemex.server;

import com.daldemex.server.StandInServer.Reply;
import com.daldemex.server.StandInServer.Request;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server stand-in's accounts and sessions: which emails are registered and activated on a
 * device, the session login (SessionId and CheckSumSalt) and the checkSum that signed requests
 * carry.
 */
public final class Accounts {

	/** One user account. */
	public static final class Account {
		public final String email;
		/** A certificate was issued to a device for this account. */
		public boolean activated;
		/** The user confirmed the activation mail. */
		public boolean verified;
		public String phone;

		Account(String email) {
			this.email = email;
		}
	}

	/** One logged-in session. */
	public static final class Session {
		public final String id;
		public final String salt;
		public final Account account;

		Session(String id, String salt, Account account) {
			this.id = id;
			this.salt = salt;
			this.account = account;
		}
	}

	public final Map<String, Account> byEmail = new ConcurrentHashMap<String, Account>();
	public final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();

	/** Adds (or returns) an account; activated accounts can log in. */
	public Account add(String email, boolean activated) {
		Account account = byEmail.computeIfAbsent(email, Account::new);
		account.activated |= activated;
		return account;
	}

	/** The session a request names in SessionId, or null. */
	public Session session(Request request) {
		String id = request.get("SessionId");
		return id == null ? null : sessions.get(id);
	}

	/** A new session of an account, as the session login makes it. */
	public Session login(Account account) {
		Session session = new Session(UUID.randomUUID().toString().replace("-", ""),
				UUID.randomUUID().toString().substring(0, 8), account);
		sessions.put(session.id, session);
		return session;
	}

	/** Uppercase hex MD5 of the UTF-8 text, as the app signs its requests. */
	public static String md5(String text) {
		return StandInServer.md5(text.getBytes(StandardCharsets.UTF_8));
	}

	/** True when the request's checkSum is the MD5 of the given parts joined. */
	public static boolean signed(Request request, Object... parts) {
		StringBuilder sb = new StringBuilder();
		for (Object part : parts) {
			sb.append(part);
		}
		return md5(sb.toString()).equals(request.get("checkSum"));
	}

	/** A JSON answer with errorCode only. */
	public static JsonObject error(int code) {
		JsonObject json = new JsonObject();
		json.addProperty("errorCode", code);
		return json;
	}

	void register(StandInServer server) {
		// Session login: the body is x09's, the answer is read through x07 as plain JSON.
		server.route("/login/Login2Server.action", request -> {
			Account account = byEmail.get(String.valueOf(request.get("email")));
			if (account == null || !account.activated) {
				return Reply.plain(error(1));
			}
			Session session = login(account);
			JsonObject json = error(0);
			json.addProperty("SessionId", session.id);
			json.addProperty("CheckSumSalt", session.salt);
			return Reply.plain(json);
		});
	}
}
