/*
 * On status 0 it builds the login JSON from channel and server ids fixed at 0, the stub's gameId
 * and the SDK's current sid. It passes that JSON to Beldelin.thirdPartyLogin with the platform tag
 * 8868, and JuRegistListener then closes the dialog and forwards the result. Status 7 is reported
 * as -1 and any other status as -2, each after closing the progress dialog.
 */
package com.beldelin.platform.android.gamecenter.jugame;

import cn.jugame.sdk.ISDKCallbackListener;
import cn.jugame.sdk.JugameSDK;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns an SDK login into a Beldelin third-party login carrying the SDK session id.
 */
final class JuLoginListener implements ISDKCallbackListener<String> {
	final BeldelinProxyStubImpl4jugame stub;
	final Beldelin.LoginListener listener;

	JuLoginListener(BeldelinProxyStubImpl4jugame stub, Beldelin.LoginListener listener) {
		this.stub = stub;
		this.listener = listener;
	}

	@Override
	public void callback(int statusCode, String extra) {
		if (statusCode == 0) {
			List<String> list = new ArrayList<String>();
			String sid = JugameSDK.getInstance().getSid();
			
			list.add("channelId\":\"" + 0);
			list.add("serverId\":\"" + 0);
			list.add("gameId\":\"" + stub.gameId);
			list.add("sid\":\"" + sid);
			
			String json = BeldelinUtil.listToJson(list);
			Beldelin.thirdPartyLogin(stub.activity, json, "8868", Beldelin.isDebug(), new JuRegistListener(this));
		} else if (statusCode == 7) {
			BeldelinToastUtil.hideProgressDialog();
			listener.onComplete(-1, "取消登录", null);
		} else {
			BeldelinToastUtil.hideProgressDialog();
			listener.onComplete(-2, "登陆失败", null);
		}
	}
}
