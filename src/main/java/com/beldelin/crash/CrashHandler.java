/*
 * Installs a process-wide handler for uncaught Java exceptions and loads a native library for
 * native crashes. Both paths save a report through Helper, with the custom key-value info, and
 * then show a toast. init must run before any crash: it records the previous default handler and
 * gives Helper its context.
 */
package com.beldelin.crash;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

public class CrashHandler implements Thread.UncaughtExceptionHandler 
{
	public static final String 				TAG = "KLCrashHandler";
	public static CrashHandler 				instance = new CrashHandler();
	/**
	 * Handler captured by init before it is replaced; if it is null, the process is killed instead
	 * of passing the crash on.
	 */
	private static Thread.UncaughtExceptionHandler mDefaultHandler;
	/**
	 * Key-value pairs copied into every crash report; putting a key again overwrites its earlier
	 * value.
	 */
	static HashMap<String, String> 			s_info = new HashMap<String, String>();

	public static void init(Context context)
	{
		Log.i(TAG, "Init");
		// Read the old handler before installing instance, otherwise chaining would call this
		// handler again.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(instance);
		Helper.context = context;	
		initJni();
	}

	public static void AddCustomInfo(String k, String v)
	{
		s_info.put(k, v);
	}
	
	public void uncaughtException(Thread thread, Throwable ex) 
	{
		Log.e(TAG, "uncaughtException");
		
		//save
		String stacktrace = Helper.GetStacktrace(ex);
		Helper.SaveCrashInfo("java crash", s_info, stacktrace);
		Helper.ShowCrashTips();
		
		if(mDefaultHandler != null)
		{
			Log.e(TAG, "call default handler");
			 mDefaultHandler.uncaughtException(thread, ex);
		}
		else
		{
			Log.e(TAG, "exit process");
			ExitProcess();
		}
	}

	/**
	 * The native report holds only the signal text, e.g. signal 11 gives "signal 11"; unlike the
	 * Java path, this neither chains nor exits.
	 */
	public static void onNativeExcetion(int signal)
	{
		Log.e(TAG, "onNativeExcetion, signal:" + signal);
		
		String stacktrace = String.format("signal %d", signal);
		Helper.SaveCrashInfo("native crash",s_info, stacktrace);
		Helper.ShowCrashTips();
	}
	
	static void ExitProcess()
	{
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(1);
	}
	
	static native void initJni();
	public static native void makeNativeCrash();
	public static native String getJniVersion();
	
	/**
	 * Runs when the class loads, so the native methods are bound before init calls initJni.
	 */
	static 
	{
		System.loadLibrary("crashhandler");
	}

};
