/*
 * Runs blocking HttpUtil calls on an AsyncTask worker and reports back through a RequestListener
 * from onPostExecute on the main thread. Each method packs the outcome into a Message, with what
 * set to RESULT or IOEXCEPTION and obj carrying the payload, which onPostExecute turns into
 * onComplete(code, text) or onNetError. Code 0 with text means success; -1 with null means an
 * empty or undecodable reply. Only IOException is caught in the background, and with a null
 * listener the request still runs but its result is dropped.
 */
package com.daldemex.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;

import com.daldemex.sdk.EdaoCode;
import com.daldemex.util.GzipUtil;

import java.io.IOException;
import java.util.List;

public class AsyncEdaoRunner {
	/** 成功 */
	private static final int RESULT = 0;
	/** 网络异常 */
	private static final int IOEXCEPTION = 1;
	
	/**
	 * 异步网络访问
	 * @param context
	 * @param uri
	 * @param data
	 * @param parseType 解析类型
	 * @param listener
	 */
	public static void request(final Context context, final String uri,
			final byte[] data, final int parseType,
			final RequestListener listener) {
		new AsyncTask<Void, Void, Message>() {
			@Override
			protected Message doInBackground(Void... params) {
				// The Message serves only as a two-field holder passed from the worker to
				// onPostExecute; it is never sent to a handler.
				Message msg = Message.obtain();
				try {
					byte[] result = HttpUtil.doPost(uri, data);
					msg.what = RESULT;
					msg.obj = result;
				} catch (IOException e) {
					msg.what = IOEXCEPTION;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				if (listener != null) {
					switch (result.what) {
					case RESULT:
						byte[] resp = (byte[]) result.obj;
						if (resp == null) {
							listener.onComplete(-1, null);
						} else {
							// parseType values other than 1 to 4 match no case, so the listener
							// gets no callback at all.
							switch (parseType) {
							case 1:
								// 解压后作为文本返回
								try {
									// A failed decompression and a null result both map to -1, so
									// callers cannot tell the two apart.
									resp = GzipUtil.gunzip(resp);
									if (resp == null) {
										listener.onComplete(-1, null);
									} else {
										listener.onComplete(0, new String(resp));
									}
								} catch (Exception e) {
									listener.onComplete(-1, null);
								}
								break;
							case 2:
								// The value returned by x04 is passed on as the result code, with
								// no text.
								listener.onComplete(EdaoCode.getInstance().x04(resp), null);
								break;
							case 3:
								listener.onComplete(EdaoCode.getInstance().x06(context, resp), null);
								break;
							case 4:
								// Case 4 needs the string from x17 before x07 can turn the reply
								// into bytes; a null at either step yields -1.
								String account = EdaoCode.getInstance().x17(context, 0);
								if (account == null) {
									listener.onComplete(-1, null);
								} else {
									byte[] plain = EdaoCode.getInstance().x07(account, resp);
									if (plain == null) {
										listener.onComplete(-1, null);
									} else {
										// Decoded with the platform default charset, as new
										// String(byte[]) does.
										listener.onComplete(0, new String(plain));
									}
								}
								break;
							}
						}
						break;
					case IOEXCEPTION:
						listener.onNetError();
						break;
					}
				}
			}
		}.execute();
	}
	
	/**
	 * 异步网络访问
	 * @param uri
	 * @param reqParams
	 * @param method 请求方法 1: GET, 2: POST
	 * @param parseType 解析类型
	 * @param listener 
	 */
	public static void request(final String uri, final List reqParams,
			final int method, final int parseType,
			final RequestListener listener) {
		new AsyncTask<Void, Void, Message>() {
			@Override
			protected Message doInBackground(Void... params) {
				Message msg = Message.obtain();
				try {
					byte[] result = null;
					// A method other than 1 or 2 leaves result null, which onPostExecute reports
					// as onComplete(-1, null).
					switch (method) {
					case 1:
						result = HttpUtil.doGet(uri, reqParams);
						break;
					case 2:
						result = HttpUtil.doPost(uri, reqParams);
						break;
					}
					msg.what = RESULT;
					msg.obj = result;
				} catch (IOException e) {
					msg.what = IOEXCEPTION;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				if (listener != null) {
					switch (result.what) {
					case RESULT:
						byte[] resp = (byte[]) result.obj;
						if (resp == null) {
							listener.onComplete(-1, null);
						} else {
							// Only parse types 0 and 1 are handled here; any other value produces
							// no callback.
							switch (parseType) {
							case 0:
								// 直接作为文本返回
								listener.onComplete(0, new String(resp));
								break;
							case 1:
								// 解压后作为文本返回
								try {
									resp = GzipUtil.gunzip(resp);
									if (resp == null) {
										listener.onComplete(-1, null);
									} else {
										listener.onComplete(0, new String(resp));
									}
								} catch (Exception e) {
									listener.onComplete(-1, null);
								}
								break;
							}
						}
						break;
					case IOEXCEPTION:
						listener.onNetError();
						break;
					}
				}
			}
		}.execute();
	}
	
	/**
	 * 异步上传文件
	 * @param uri
	 * @param reqParams
	 * @param fileTag
	 * @param filePath
	 * @param listener
	 */
	public static void uploadFile(final String uri, final List reqParams,
			final String fileTag, final String filePath,
			final RequestListener listener) {
		new AsyncTask<Void, Void, Message>() {
			@Override
			protected Message doInBackground(Void... params) {
				Message msg = Message.obtain();
				try {
					// uploadFile already returns text, so no parse step follows; a null string
					// maps to -1.
					String result = HttpUtil.uploadFile(uri, reqParams, fileTag, filePath);
					msg.what = RESULT;
					msg.obj = result;
				} catch (IOException e) {
					msg.what = IOEXCEPTION;
				}
				return msg;
			}
			@Override
			protected void onPostExecute(Message result) {
				if (listener != null) {
					switch (result.what) {
					case RESULT:
						String resp = (String) result.obj;
						if (resp == null) {
							listener.onComplete(-1, null);
						} else {
							listener.onComplete(0, resp);
						}
						break;
					case IOEXCEPTION:
						listener.onNetError();
						break;
					}
				}
			}
		}.execute();
	}
}
