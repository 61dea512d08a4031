/*
 * Exposes one shared instance whose methods are native calls into the "edaocode" library. The
 * library is loaded when the class initialises, so if it is missing, the first use of the class
 * fails. The class also offers a recursive directory delete.
 */
package com.daldemex.sdk;

import android.content.Context;

import java.io.File;

public class EdaoCode {

	static {
		System.loadLibrary("edaocode");
	}

	/**
	 * Created once when the class initialises. Static initialisers run in order, so the library is
	 * already loaded at this point.
	 */
	protected static EdaoCode instance = new EdaoCode();

	// 获取全局唯一实例
	public static EdaoCode getInstance() {
		return instance;
	}

	public native byte[] x01(Context ctx, String email, int regcode_type);
	
	public native int x02(Context ctx);
	
	public native long x03();

	public native int x04(byte[] env);

	public native byte[] x05(Context ctx, String path, int file_sz, String passwd);
	
	public native int x06(Context ctx, byte[] key);

	public native byte[] x07(String passwd, byte[] keyboard_index);

	public native byte[] x08(String password, int timeoutsec, int keyboard_flag);

	public native byte[] x09(Context ctx, String email, byte[] phone);

	public native byte[] x10();

	public native byte[] x11(Context ctx, String path, String hmacDigestPwd, String passwd,
			String context, int index, String email, String regcode);

	public native byte[] x12(int keyboard_flag);

	public native byte[] x13(String password, int keyboard_flag, String acbsdk_cfg);

	public native int x14(Context ctx);

	public native int x15(Context ctx, String path, int maxsz);
	
	public native int x16();

	// 功能：获取邮箱名
	public native String x17(Context ctx, int max_sz);

	public native int x18(Context ctx, int max_code);

	public native byte[] x19();

	public native byte[] x20(Context ctx, String path, int index, byte[] password);

	public native byte[] x21(Context ctx, String max_sz);

	// 功能：对logininfo进行解密
	public native byte[] x22(String password, byte[] logininfo);
	
	// ------------------------------------------------
	// 删除目录及该目录下的文件和子目录
	// ------------------------------------------------
	public static void deleteDir(String path) {
		// Deletes depth-first, removing children before the directory itself, because File.delete
		// does not remove a non-empty directory. A path that is not a directory is left untouched,
		// and failed deletes are ignored.
		File dir = new File(path);
		if (dir.isDirectory()) {
			File[] children = dir.listFiles();
			for (File file : children) {
				if (file.isDirectory()) {
					deleteDir(file.getPath());
				} else {
					file.delete();
				}
			}
			dir.delete();
		}
	}
}
