package com.beldelin.platform.android.gamecenter.yxm;

import android.app.Activity;

import com.beldelin.platform.android.BeldelinUtil;
import com.youximao.sdk.gamecatsdk.GameCatSDKListener;

import org.json.JSONObject;

/**
 * On logout success, notifies the game's logout listener if one is set, closes the float window,
 * then starts a fresh login with the stored login listener.
 */
final class LogoutCallback implements GameCatSDKListener
{

	final Activity activity;
	final BeldelinProxyStubImpl4yxm proxy;

	LogoutCallback(BeldelinProxyStubImpl4yxm proxy,
			Activity activity)
	{
		this.proxy = proxy;
		this.activity = activity;
	}

	public void onFail(String message)
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4yxm", "logout error : " + message);
	}

	public void onSuccess(JSONObject result)
	{
		if (this.proxy.proxy.logoutListener != null)
			this.proxy.proxy.logoutListener.onLogout("success");
		this.proxy.stopFloatWindow(this.activity);
		this.proxy.doLogin(this.activity, this.proxy.loginListener);
	}
}
