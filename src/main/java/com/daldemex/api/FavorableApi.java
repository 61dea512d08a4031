/*
 * Builds requests for the favorable endpoints. The two paging methods share one endpoint and
 * checksum, and getFavorite signs the same fields as AnnouceApi.getContent. getFavorableUrl only
 * returns a link string. The sending methods read the millisecond ts once and use it in both the
 * hash and the form.
 */
package com.daldemex.api;

import com.daldemex.net.base.BaseRequest;
import com.daldemex.net.RequestListener;
import com.daldemex.util.DigestUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class FavorableApi extends BaseRequest {

	public FavorableApi(String sessionId, String custId) {
		super(sessionId, custId);
	}
	
	/**
	 * Returns a GET URL with favId, sessionId, versionCode and platform, without ts or checksum;
	 * nothing is sent.
	 */
	public final String getFavorableUrl(long favId, int versionCode) {
		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append("https://api.vendor.example/favorable/GetContentById.action").append("?favId=");
		urlBuilder.append(favId).append("&SessionId=").append(this.sessionId);
		urlBuilder.append("&versionCode=").append(versionCode);
		urlBuilder.append("&platform=").append("android");
		return urlBuilder.toString();
	}
	
	public final void pageFavorable(int page, RequestListener listener) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		long ts = System.currentTimeMillis();
		// The hash is the page, ts and custId: page 2, ts 1234, custId "C9" hashes "21234C9".
		// sessionId is sent but is not hashed.
		String checkSum = DigestUtil.md5OfString(String.valueOf(page) + ts + custId);
		params.add(new BasicNameValuePair("checkSum", checkSum));
		params.add(new BasicNameValuePair("ts", ts + ""));
		params.add(new BasicNameValuePair("SessionId", sessionId));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		String strUrl = "https://api.vendor.example/favorable/PageFavorable.action";
		sendRequest(strUrl, params, 1, 1, listener);
	}
	
	/**
	 * Same endpoint and hash as pageFavorable. typeId is added to the form but not hashed, so a
	 * given page, ts and custId give the same checksum with or without it.
	 */
	public final void pageFavorableByType(long typeId, int page, RequestListener listener) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		long ts = System.currentTimeMillis();
		String checkSum = DigestUtil.md5OfString(String.valueOf(page) + ts + custId);
		params.add(new BasicNameValuePair("checkSum", checkSum));
		params.add(new BasicNameValuePair("ts", ts + ""));
		params.add(new BasicNameValuePair("SessionId", sessionId));
		params.add(new BasicNameValuePair("page", String.valueOf(page)));
		params.add(new BasicNameValuePair("typeId", String.valueOf(typeId)));
		String strUrl = "https://api.vendor.example/favorable/PageFavorable.action";
		sendRequest(strUrl, params, 1, 1, listener);
	}
	
	public final void getFavorite(long favId, int versionCode, RequestListener listener) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		long ts = System.currentTimeMillis();
		// The order is sessionId, ts, custId, favId, versionCode, platform: "S1", 1234, "C9", 7, 3
		// gives "S11234C973android".
		String checkSum = DigestUtil.md5OfString(sessionId + ts + custId + favId + versionCode + "android");
		params.add(new BasicNameValuePair("SessionId", sessionId));
		params.add(new BasicNameValuePair("ts", String.valueOf(ts)));
		params.add(new BasicNameValuePair("checkSum", checkSum));
		params.add(new BasicNameValuePair("platform", "android"));
		params.add(new BasicNameValuePair("favId", String.valueOf(favId)));
		params.add(new BasicNameValuePair("versionCode", String.valueOf(versionCode)));
		String strUrl = "https://api.vendor.example/favorable/GetFavById.action";
		sendRequest(strUrl, params, 1, 1, listener);
	}

}
