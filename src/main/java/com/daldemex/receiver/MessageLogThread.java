/*
 * Appends one timestamped line per push message to a log file under the storage path. It runs on
 * its own thread so the file I/O does not block the receiver callback that starts it.
 */
package com.daldemex.receiver;

import com.daldemex.util.CommonUtil;
import com.daldemex.util.DateUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

final class MessageLogThread extends Thread {
	
	final EdaoReceiver receiver;
	private final String message;
	
	MessageLogThread(EdaoReceiver receiver, String message) {
		this.receiver = receiver;
		this.message = message;
	}
	
	@Override
	public final void run() {
		try {
			String path = CommonUtil.getStoragePath();
			// The storage path is concatenated directly, so it must end with a separator for
			// "com.daldemex" to become a subdirectory.
			File logDir = new File(path + "com.daldemex" + File.separator + "log");
			if (!logDir.exists()) {
				logDir.mkdirs();
			}
			File file = new File(logDir, "log");
			// Opening in append mode keeps earlier entries, and each message adds one "[time]
			// message" line.
			PrintWriter pw = new PrintWriter(new FileOutputStream(file, true));
			String time = DateUtil.formatNow("yyyy-MM-dd hh:mm:ss");
			pw.write(String.format("[%1$s] %2$s\n", time, message));
			pw.flush();
			pw.close();
		} catch (FileNotFoundException e) { }
	}
}
