// Stand-in for the Anzhi SDK: crash handler; hands the crash on to the handler that was there before.
package com.anzhi.sdk.middle.manage;

import android.app.Application;

public class AnzhiSDKExceptionHandler implements Thread.UncaughtExceptionHandler {
	private final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

	public AnzhiSDKExceptionHandler(Application application) {
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		if (previous != null) {
			previous.uncaughtException(thread, e);
		}
	}
}
