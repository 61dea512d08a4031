/*
 * File system helpers that create directories, write a stream to a file and delete files or whole
 * trees. writeStreamToFile uses both of the others: it removes any old file and creates the parent
 * folder before copying.
 */
package com.daldemex.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public final class FileUtil {
	
	/** 创建文件目录 */
	public static boolean makeDirs(String path) {
		
		boolean result = false;
		if (path == null) {
			result = false;
		} else {
			File folder = new File(path);
			// An existing path counts as success, even if it is not a directory.
			if (folder.exists()) {
				result = true;
			} else {
				result = folder.mkdirs();
			}
		}
		
		return result;
	}
	
	/** 将输入流写入文件 */
	public static boolean writeStreamToFile(String file, InputStream stream) {
		
		boolean result = false;
		
		if (file != null && file.length() > 0) {
			FileOutputStream os = null;
			try {
				File newFile = new File(file);
				if (newFile.exists()) {
					deleteRecursively(file);
				}
				// The parent is everything before the last slash, so "/a/b/c.png" gives "/a/b". A
				// path with no slash makes substring throw, and the catch turns that into false.
				boolean dirCreate = makeDirs(file.substring(0, file.lastIndexOf("/")));
				
				if (dirCreate) {
					newFile.createNewFile();
					os = new FileOutputStream(newFile);
					byte[] buffer = new byte[1024];
					
					// The stream is read to its end but not closed here; the caller owns it.
					int readbytes = stream.read(buffer);
					while (-1 != readbytes) {
						os.write(buffer, 0, readbytes);
						readbytes = stream.read(buffer);
					}
					os.flush();
					os.close();
					result = true;
				}
			} catch (Exception e) {
				// Any exception returns false; a partly written file is closed and removed.
				e.printStackTrace();
				if (os != null) {
					try {
						os.close();
					} catch (Exception closeError) {
					}
					new File(file).delete();
				}
			}
		}
		
		return result;
	}
	
	/** 递归删除文件 */
	public static boolean deleteRecursively(String fileName) {
		
		boolean result = false;
		
		if (fileName == null) {
			
		} else {
			File file = new File(fileName);
			// Returns true whenever the path existed, whatever the delete calls return. A null or
			// missing path gives false.
			if (file.exists()) {
				if (file.isDirectory()) {
					File[] files = file.listFiles();
					for (int i = 0; i < files.length; i++) {
						if (files[i].isDirectory()) {
							deleteRecursively(files[i].getAbsolutePath());
						} else {
							files[i].delete();
						}
					}
				}
				file.delete();
				result = true;
			}
		}
		return result;
	}

}
