// Stand-in for the MuMu (yofun) SDK: the callbacks of the SDK hub.
package com.netease.yofun.external;

import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public interface HubAction {
	void onInit(int code, String msg);

	void onSplash();

	void onLogin(int code, String msg, UserInfo userInfo);

	void onLogout();

	void onPay(int code, String msg, PayInfo payInfo);

	void onQuit(boolean result);
}
