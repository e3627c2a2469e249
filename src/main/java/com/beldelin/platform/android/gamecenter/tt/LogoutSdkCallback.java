/*
 * Runs when the TT SDK reports a logout, as registered after a successful init. On success it
 * tells the game's logout listener, if one is set, hides the TT float view and starts a new login
 * with the stub's saved login listener; failures are only logged.
 */
package com.beldelin.platform.android.gamecenter.tt;

import com.beldelin.platform.android.BeldelinUtil;
import com.wett.cooperation.container.SdkCallback;
import com.wett.cooperation.container.TTSDKV2;

final class LogoutSdkCallback extends SdkCallback<String> {
	final InitSdkCallback parent;
	
	LogoutSdkCallback(final InitSdkCallback parent) {
		this.parent = parent;
	}
	
	@Override
	protected final boolean onResult(final int statusCode, final String message) {
		if(statusCode == 0) {
			if (parent.stub.proxy.logoutListener != null) {//回调给游戏logout
				parent.stub.proxy.logoutListener.onLogout("onForceReLogin");
			}
			TTSDKV2.getInstance().hideFloatView(parent.activity);//关闭浮窗
			parent.stub.doLogin(parent.activity, parent.stub.loginListener);//重新登陆
		} else {
			BeldelinUtil.logd("KunlunProxyStubImpl4tt", "登出失败："+message);
		}
		return false;
	}
}
