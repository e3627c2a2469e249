/*
 * Handles the game SDK's logout result. A failure is only logged. On success it notifies the
 * proxy's logout listener if one is set, stops the float window, and at once starts a new login
 * with the stub's stored login listener.
 */
package com.beldelin.platform.android.gamecenter.yxm;

import android.app.Activity;

import com.beldelin.platform.android.BeldelinUtil;
import com.youximao.sdk.gamecatsdk.GameCatSDKListener;

import org.json.JSONObject;

final class LogoutCallback implements GameCatSDKListener
{

	final Activity activity;
	final BeldelinProxyStubImpl4yxm stub;

	LogoutCallback(BeldelinProxyStubImpl4yxm stub,
			Activity activity)
	{
		this.stub = stub;
		this.activity = activity;
	}

	public void onFail(String message)
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4yxm", "logout error : " + message);
	}

	public void onSuccess(JSONObject result)
	{
		if (this.stub.proxy.logoutListener != null)
			this.stub.proxy.logoutListener.onLogout("success");
		this.stub.stopFloatWindow(this.activity);
		this.stub.doLogin(this.activity, this.stub.loginListener);
	}
}
