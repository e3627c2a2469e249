// Stand-in for the Samsung notice SDK: no notices to show; quitting is confirmed at once.
package com.samsung.sdk.notice;

import android.app.Activity;
import android.util.Log;

import com.samsung.sdk.notice.callback.SamsungNoticeQuitCallback;

public class SamsungNoticeSdk {
	public static void showQuitNotice(Activity activity, SamsungNoticeQuitCallback callback) {
		callback.noticeQuitCallBack(2, "quit");
	}

	public static void showLoginNotice(Activity activity, String appId, String param, Object listener) {
		Log.d("SamsungNoticeStandIn", "login notice " + appId + " " + param);
	}
}
