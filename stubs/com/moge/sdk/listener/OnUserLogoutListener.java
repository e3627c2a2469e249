// Stand-in for the Moge SDK (moge channel): logout result.
package com.moge.sdk.listener;

public interface OnUserLogoutListener {
	void onLogoutSuccess(int code, String msg);

	void onLogoutFailure(int code, String msg);
}
