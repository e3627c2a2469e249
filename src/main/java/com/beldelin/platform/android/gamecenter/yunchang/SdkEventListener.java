/*
 * Turns each SuperSDK result, identified by its action string, into calls on the stub. A
 * successful login saves the token on the stub and continues to the Beldelin login. Logout and
 * switchAccount reach the proxy's logout listener, pay reaches both purchase listeners, and exit
 * reaches the exit callback. Any other action is only logged.
 */
package com.beldelin.platform.android.gamecenter.yunchang;

import com.beldelin.platform.android.BeldelinUtil;
import com.hutong.libsupersdk.isdk.ISDKListener;

import java.util.Map;

/**
 * Handles the SuperSDK events: login goes on to the Beldelin login, logout and account switch reach
 * the logout listener, pay reaches the purchase listeners and exit the exit callback.
 */
final class SdkEventListener implements ISDKListener {
	final BeldelinProxyStubImpl4yunchang stub;

	SdkEventListener(BeldelinProxyStubImpl4yunchang stub) {
		this.stub = stub;
	}

	@Override
	public void onResult(String action, int code, Map<String, String> data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yunchang", action + ":" + code + ":" + data);
		if ("login".equals(action)) {
			if (code == 0) {
				// The token is saved on the stub before beldelinLogin is called with the token,
				// uid and sdk_uid from the same map.
				stub.sessionToken = data.get("token");
				stub.beldelinLogin(data.get("token"), data.get("uid"), data.get("sdk_uid"));
			} else if (stub.loginListener != null) {
				stub.loginListener.onComplete(-1, "login error", null);
			}
		} else if ("logout".equals(action) || "switchAccount".equals(action)) {
			// Only code 0 reaches the logout listener; a failed logout or switch is only logged.
			if (code == 0 && stub.proxy.logoutListener != null) {
				stub.proxy.logoutListener.onLogout("success");
			}
		} else if ("pay".equals(action)) {
			if (code == 0) {
				if (stub.proxy.purchaseListener != null) {
					// The proxy's listener receives SuperSDK's cpOrderId as its message, while the
					// stub's listener receives "pay success".
					stub.proxy.purchaseListener.onComplete(0, data.get("cpOrderId"));
				}
				stub.purchaseListener.onComplete(0, "pay success");
			} else {
				stub.purchaseListener.onComplete(-1, "pay error");
			}
		} else if ("exit".equals(action) && code == 0 && stub.exitCallback != null) {
			stub.exitCallback.onComplete();
		}
	}
}
