// Stand-in for the Moge SDK (moge channel): login result.
package com.moge.sdk.listener;

public interface OnLoginListener {
	void onLoginFailure(int code, String msg);

	void onLoginSuccess(LoginResult result);
}
