// Stand-in for the Commplatform SDK (intouch channel): app credentials handed to Init.
package com.sdk.commplatform.entry;

import android.content.Context;

public class AppInfo {
	public String appId;
	public String appKey;
	public Context ctx;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setCtx(Context ctx) {
		this.ctx = ctx;
	}
}
