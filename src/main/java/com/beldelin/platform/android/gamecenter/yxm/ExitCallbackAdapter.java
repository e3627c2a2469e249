/*
 * Adapts the game SDK's success/failure listener for an exit request. Whichever outcome arrives,
 * it first completes the caller's exit callback and then has the stub stop the float window for
 * the stored activity. Exit therefore goes ahead even when the SDK reports failure.
 */
package com.beldelin.platform.android.gamecenter.yxm;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.youximao.sdk.gamecatsdk.GameCatSDKListener;

import org.json.JSONObject;

final class ExitCallbackAdapter implements GameCatSDKListener
{

	final Activity activity;
	final Beldelin.ExitCallback exitCallback;
	final BeldelinProxyStubImpl4yxm stub;

	ExitCallbackAdapter(BeldelinProxyStubImpl4yxm stub,
			Beldelin.ExitCallback exitCallback, Activity activity)
	{
		this.stub = stub;
		this.exitCallback = exitCallback;
		this.activity = activity;
	}

	public void onFail(String message)
	{
		this.exitCallback.onComplete();
		this.stub.stopFloatWindow(this.activity);
	}

	public void onSuccess(JSONObject result)
	{
		this.exitCallback.onComplete();
		this.stub.stopFloatWindow(this.activity);
	}
}
