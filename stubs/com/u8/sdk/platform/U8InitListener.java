// Stand-in for the U8 SDK (maowan channel): one listener for init (1 ok, 2 failed), login (4 ok, 5 failed),
// account switch, logout and payment (10 paid, 33 cancelled, 34 failed).
package com.u8.sdk.platform;

import com.u8.sdk.verify.UToken;

public interface U8InitListener {
	void onInitResult(int code, String msg);

	void onLoginResult(int code, UToken token);

	void onSwitchAccount(UToken token);

	void onLogout();

	void onPayResult(int code, String msg);
}
