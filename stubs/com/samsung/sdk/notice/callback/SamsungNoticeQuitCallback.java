// Stand-in for the Samsung SDK: quit notice callback (2 quit, 1 cancel).
package com.samsung.sdk.notice.callback;

public interface SamsungNoticeQuitCallback {
	void noticeQuitCallBack(int resultCode, String resultMessage);
}
