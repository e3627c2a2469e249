package com.beldelin.platform.android.gamecenter.yxm;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.youximao.sdk.gamecatsdk.GameCatSDK;
import com.youximao.sdk.gamecatsdk.GameCatSDKListener;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Turns a game-cat login into a platform third-party login. The openId and token are wrapped as
 * JSON and sent under the "youximao" channel name.
 */
final class LoginCallback implements GameCatSDKListener
{
	final Activity activity;
	final BeldelinProxyStubImpl4yxm proxy;
	final Beldelin.LoginListener loginListener;

	LoginCallback(BeldelinProxyStubImpl4yxm paramBeldelinProxyStubImpl4yxm,
			Activity paramActivity, Beldelin.LoginListener paramLoginListener)
	{
		this.proxy = paramBeldelinProxyStubImpl4yxm;
		this.activity = paramActivity;
		this.loginListener = paramLoginListener;
	}

	public void onFail(String paramString)
	{
		this.loginListener.onComplete(-101, "登录错误", null);
	}

	public void onSuccess(JSONObject paramJSONObject)
	{
		try
		{
			// getString throws if either key is missing, which ends in the catch below and reports
			// -101.
			String openId = paramJSONObject.getString("openId");
			String token = paramJSONObject.getString("token");
			ArrayList localArrayList = new ArrayList();
			// Each entry holds the key, the closing and opening quotes, and the value. listToJson
			// is expected to add the outer quotes, giving "openId":"value".
			localArrayList.add("openId\":\"" + openId);
			localArrayList.add("token\":\"" + token);
			String loginJson = BeldelinUtil.listToJson(localArrayList);
			Beldelin.thirdPartyLogin(this.activity, loginJson, "youximao",
					Beldelin.isDebug(), new RegistCallback(this));
			// The float window is started before the server replies. The flag lets later logout
			// and exit calls stop it.
			GameCatSDK.startFloatWindow(this.activity, false);
			this.proxy.floatWindowEnabled = true;
			return;
		} catch (Exception localException)
		{
			BeldelinUtil.logd("KunlunProxyStubImpl4yxm",
					localException.getMessage());
			this.loginListener.onComplete(-101, "登录错误", null);
		}
	}
}
