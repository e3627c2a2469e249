/*
 * Reacts to the Samsung exit notice result: only resultCode 2 completes the Beldelin exit
 * callback, and every other code is just logged.
 */
package com.beldelin.platform.android.gamecenter.samsung;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.samsung.sdk.notice.callback.SamsungNoticeQuitCallback;

final class SamsungQuitCallback implements SamsungNoticeQuitCallback {
	final BeldelinProxyStubImpl4samsung stub;
	final Beldelin.ExitCallback exitCallback;

	SamsungQuitCallback(BeldelinProxyStubImpl4samsung stub,
			Beldelin.ExitCallback exitCallback) {
		this.stub = stub;
		this.exitCallback = exitCallback;
	}

	@Override
	public void noticeQuitCallBack(int resultCode, String resultMessage) {
		switch (resultCode) {
		// exit
		case 2:
			exitCallback.onComplete();
			break;
		// cancel exit
		case 1:
			// For code 1 the exit callback is not called and nothing beyond the log happens.
			BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "取消退出操作：" + resultMessage);
			break;
		// error params
		case -2:
			BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "传入参数问题：" + resultMessage);
			break;
		default:
			// Unknown codes are logged with their message and otherwise ignored.
			BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "code:" + resultCode + ";s:" + resultMessage);
			break;
		}
	}
}
