package com.beldelin.platform.android.gamecenter.tt;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.wett.cooperation.container.SdkCallback;
import com.wett.cooperation.container.TTSDKV2;

/**
 * Handles the TT SDK init result and maps it onto the Beldelin init callback; a status of 0 is
 * success and anything else is reported as -1.
 */
final class InitSdkCallback extends SdkCallback<String> {
	final BeldelinProxyStubImpl4tt stub;
	final Beldelin.initCallback initCallback;
	final Activity activity;
	
	InitSdkCallback(final BeldelinProxyStubImpl4tt stub, final Beldelin.initCallback initCallback, final Activity activity) {
		this.stub = stub;
		this.initCallback = initCallback;
		this.activity = activity;
	}
	
	@Override
	protected final boolean onResult(final int statusCode, final String message) {
		if (statusCode == 0) {
			initCallback.onComplete(0, "finish");
			// The TT SDK lifecycle hook and the logout listener are only set after init succeeds,
			// so on failure no logout callback is ever registered.
			TTSDKV2.getInstance().onCreate(activity);
			TTSDKV2.getInstance().setLogoutListener(new LogoutSdkCallback(this));
		} else {
			// The failure path shows the SDK status code and message to the user before the game
			// is told init failed.
			BeldelinToastUtil.showProgressDialog(activity, "", "初始化失败，错误码为："+statusCode+",错误信息为："+message);
			initCallback.onComplete(-1, "init error");
		}
		return false;
	}
}
