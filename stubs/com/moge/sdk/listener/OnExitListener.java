// Stand-in for the Moge SDK (moge channel): exit result.
package com.moge.sdk.listener;

public interface OnExitListener {
	void onFailure();

	void onSuccess();
}
