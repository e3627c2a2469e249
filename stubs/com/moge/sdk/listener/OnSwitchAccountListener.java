// Stand-in for the Moge SDK (moge channel): account switch result.
package com.moge.sdk.listener;

public interface OnSwitchAccountListener {
	void onCancel();

	void onFailure(int code, String msg);

	void onSuccess(LoginResult result);
}
