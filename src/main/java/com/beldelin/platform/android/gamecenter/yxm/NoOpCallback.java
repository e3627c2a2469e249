package com.beldelin.platform.android.gamecenter.yxm;

import com.youximao.sdk.gamecatsdk.GameCatSDKListener;

import org.json.JSONObject;

/**
 * A listener for game-cat calls whose result is ignored. Both callbacks do nothing.
 */
final class NoOpCallback implements GameCatSDKListener
{
	final BeldelinProxyStubImpl4yxm proxy;

	NoOpCallback(BeldelinProxyStubImpl4yxm paramBeldelinProxyStubImpl4yxm)
	{
		this.proxy = paramBeldelinProxyStubImpl4yxm;
	}

	public void onFail(String paramString)
	{
	}

	public void onSuccess(JSONObject paramJSONObject)
	{
	}
}
