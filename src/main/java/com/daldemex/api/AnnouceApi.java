/*
 * Builds signed form requests for the announcement endpoints: favourites, paged lists, unread
 * counts, content and adding or removing favourites. Each sending method reads the sessionId and
 * custId fields, reads the millisecond clock once as ts, hashes a concatenation with
 * DigestUtil.md5OfString into checkSum, and passes the name/value list and the caller's
 * RequestListener to sendRequest. getContentUrl returns a query URL string for the caller to load
 * instead. The same ts value goes into both the hash and the form, so the server can recompute the
 * checksum.
 */
package com.daldemex.api;

import com.daldemex.net.base.BaseRequest;
import com.daldemex.net.RequestListener;
import com.daldemex.util.DigestUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class AnnouceApi extends BaseRequest {

	/**
	 * Both values go to the BaseRequest constructor, and every method here reads the resulting
	 * sessionId and custId fields.
	 */
	public AnnouceApi(String sessionId, String custId) {
		super(sessionId, custId);
	}

	public final void listFavorites(int page, RequestListener listener) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		long ts = System.currentTimeMillis();
		// Checksum is md5 of sessionId, ts and custId joined with no separator; e.g. sessionId
		// "S1", ts 1234, custId "C9" hashes "S11234C9".
		String checkSum = DigestUtil.md5OfString(sessionId + ts + custId);
		params.add(new BasicNameValuePair("SessionId", sessionId));
		params.add(new BasicNameValuePair("checkSum", checkSum));
		params.add(new BasicNameValuePair("ts", ts + ""));
		params.add(new BasicNameValuePair("page", page + ""));
		String strUrl = "https://api.vendor.example/annouce/listAnnouceFav.action";
		sendRequest(strUrl, params, 1, 1, listener);
	}

	public final void pageAnnouces(String types, int pageSize, int page, RequestListener listener) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		long ts = System.currentTimeMillis();
		String checkSum = DigestUtil.md5OfString(sessionId + ts + custId);
		params.add(new BasicNameValuePair("SessionId", sessionId));
		params.add(new BasicNameValuePair("checkSum", checkSum));
		// The types argument is sent under the name custIds and is not part of the hash, which
		// still covers only sessionId, ts and custId.
		params.add(new BasicNameValuePair("custIds", types));
		params.add(new BasicNameValuePair("ts", String.valueOf(ts)));
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("page", page + ""));
		String strUrl = "https://api.vendor.example/annouce/GetAnnouces.action";
		sendRequest(strUrl, params, 1, 1, listener);
	}

	public final void getNoRead(String types, RequestListener listener) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		long ts = System.currentTimeMillis();
		String checkSum = DigestUtil.md5OfString(sessionId + ts + custId);
		params.add(new BasicNameValuePair("SessionId", sessionId));
		params.add(new BasicNameValuePair("checkSum", checkSum));
		params.add(new BasicNameValuePair("custIds", types));
		params.add(new BasicNameValuePair("ts", String.valueOf(ts)));
		String url = "https://api.vendor.example/annouce/GetNoRead.action";
		sendRequest(url, params, 1, 1, listener);
	}

	public final void getContent(long annouceId, int versionCode, RequestListener listener) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		long ts = System.currentTimeMillis();
		// This hash also takes the id, the version code and the literal platform, in that order:
		// "S1", 1234, "C9", id 7, version 3 gives "S11234C973android".
		String checkSum = DigestUtil.md5OfString(sessionId + ts + custId + annouceId + versionCode + "android");
		params.add(new BasicNameValuePair("SessionId", sessionId));
		params.add(new BasicNameValuePair("ts", String.valueOf(ts)));
		params.add(new BasicNameValuePair("checkSum", checkSum));
		params.add(new BasicNameValuePair("platform", "android"));
		params.add(new BasicNameValuePair("annouceId", String.valueOf(annouceId)));
		params.add(new BasicNameValuePair("versionCode", String.valueOf(versionCode)));
		String strUrl = "https://api.vendor.example/annouce/GetAnnouceById.action";
		sendRequest(strUrl, params, 1, 1, listener);
	}

	public final void addFavorite(long annouceId, RequestListener listener) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		long ts = System.currentTimeMillis();
		// Here the id sits between sessionId and ts: "S1", 7, 1234, "C9" hashes "S171234C9".
		String checkSum = DigestUtil.md5OfString(sessionId + annouceId + ts + custId);
		params.add(new BasicNameValuePair("SessionId", sessionId));
		params.add(new BasicNameValuePair("checkSum", checkSum));
		params.add(new BasicNameValuePair("annouceId", String.valueOf(annouceId)));
		params.add(new BasicNameValuePair("ts", String.valueOf(ts)));
		// markName is sent as an empty value on every call.
		params.add(new BasicNameValuePair("markName", ""));
		String strUrl = "https://api.vendor.example/annouce/addAnnouceFav.action";
		sendRequest(strUrl, params, 1, 1, listener);
	}

	/**
	 * Sends nothing and returns a GET URL. ts and checksum are fixed when the string is built, and
	 * the checksum covers only sessionId, ts and custId, not the id or version.
	 */
	public final String getContentUrl(long annouceId, int versionCode) {
		long ts = System.currentTimeMillis();
		String checkSum = DigestUtil.md5OfString(sessionId + ts + custId);
		StringBuilder buf = new StringBuilder();
		buf.append("https://api.vendor.example/annouce/GetContentById.action").append("?annouceId=");
		buf.append(annouceId).append("&SessionId=").append(sessionId);
		buf.append("&checkSum=").append(checkSum);
		buf.append("&ts=").append(ts);
		buf.append("&versionCode=").append(versionCode);
		buf.append("&platform=android");
		return buf.toString();
	}

	public final void removeFavorite(String annouceId, RequestListener listener) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		long ts = System.currentTimeMillis();
		String checkSum = DigestUtil.md5OfString(sessionId + ts + custId);
		params.add(new BasicNameValuePair("SessionId", sessionId));
		params.add(new BasicNameValuePair("checkSum", checkSum));
		// String.valueOf passes a String id through unchanged, except that a null id becomes the
		// text "null".
		params.add(new BasicNameValuePair("annouceId", String.valueOf(annouceId)));
		params.add(new BasicNameValuePair("ts", String.valueOf(ts)));
		String strUrl = "https://api.vendor.example/annouce/removeAnnouceFav.action";
		sendRequest(strUrl, params, 1, 1, listener);
	}
}
