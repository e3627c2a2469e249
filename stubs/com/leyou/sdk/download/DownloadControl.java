// Stand-in for the Leyou SDK download component (used by the moge channel): set up at application start.
package com.leyou.sdk.download;

import android.app.Application;

public class DownloadControl {
	private static final DownloadControl impl = new DownloadControl();
	Application app;

	public static DownloadControl getImpl() {
		return impl;
	}

	public void init(Application application) {
		app = application;
	}
}
