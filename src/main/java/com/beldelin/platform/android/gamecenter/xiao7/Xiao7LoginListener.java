/*
 * Adapts xiao7 SDK login events to the Beldelin login listener. A successful SDK login is not
 * reported directly: it is forwarded to Beldelin.thirdPartyLogin, and that result reaches the
 * caller through Xiao7RegistListener. Failure and cancel end the flow at once with codes -1 and -2
 * and a null entity.
 */
package com.beldelin.platform.android.gamecenter.xiao7;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.smwl.smsdk.abstrat.SMLoginListener;
import com.smwl.smsdk.bean.SMUserInfo;

import java.util.ArrayList;
import java.util.List;

final class Xiao7LoginListener extends SMLoginListener {
	final BeldelinProxyStubImpl4xiao7 stub;
	final Activity activity;
	final Beldelin.LoginListener listener;

	Xiao7LoginListener(BeldelinProxyStubImpl4xiao7 stub, Activity activity,
			Beldelin.LoginListener listener) {
		this.stub = stub;
		this.activity = activity;
		this.listener = listener;
	}

	public final void onLoginSuccess(SMUserInfo userInfo) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xiao7",
				"onLoginSuccess:" + userInfo.getTokenkey());
		// Each entry already holds key":"value with the inner quotes in place, for
		// BeldelinUtil.listToJson to join into the login JSON.
		List params = new ArrayList();
		params.add("token\":\"" + userInfo.getTokenkey());
		// payId is read from the stub at login time, so it must be set before the SDK reports
		// success.
		params.add("payId\":\"" + stub.payId);
		String paramsInfo = BeldelinUtil.listToJson(params);
		Beldelin.thirdPartyLogin(this.activity, paramsInfo, "xiao7",
				Beldelin.isDebug(), new Xiao7RegistListener(this));
	}

	public final void onLoginFailed(String message) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "LoginFailed:" + message);
		this.listener.onComplete(-1, "loginFailed:" + message, null);
	}

	public final void onLoginCancell(String message) {
		BeldelinUtil
				.logd("KunlunProxyStubImpl4xiao7", "LoginCancell:" + message);
		this.listener.onComplete(-2, "loginCancle:" + message, null);
	}

	public final void onLogoutSuccess() {
		BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "LogoutSuccess");
		// With no proxy, the logout is ignored entirely. Otherwise the game is told about the
		// logout before the SDK login is started again with the same activity and listener.
		if (this.stub.proxy != null) {
			this.stub.proxy.logoutListener.onLogout("success");
			this.stub.doLogin(this.activity, this.listener);
		}
	}
}
