/*
 * Writes a bitmap to a file path as PNG and reports whether the write worked.
 */
package com.daldemex.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public final class BitmapFileSaver {
	
	public static boolean saveBitmapAsPng(Bitmap bitmap, String path) {
		
		File file = new File(path);
		FileOutputStream os = null;
		boolean success = false;
		// Returns compress's result, or false if the file can't be opened. The stream is closed
		// whenever it was opened, and close errors are ignored.
		try {
			os = new FileOutputStream(file);
			success = bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
		} catch (FileNotFoundException e1) {
			success = false;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e2) {}
			}
		}
		
		return success;
	}

}
