// Stand-in for QuickSDK: logout notifier.
package com.quicksdk.notifier;

public interface LogoutNotifier {
	void onSuccess();

	void onFailed(String code, String message);
}
