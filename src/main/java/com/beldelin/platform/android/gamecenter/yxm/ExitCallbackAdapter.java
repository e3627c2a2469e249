package com.beldelin.platform.android.gamecenter.yxm;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.youximao.sdk.gamecatsdk.GameCatSDKListener;

import org.json.JSONObject;

/**
 * Completes the game's exit callback and closes the float window, whether the SDK reports failure
 * or success.
 */
final class ExitCallbackAdapter implements GameCatSDKListener
{

	final Activity activity;
	final Beldelin.ExitCallback exitCallback;
	final BeldelinProxyStubImpl4yxm proxy;

	ExitCallbackAdapter(BeldelinProxyStubImpl4yxm paramBeldelinProxyStubImpl4yxm,
			Beldelin.ExitCallback paramExitCallback, Activity paramActivity)
	{
		this.proxy = paramBeldelinProxyStubImpl4yxm;
		this.exitCallback = paramExitCallback;
		this.activity = paramActivity;
	}

	public void onFail(String paramString)
	{
		this.exitCallback.onComplete();
		this.proxy.stopFloatWindow(this.activity);
	}

	public void onSuccess(JSONObject paramJSONObject)
	{
		this.exitCallback.onComplete();
		this.proxy.stopFloatWindow(this.activity);
	}
}
