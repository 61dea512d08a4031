/*
 * Process-wide handler for uncaught exceptions. init remembers the previous default handler and
 * installs this one. On a crash the stack traces are written to a file under the key "exception",
 * and then the previous handler is called so the normal crash handling still runs.
 */
package com.daldemex.crash;

import android.app.Application;

import com.daldemex.util.CommonUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Custom handler to catch exception.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
	private Application application;
	private Thread.UncaughtExceptionHandler defaultHandler;
	/**
	 * Created lazily, with no locking, on the first getInstance call.
	 */
	private static CrashHandler instance;

	public static CrashHandler getInstance() {
		if (instance == null)
			instance = new CrashHandler();
		return instance;
	}

	/**
	 * Must run before any crash so that application is set when the log is written.
	 */
	public final void init(Application application) {
		this.application = application;
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public final void uncaughtException(Thread thread, Throwable throwable) {
		if (throwable != null) {
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			// write the stack trace of the whole cause chain
			Throwable cause = throwable;
			do {
				cause.printStackTrace(printWriter);
				cause = cause.getCause();
			} while (cause != null);
			printWriter.close();
			CommonUtil.writeObjectToFile(application, stringWriter.toString(), "exception");
		}
		// Also reached with a null throwable; the log is skipped but the call is still passed on.
		defaultHandler.uncaughtException(thread, throwable);
	}
}
