/*
 * Builds crash reports for CrashHandler. It formats timestamps, turns a throwable chain into text,
 * and writes one crash.txt file in the app's external files directory. That file holds the title,
 * the time, system and process memory figures, the custom info and the trace. The static `context`
 * must be set by `CrashHandler.init` before `SaveCrashInfo` or `ShowCrashTips` runs. If it is not
 * set, saving fails with a NullPointerException, which is caught and only logged. Every save
 * replaces the previous file, so only the latest crash is kept.
 */
package com.beldelin.tools.crashhandler;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

class Helper {
	static final String TAG = "KLHelper";
	public static Context context = null;

	public static String GetDateStr(Date date) {
		if (date == null)
			date = new Date();
		return formatter.format(date);
	}

	/**
	 * Gives 24-hour "year-month-day hour:minute:second" text and is shared by every caller.
	 */
	static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);

	public static boolean IsExternalStorageReady() {
		String state = Environment.getExternalStorageState();

		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * `printStackTrace` already includes the "Caused by" chain. The loop then prints each cause
	 * again as a trace of its own, so a chain A→B→C yields A with its causes, then B with C, then
	 * C.
	 */
	public static String GetStacktrace(Throwable ex) {
		Writer writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);

		Throwable cause = ex.getCause();
		while (cause != null) {
			cause.printStackTrace(printWriter);
			cause = cause.getCause();
		}
		printWriter.close();
		return writer.toString();
	}

	public static void SaveCrashInfo(String title, HashMap<String, String> info, String stacktrace) {
		// When storage is not mounted, nothing is written and the crash goes unrecorded.
		if (!IsExternalStorageReady()) {
			Log.e(TAG, "SaveCrashFile, external storage not mounted");
			return;
		}

		try {
			// `getExternalFilesDir` can return null, and the resulting NullPointerException is
			// caught below.
			String path = context.getExternalFilesDir(null).toString();
			String fname = path + "/crash.txt";
			Log.i(TAG, "save file:" + fname);
			{
				// FileWriter opens the file without append, so earlier contents are truncated.
				FileWriter fw = new FileWriter(fname);
				{
					fw.write("title:" + title);
					fw.write("\n");
					fw.write("time:" + GetDateStr(null));
					fw.write("\n");

					// These figures are device-wide and come from the system service.
					ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
					ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
					am.getMemoryInfo(mi);
					fw.write("availMem: " + mi.availMem);
					fw.write(", totalMem: " + mi.totalMem);
					fw.write(", lowMemory: " + mi.lowMemory);
					fw.write("\n");

					// These figures cover this process only and are reported in kB.
					Debug.MemoryInfo mi2 = new Debug.MemoryInfo();
					Debug.getMemoryInfo(mi2);
					fw.write("dalvikPss: " + mi2.dalvikPss);
					fw.write(", dalvikPrivateDirty: " + mi2.dalvikPrivateDirty);
					fw.write(", dalvikSharedDirty: " + mi2.dalvikSharedDirty);

					fw.write(", nativePss: " + mi2.nativePss);
					fw.write(", nativePrivateDirty: " + mi2.nativePrivateDirty);
					fw.write(", nativeSharedDirty: " + mi2.nativeSharedDirty);
					fw.write("\n");

					fw.write("getNativeHeapSize: " + Debug.getNativeHeapSize());
					fw.write(", getNativeHeapAllocatedSize: " + Debug.getNativeHeapAllocatedSize());
					fw.write(", getNativeHeapFreeSize: " + Debug.getNativeHeapFreeSize());
					fw.write("\n");

					// HashMap gives no fixed order, so the order of the info lines can vary
					// between runs.
					Iterator<Map.Entry<String, String>> iterator = info.entrySet().iterator();

					while (iterator.hasNext()) {
						Map.Entry<String, String> e = iterator.next();
						fw.write(e.getKey());
						fw.write("=");
						fw.write(e.getValue());
						fw.write("\n");
					}
					fw.write(stacktrace);
					fw.write("\n");
				}
				fw.close();
			}
		} catch (NullPointerException e) {
			Log.e(TAG, "SaveCrashFile, error", e);
		} catch (IOException e) {
			Log.e(TAG, "SaveCrashFile, error", e);
		}
	}

	public static void ShowCrashTips() {
		// The toast needs a looper, so it is shown from its own thread
		new Thread() {
			@Override
			public void run() {
				// A thread other than the main one needs its own looper before it can create a
				// Toast.
				Looper.prepare();
				Toast.makeText(Helper.context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
				// `loop` does not return unless the looper is quit, so this thread stays alive to
				// display the toast.
				Looper.loop();
			}
		}.start();
	}
}
