// Stand-in for the Yinhu SDK (yinhu channel): one listener for every SDK event; onResult carries
// 1 init ok, 2 init failed, 10 paid, 11 pay failed.
package com.yinhu.sdk;

import android.view.KeyEvent;

import com.yinhu.sdk.verify.UToken;

public interface IYHActivitySDKListener {
	void onAuthResult(UToken token);

	void onLoginResult(String result);

	void onSwitchAccount(String result);

	void onSwitchAccount();

	void onResult(int code, String msg);

	void onPayResult(YHPayResult result);

	void onLogout();

	void onKeyDowns(int keyCode, KeyEvent event);

	void onInitResult(InitResult result);

	void onCancelQuitResult();

	void onSureQuitResult();
}
