// Stand-in for the Samsung SDK: login result callback.
package com.samsung.interfaces.callback;

import java.util.Map;

public interface ILoginResultCallback {
	void onCanceled();

	void onFaild(String errorCode, String errorMessage);

	void onSuccess(String signValue, Map<String, String> values);
}
