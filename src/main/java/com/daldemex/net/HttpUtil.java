/*
 * Sends HTTP requests through HttpURLConnection with a 20-second connect and read timeout. Every
 * public call goes through open, which passes the address through resolve, so setting edao.server
 * redirects all traffic and keeps path and query. Calls that return a body end in read, which
 * gives the whole body on status 200 and null otherwise. getEntity and loadFile hand the open
 * stream to the caller instead. Parameters are NameValuePair lists: encode URL-encodes them for
 * queries and forms, and uploadFile writes them as plain text into multipart parts.
 */
package com.daldemex.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.entity.BasicHttpEntity;

/**
 * HTTP 访问。系统属性 edao.server（如 http://127.0.0.1:18080）设置时，请求地址的协议和主机换成它。
 */
public class HttpUtil {
	/**
	 * In milliseconds, used for both connecting and reading.
	 */
	private static final int TIMEOUT = 20000;

	/** 设置了 edao.server 时换掉协议和主机 */
	static String resolve(String url) {
		String server = System.getProperty("edao.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		int start = url.indexOf("://");
		int path = start < 0 ? -1 : url.indexOf('/', start + 3);
		return server + (path < 0 ? "/" : url.substring(path));
	}

	/**
	 * Joins the pairs as name=value with '&' between them, URL-encoding both parts in UTF-8. A
	 * null value becomes empty, and a null or empty list gives "". Example: ("q","a b") and
	 * ("n",null) give "q=a+b&n=".
	 */
	static String encode(List params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (Object o : params) {
				NameValuePair pair = (NameValuePair) o;
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(pair.getValue() == null ? "" : pair.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(resolve(url)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		return conn;
	}

	private static byte[] read(HttpURLConnection conn) throws IOException {
		// getResponseCode sends the request. Any status other than 200 closes the connection and
		// returns null, so callers never see the status code.
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			return null;
		}
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
			conn.disconnect();
		}
	}

	/**
	 * Writes and closes the whole body before read asks for the response. body must not be null,
	 * which is why the binary doPost replaces null with an empty array.
	 */
	private static byte[] post(String url, byte[] body, String contentType) throws IOException {
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", contentType);
		OutputStream out = conn.getOutputStream();
		out.write(body);
		out.close();
		return read(conn);
	}

	/** GET，参数拼在地址后面；返回响应体，非 200 时为 null */
	public static byte[] doGet(String url, List params) throws IOException {
		String query = encode(params);
		// An empty query leaves url as it is. Otherwise the separator depends on whether url
		// already has a query: "/list?a=1" with "page=2" becomes "/list?a=1&page=2".
		return read(open(query.length() == 0 ? url : url + (url.contains("?") ? "&" : "?") + query));
	}

	/** 表单 POST */
	public static byte[] doPost(String url, List params) throws IOException {
		return post(url, encode(params).getBytes("UTF-8"), "application/x-www-form-urlencoded; charset=UTF-8");
	}

	/** 二进制 POST */
	public static byte[] doPost(String url, byte[] data) throws IOException {
		return post(url, data == null ? new byte[0] : data, "application/octet-stream");
	}

	/** 下载用：响应体作为流，非 200 时为 null */
	public static HttpEntity getEntity(String url) throws IOException {
		HttpURLConnection conn = open(url);
		if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			return null;
		}
		// The connection stays open behind the returned stream, and the caller closes the entity's
		// content. The length is -1 when the server sends none.
		BasicHttpEntity entity = new BasicHttpEntity();
		entity.setContent(conn.getInputStream());
		entity.setContentLength(conn.getContentLength());
		return entity;
	}

	/** 读取一个文件的流，非 200 或出错时为 null */
	public static InputStream loadFile(String url) {
		// An IOException from opening or from the status check becomes null. On success the caller
		// owns and closes the stream.
		try {
			HttpURLConnection conn = open(url);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			return conn.getInputStream();
		} catch (IOException e) {
			return null;
		}
	}

	/** multipart 上传一个文件和参数，返回响应文本 */
	public static String uploadFile(String url, List params, String fileTag, String filePath)
			throws IOException {
		// The boundary includes the current time, so it differs between uploads. The body is each
		// parameter as a text part, then the file part, then the closing "--boundary--" line.
		String boundary = "----edao" + System.currentTimeMillis();
		HttpURLConnection conn = open(url);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		if (params != null) {
			for (Object o : params) {
				NameValuePair pair = (NameValuePair) o;
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\""
						+ pair.getName() + "\"\r\n\r\n" + pair.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		File file = new File(filePath);
		out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileTag
				+ "\"; filename=\"" + file.getName()
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
		// Copies the file into the request body in 4 KB chunks.
		InputStream in = new FileInputStream(file);
		byte[] buffer = new byte[4096];
		int count;
		while ((count = in.read(buffer)) != -1) {
			out.write(buffer, 0, count);
		}
		in.close();
		out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		byte[] result = read(conn);
		// null when the status is not 200; otherwise the body decoded as UTF-8.
		return result == null ? null : new String(result, "UTF-8");
	}
}
