/*
 * Turns the nubia SDK initialization response into the Beldelin init callback: code 0 reports 0,
 * and any other code reports -1 with that code inside the message.
 */
package com.beldelin.platform.android.gamecenter.nubia;

import android.os.Bundle;

import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

final class InitCallbackListener extends CallbackListener<Bundle> {
	final BeldelinProxyStubImpl4nubia stub;
	final Beldelin.initCallback callback;

	InitCallbackListener(BeldelinProxyStubImpl4nubia stub, Beldelin.initCallback callback) {
		super();
		this.stub = stub;
		this.callback = callback;
	}

	@Override
	public final void callback(int responseCode, Bundle bundle) {
		String info;

		if (responseCode == 0) {
			info = "初始化成功：" + responseCode;
			callback.onComplete(0, info);
		} else {
			info = "sdk初始化失败,errorCode:" + responseCode;
			callback.onComplete(-1, info);
		}

		// Logged after the callback returns, with the same text the callback received.
		BeldelinUtil.logd("KunlunProxyStubImpl4nubia", info);
	}
}
