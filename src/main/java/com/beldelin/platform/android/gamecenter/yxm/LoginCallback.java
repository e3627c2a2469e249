/*
 * Receives the game SDK's login result. On success it packs the returned openId and token into a
 * JSON string and passes it to Beldelin.thirdPartyLogin, whose result reaches the caller through
 * RegistCallback. It then starts the SDK float window and marks it enabled on the stub. Any
 * exception, including a missing field, reports code -101 to the login listener.
 */
package com.beldelin.platform.android.gamecenter.yxm;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.youximao.sdk.gamecatsdk.GameCatSDK;
import com.youximao.sdk.gamecatsdk.GameCatSDKListener;

import java.util.ArrayList;

import org.json.JSONObject;

final class LoginCallback implements GameCatSDKListener
{
	final Activity activity;
	final BeldelinProxyStubImpl4yxm stub;
	final Beldelin.LoginListener loginListener;

	LoginCallback(BeldelinProxyStubImpl4yxm stub,
			Activity activity, Beldelin.LoginListener loginListener)
	{
		this.stub = stub;
		this.activity = activity;
		this.loginListener = loginListener;
	}

	public void onFail(String message)
	{
		this.loginListener.onComplete(-101, "登录错误", null);
	}

	public void onSuccess(JSONObject result)
	{
		try
		{
			String openId = result.getString("openId");
			String token = result.getString("token");
			ArrayList params = new ArrayList();
			// Entries are built as key\":\"value fragments, so openId 42 gives openId\":\"42; the
			// closing and opening quotes are already in place for listToJson.
			params.add("openId\":\"" + openId);
			params.add("token\":\"" + token);
			String loginJson = BeldelinUtil.listToJson(params);
			Beldelin.thirdPartyLogin(this.activity, loginJson, "youximao",
					Beldelin.isDebug(), new RegistCallback(this));
			GameCatSDK.startFloatWindow(this.activity, false);
			this.stub.floatWindowEnabled = true;
			return;
		} catch (Exception e)
		{
			BeldelinUtil.logd("KunlunProxyStubImpl4yxm",
					e.getMessage());
			this.loginListener.onComplete(-101, "登录错误", null);
		}
	}
}
