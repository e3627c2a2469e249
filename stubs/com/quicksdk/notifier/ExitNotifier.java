// Stand-in for QuickSDK: exit notifier.
package com.quicksdk.notifier;

public interface ExitNotifier {
	void onSuccess();

	void onFailed(String code, String message);
}
