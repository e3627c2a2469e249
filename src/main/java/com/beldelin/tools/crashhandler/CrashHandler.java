/*
 * Installs one handler as the process-wide default for uncaught exceptions and keeps the
 * previously installed handler so it can be chained to. On a Java crash it saves the custom
 * key/value info and the stack trace through Helper, shows a toast, then either passes the
 * exception on to the previous handler or kills the process. A native signal is saved the same
 * way, but nothing is exited or shown. `init` must run first, because it supplies the Context that
 * Helper needs for both saving and the toast.
 */
package com.beldelin.tools.crashhandler;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * The single instance that `init` registers as the default handler.
	 */
	public static CrashHandler instance = new CrashHandler();

	public static final String TAG = "KLCrashHandler";
	/**
	 * Written into every crash file; a repeated key replaces its earlier value.
	 */
	static HashMap<String, String> s_info = new HashMap<String, String>();
	private static Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * Without this guard, a second `init` would store this handler as its own default and recurse
	 * on a crash.
	 */
	static boolean s_has_init = false;

	public static void init(Context context) {
		if (s_has_init) {
			AddCustomInfo("time_init_recall", Helper.GetDateStr(null));
			Log.e(TAG, "aleardy has init!");
			return;
		} else {
			AddCustomInfo("time_init", Helper.GetDateStr(null));
			s_has_init = true;
		}
		Log.i(TAG, "Init");

		// Saved before the default handler is replaced, so `uncaughtException` can forward to it.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(instance);
		Helper.context = context;
		CrashHandler.initJni();

	}

	public static void AddCustomInfo(String key, String value) {
		s_info.put(key, value);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e(TAG, "uncaughtException");
		String stacktrace = Helper.GetStacktrace(ex);
		Helper.SaveCrashInfo("java crash", s_info, stacktrace);
		Helper.ShowCrashTips();
		// If the previous handler was null, the process is ended here instead.
		if (mDefaultHandler != null) {
			Log.e(TAG, "call default handler");
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			Log.e(TAG, "exit process");
			ExitProcess();
		}
	}

	/**
	 * Saves, for example, "signal 11" as the reason.
	 */
	public static void onNativeExcetion(int signal) {
		Log.e(TAG, "onNativeExcetion, signal:" + signal);
		String reason = String.format("signal %d", signal);
		Helper.SaveCrashInfo("native crash", s_info, reason);
	}

	static void ExitProcess() {
		// `System.exit` runs only if `killProcess` returns.
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}

	static {
		// Runs on the first use of the class, so the native methods are bound before `init` calls
		// `initJni`.
		System.loadLibrary("klcrashhandler");
	}

	static native void initJni();

	public static native String getJniVersion();

	public static native void makeNativeCrash();
}
