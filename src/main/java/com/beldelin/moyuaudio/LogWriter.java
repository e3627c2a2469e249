/*
 * Appends text to log files in two ways. The instance path uses one static FileWriter, created
 * once by open(), and a shared timestamp formatter. The static path calls writeBytes, which opens,
 * appends to and closes the file on each call. All static state is shared process-wide, and every
 * write swallows its own errors. writeLog2 writes to the path given to the first open(), so open()
 * must run before it.
 */
package com.beldelin.moyuaudio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogWriter {

	private static String mPath;
	private static Writer mWriter;
	public static LogWriter mLogWriter;
	static FileWriter fw;
	private static SimpleDateFormat df;

	private LogWriter(String _path) {
		mPath = _path;
		mWriter = null;
		fw = null;
	}

	public static LogWriter open(String _path, boolean append) {

		// Only the first call creates the writer. Later calls ignore _path and append and return
		// the existing instance.
		if (null == mLogWriter) {
			mLogWriter = new LogWriter(_path);

			File file_path_log = new File(mPath);
			try {
			    // If this throws, fw and df stay null. Later instance writes then fail inside
			    // their own catch blocks and write nothing.
			    fw = new FileWriter(mPath, append);

				 df = new SimpleDateFormat("[yy-MM-dd HH:mm:ss]: ");
			} catch (Throwable e) {
			}
		}

		return mLogWriter;
	}

	public void close() {
		try {

			fw.close();
			fw = null;
		} catch (Throwable e) {
		}
	}

	void writeTxt(String str)
	{
	   try {
		fw.append(str);
   	} catch (Throwable e) {
	}
	}

	public void writeLog(String logMsg) {

		try {
			writeTxt(df.format(new Date()));
			writeTxt(logMsg);
			writeTxt("\n");

			fw.flush();
		} catch (Throwable e) {
		}
	}

	public void writeLog(Class cl, String logMsg) {
		try {
			Date today = new Date();
			// getYear is offset from 1900 and getMonth is zero-based, hence the additions. Fields
			// are not zero-padded, so 5 seconds prints as "5".
			writeTxt(String.format("\r\n[%d-%d-%d %d:%d:%d] ", today.getYear() + 1900, today.getMonth() + 1,
					today.getDate(), today.getHours(), today.getMinutes(), today.getSeconds()));
			writeTxt(cl.getSimpleName());
			writeTxt(" ");
			writeTxt(logMsg);

			fw.flush();

		} catch (Throwable e) {
		}
	}

	public static boolean writeTxt(String path, String value) {

		if (value == null) {
			return false;
		}

		// getBytes encodes with the platform default charset.
		byte[] arr = value.getBytes();

		return writeBytes(path, arr, arr.length, false);
	}

	/**
	 * Returns true even when the underlying writes fail.
	 */
	public static boolean writeLog2(String logMsg) {

		Date today = new Date();

		String str = String.format("\r\n[%d-%d-%d %d:%d:%d] ", today
				.getYear() + 1900, today.getMonth() + 1, today.getDate(),
				today.getHours(), today.getMinutes(), today.getSeconds());

		writeTxt(mPath, str);

		writeTxt(mPath, logMsg);

		return true;
	}

	public static boolean writeLog(String _path, String logMsg) {

		{

			Date today = new Date();

			writeTxt(_path, String.format("\r\n[%d-%d-%d %d:%d:%d] ", today
					.getYear() + 1900, today.getMonth() + 1, today.getDate(),
					today.getHours(), today.getMinutes(), today.getSeconds()));
			writeTxt(_path, logMsg);

		}
		return true;
	}

	/**
	 * Deletes the file first when override is set. The stream always opens in append mode, so with
	 * override false an existing file grows. size must not exceed bytes.length.
	 */
	public static boolean writeBytes(String path, byte[] bytes, int size,
			boolean override) {
		try {
			File voicefile = new File(path);
			if (voicefile.exists()) {
				if (override) {
					voicefile.delete();
				}

			} else {
				voicefile.createNewFile();
			}

			FileOutputStream writer = new FileOutputStream(path, true);
			writer.write(bytes, 0, size);
			writer.flush();
			writer.close();

			return true;
		} catch (Throwable e) {
			return false;
		}
	}

}
