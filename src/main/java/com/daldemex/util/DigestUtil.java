/*
 * Hashing and hex helpers: MD5 of a file or of a string's UTF-8 bytes, returned as uppercase hex,
 * plus hex-to-byte decoding. Both hash methods return null instead of throwing.
 */
package com.daldemex.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class DigestUtil {
	
	public static String algorithm = "SHA-256";
	
	public static String md5OfFile(File file) {
		
		String value = null;
		// Returns null when the file is missing or reading fails. The file is read in 1 KB chunks.
		if (file.exists()) {
			
			try {
				
				FileInputStream fis = new FileInputStream(file);
				
				byte[] buffer = new byte[1024];
				
				int length;
				
				MessageDigest digest = MessageDigest.getInstance("MD5");
				
				while ((length = fis.read(buffer)) != -1) {
					if (length > 0) {
						digest.update(buffer, 0, length);
					}
				}
				
				fis.close();
				
				value = toHexString(digest.digest());
			} catch (FileNotFoundException e) {
				
			} catch (IOException e) {
				
			} catch (NoSuchAlgorithmException e) {
				
			}
		}
		return value;
	}
	
	public static String md5OfString(String str) {
		
		// Any exception, including one from a null str, leaves the result null.
		String value = null;
		
		try {
			MessageDigest digest = MessageDigest.getInstance("md5");
			byte[] input = str.getBytes("utf-8");
			digest.update(input);
			value = toHexString(digest.digest());
		} catch (Exception e) {
		
		}
		
		return value;
	}
	
	private static String toHexString(byte[] d) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < d.length; i++) {
			// Adding 0x100 forces three hex digits, so substring(1) keeps a leading zero. For
			// example, byte 0x0A gives 266, which is "10a", then "0a", uppercased to "0A".
			sb.append(Integer.toString((d[i] & 0xff) + 0x100, 16).substring(1));
		}

		return sb.toString().toUpperCase();
	}
	
	/** 将 HEX 字符串转换成 byte[] */
	public static byte[] hexToBytes(String hexString) {
		
		// Each pair of digits becomes one byte, so "1F" gives 1*16+15 = 31. An empty string
		// returns null, and an odd last digit is dropped.
		if (hexString.length() > 0) {
			byte[] bytes = new byte[hexString.length() / 2];
			for (int i = 0; i < hexString.length() / 2; i++) {
				bytes[i] = (byte) (	
									Integer.parseInt(hexString.substring(i * 2, i * 2 + 1), 16) * 16 + 
									Integer.parseInt(hexString.substring(i * 2 + 1, i * 2 + 2), 16)
								);
			}
			return bytes;
		} else {
			return null;
		}
	}

}
