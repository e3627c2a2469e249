// Stand-in for the YTSDK: login listener.
package com.game.sdk.domain;

public interface OnLoginListener {
	void loginSuccess(LogincallBack info);

	void loginError(LoginErrorMsg error);
}
