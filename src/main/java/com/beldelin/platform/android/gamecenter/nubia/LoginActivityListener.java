/*
 * Maps the nubia login response to the next step. Success builds a log line from the SDK's game id
 * and nickname and starts the Beldelin server login; code 22 and every other code report -2 with
 * no entity.
 */
package com.beldelin.platform.android.gamecenter.nubia;

import android.app.Activity;
import android.os.Bundle;

import cn.nubia.nbgame.sdk.GameSdk;
import cn.nubia.nbgame.sdk.interfaces.CallbackListener;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

/**
 * Handles the nubia login result. Only code 0 continues to the server login through doBeldelinLogin.
 */
final class LoginActivityListener extends CallbackListener<Bundle> {
	final BeldelinProxyStubImpl4nubia stub;
	final Activity activity;
	final Beldelin.LoginListener listener;

	LoginActivityListener(BeldelinProxyStubImpl4nubia stub, Activity activity, Beldelin.LoginListener listener) {
		super();
		this.stub = stub;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public final void callback(int responseCode, Bundle bundle) {
		String info;

		switch (responseCode) {
		case 0:
			info = String.format("账号:%s 昵称:%s 登录成功", GameSdk.getLoginGameId(), GameSdk.getNickName());
			stub.doBeldelinLogin(activity, listener);
			break;
		// Code 22 gets its own message but the same -2 result as the default case.
		case 22:
			info = "登录需要安装努比亚联运中心服务，无法获得安装和更新需要权限";
			listener.onComplete(-2, info, null);
			break;
		default:
			info = "登录失败,responseCode:" + responseCode;
			listener.onComplete(-2, info, null);
			break;
		}

		// Every branch assigns info before this point, and logging happens only after the listener
		// or server login has been started.
		BeldelinUtil.logd("KunlunProxyStubImpl4nubia", info);
	}
}
