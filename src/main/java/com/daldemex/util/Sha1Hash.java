/*
 * Hashes with the platform's SHA-1 MessageDigest and formats the bytes as hex.
 */
package com.daldemex.util;

import java.security.MessageDigest;

public final class Sha1Hash {

	/** 字符串 UTF-8 字节的 SHA-1，小写十六进制；输入为 null 或出错时为空串 */
	public static String sha1(String s) {
		StringBuilder sb = new StringBuilder();
		try {
			for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes("UTF-8"))) {
				// Adding 0x100 always gives three hex digits, and dropping the first keeps two
				// with a leading zero: byte 0x0a gives "10a", then "0a".
				sb.append(Integer.toString((b & 0xff) + 0x100, 16).substring(1));
			}
		} catch (Exception e) {
			return "";
		}
		return sb.toString();
	}
}
