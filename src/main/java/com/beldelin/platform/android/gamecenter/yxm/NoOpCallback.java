/*
 * A game SDK listener that ignores both success and failure, for SDK calls whose outcome needs no
 * handling.
 */
package com.beldelin.platform.android.gamecenter.yxm;

import com.youximao.sdk.gamecatsdk.GameCatSDKListener;

import org.json.JSONObject;

final class NoOpCallback implements GameCatSDKListener
{
	final BeldelinProxyStubImpl4yxm stub;

	NoOpCallback(BeldelinProxyStubImpl4yxm stub)
	{
		this.stub = stub;
	}

	public void onFail(String message)
	{
	}

	public void onSuccess(JSONObject result)
	{
	}
}
