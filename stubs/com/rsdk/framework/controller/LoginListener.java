// Stand-in for the RSDK platform SDK (leishen channel): login and account-switch results.
package com.rsdk.framework.controller;

import com.rsdk.framework.controller.info.UserInfo;

public interface LoginListener {
	void onLoginSuccess(UserInfo userInfo);

	void onLoginFail(String message);

	void onLoginCancel(String message);

	void onAccountSwitchSuccess(String message);

	void onAccountSwitchFail(String message);

	void onAccountSwitchCancel(String message);
}
