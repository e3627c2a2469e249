/*
 * Ends the TT login after the Beldelin server check: a code of 0 shows the TT float view, and
 * every outcome reaches the game's login listener.
 */
package com.beldelin.platform.android.gamecenter.tt;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinUtil;
import com.wett.cooperation.container.TTSDKV2;

final class RegistCallback implements Beldelin.RegistListener {
	final LoginSdkCallback loginCallback;
	
	RegistCallback(final LoginSdkCallback loginCallback) {
		this.loginCallback = loginCallback;
	}
	
	@Override
	public final void onComplete(final int code, final String msg, final BeldelinEntity userEntity) {
		if (code == 0) {
			//登录成功，显示TT渠道的浮窗
			TTSDKV2.getInstance().showFloatView(loginCallback.activity);
		}
		BeldelinUtil.logd("KunlunProxyStubImpl4tt", "TT LOGIN:SUCCESS");
		// The server's code, message and user entity are passed through as received, failures
		// included.
		loginCallback.listener.onComplete(code, msg, userEntity);
	}
}
