/*
 * Static helpers used across the app: package version lookup, objects kept in private files named
 * by an MD5 hash, toasts that can be requested from any thread, storage paths, email checking and
 * masking, and logout. Logout removes the push tag, stops push work and the background service,
 * then ends the process.
 */
package com.daldemex.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.baidu.android.pushservice.PushManager;
import com.daldemex.activity.MainActivity;
import com.daldemex.app.EdaoApplication;
import com.daldemex.service.EdaoService;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CommonUtil {
	
	/**
	 * Returns 0 when the package lookup fails.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		PackageManager pm = context.getPackageManager();
		try {
			versionCode = pm.getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {}
		
		return versionCode;
	}
	
	public static Object readObjectFromFile(Context context, String name) {
		
		Object result = null;
		// The file name is the MD5 hex of name, matching writeObjectToFile. Returns null on
		// any failure, including a missing file; the streams are closed either way.
		try (FileInputStream fis = context.openFileInput(DigestUtil.md5OfString(name));
				ObjectInputStream ois = new ObjectInputStream(fis)) {
			result = ois.readObject();
		} catch (Exception e) {
			result = null;
		}
		
		return result;
	}
	
	/**
	 * A null array gives an empty list, not null.
	 */
	public static List arrayToList(String[] array) {
		List list = new ArrayList();
		if (array != null) {
			for (String s : array) {
				list.add(s);
			}
		}
		return list;
	}
	
	/**
	 * Posting through runOnUiThread lets background threads call this; on the UI thread the toast
	 * runs at once.
	 */
	public static void showToast(Activity activity, int resId) {
		activity.runOnUiThread(new ToastIntRunnable(activity, resId));
	}
	
	public static void showToast(Activity activity, String msg) {
		activity.runOnUiThread(new ToastStringRunnable(activity, msg));
	}
	
	public static void writeObjectToFile(Context context, Object object, String name) {
		
		// Uses the same MD5-hashed name as readObjectFromFile. MODE_PRIVATE replaces any
		// existing file; the streams are closed either way, and failures are silently ignored.
		try (FileOutputStream fos = context.openFileOutput(DigestUtil.md5OfString(name), Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(fos)) {
			oos.writeObject(object);
		} catch (Exception e) {}
	}
	
	public static boolean isExternalStorageMounted() {
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Uses find rather than matches, so text with extra words around an address still returns
	 * true. A null str throws.
	 */
	public static boolean isEmail(String str) {
		Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
		Matcher matcher = pattern.matcher(str);
		return matcher.find();
	}
	
	public static String getStoragePath() {
		// The result always ends with a slash. When external storage isn't mounted, it falls back
		// to the data directory plus data/.
		return isExternalStorageMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() + "/" : Environment.getDataDirectory().getAbsolutePath() + "/data/";
	}
	
	/**
	 * Returns null when the package lookup fails.
	 */
	public static String getVersionName(Context context) {
		String version = null;
		PackageManager pm = context.getPackageManager();
		try {
			version = pm.getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {}
		return version;
	}
	
	/** 将邮箱地址中间部分用 * 代替 */
	public static String maskEmail(String email) {
		// Keeps the first character and the one just before @, and stars the rest. For example,
		// "abcd@x" has @ at 4, so it gives "a", two stars, then "d@x", which is "a**d@x". With @
		// at 2 only the first character stays, and with @ at 1 that character is starred. No @, or
		// @ at 0, returns email unchanged.
		String result = email;
		try {
			if (email != null) {
				int apIndex = email.indexOf("@");
				if (apIndex == 1) {
					result = "*" + email.substring(apIndex);
				} else if (apIndex == 2) {
					String leadingChar = email.substring(0, 1);
					result = leadingChar + "*" + email.substring(apIndex);
				} else if (apIndex > 2) {
					StringBuilder sb = new StringBuilder();
					String leadingChar = email.substring(0, 1);
					sb.append(leadingChar);
					for (int i = 1; i < apIndex - 1; i++) {
						sb.append("*");
					}
					sb.append(email.substring(apIndex - 1));
					result = sb.toString();
				}
			}
		} catch (Exception e) {
			result = null;
		}

		return result;
	}
	
	/** 注销后退出 app */
	public static void logout(Context context) {
		
		// The push tag removed is the MD5 of EdaoApplication.deviceId followed by the Sha1Hash of
		// the telephony device id.
		TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String deviceId = manager.getDeviceId();
		String tag = DigestUtil.md5OfString(EdaoApplication.deviceId+Sha1Hash.sha1(deviceId));
		
		List<String> list = new ArrayList<String>();
		list.add(tag);
		PushManager.delTags(context, list);
		PushManager.stopWork(context);
		
		context.sendBroadcast(new Intent(EdaoService.actionStopService));
		
		// MainActivity is brought to the top with CLEAR_TOP and a finish extra. Then System.exit
		// ends the process, so nothing after it runs.
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("finish", true);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
		
		System.exit(0);
	}

}
