package com.beldelin.platform.android.gamecenter.yinhu;

import com.beldelin.platform.android.BeldelinUtil;

/**
 * Maps Yinhu result codes to init and purchase callbacks; unknown codes are ignored.
 */
final class CallbackRunnable implements Runnable {
	final YinhuSdkListener owner;
	final int code;

	CallbackRunnable(YinhuSdkListener owner, int resultCode) {
		this.owner = owner;
		this.code = resultCode;
	}

	@Override
	public void run() {
		// 1: init success, 2: init failed, 10: pay success, 11: pay failed
		switch (code) {
		case 1:
			BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "beldelin init success");
			owner.stub.initCallback.onComplete(0, "init success");
			break;
		case 2:
			// Logs the success text even on init failure; only the -1 code tells them apart.
			BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "beldelin init success");
			owner.stub.initCallback.onComplete(-1, "init error");
			break;
		// Pay success reaches the outer purchase listener when set, and always the stub's own
		// listener.
		case 10:
			if (owner.stub.proxy.purchaseListener != null) {
				owner.stub.proxy.purchaseListener.onComplete(0, "yinhu purchase finish");
			}
			owner.stub.purchaseListener.onComplete(0, "yinhu purchase finish");
			break;
		case 11:
			// Failure goes only to the stub's listener, not the outer one.
			owner.stub.purchaseListener.onComplete(-1, "yinhu purchase finish");
			break;
		default:
			break;
		}
	}

}
