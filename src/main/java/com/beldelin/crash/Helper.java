/*
 * Writes one crash report to crash.txt in the app's external files directory, then shows a short
 * toast from a new looper thread. The report is a timestamp line, a type line, one k=v line per
 * custom entry, and the stack trace. context must be set (CrashHandler.init does this) before
 * SaveCrashInfo or ShowCrashTips is used.
 */
package com.beldelin.crash;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

class Helper 
{
	final static String TAG = "KLHelper";

	public static Context context;
	/**
	 * Formats as year-month-day hour:minute:second on a 24-hour clock; one instance is shared by
	 * all calls.
	 */
	static DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.SIMPLIFIED_CHINESE);

	public static String GetDateStr(Date date)
	{
		Date _date = date;
		// A null date means the current time.
		if(_date == null)
			_date = new Date();

		return formatter.format(_date);
	}

	public static boolean IsExternalStorageReady()
	{
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}

	public static String GetStacktrace(Throwable e)
	{
		StringWriter sw = new StringWriter();  
		PrintWriter pw = new PrintWriter(sw);  
		e.printStackTrace(pw); 
		
		// Each cause is printed again as its own full trace, on top of the Caused by sections that
		// printStackTrace already writes.
		Throwable c = e.getCause();
		while(c != null)
		{
			c.printStackTrace(pw);
			c = c.getCause();
		}
		pw.close();  
		
		return sw.toString();
	}
	
	public static void SaveCrashInfo(String type, HashMap<String, String> m, String stacktrace)
	{		
		// Without mounted external storage the report is dropped and only this log line remains.
		if(!IsExternalStorageReady())
		{
			Log.e(TAG, "SaveCrashFile, external storage not mounted");
			return ;
		}
		
		FileWriter writer = null;
		try
		{
			//crash filename
			String crashfilename = context.getExternalFilesDir(null).toString()  + "/crash.txt";
			Log.i(TAG, "save file:" + crashfilename);
			
			// FileWriter truncates the file, so only the latest crash is kept.
			writer = new FileWriter(crashfilename);
			writer.write(Helper.GetDateStr(null));
			writer.write("\n");
			
			writer.write(type);
			writer.write("\n");
			
			Set<String> keys = m.keySet();
			// HashMap iteration order is unspecified, so the custom lines come in no fixed order.
			for(String k : keys)
			{
				writer.write(k);
				writer.write("=");
				writer.write(m.get(k));
				writer.write("\n");
			}
			writer.write(stacktrace);
			writer.write("\n");
		}
		catch(NullPointerException e)
		{
			Log.e(TAG, "SaveCrashFile, error", e);
		}
		catch(IOException e)
		{
			Log.e(TAG, "SaveCrashFile, error", e);
		}
		finally
		{
			try
			{
				if(writer != null)
					writer.close();
			}
			catch(IOException e)
			{
				Log.e(TAG, "SaveCrashFile, error", e);
			}
		}
	}
	
	/**
	 * A Toast needs a thread with a Looper, so a new thread prepares one and loops to let the
	 * toast display; the caller returns at once.
	 */
	public static void ShowCrashTips()
	{
		new Thread()
		{
			public void run() 
			{
				Looper.prepare();
				Toast.makeText(context, "很抱歉,程序出现异常,即将退出.", Toast.LENGTH_SHORT).show();
				Looper.loop();
			}
		}.start();
	}
	
}
