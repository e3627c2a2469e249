// Stand-in for QuickSDK: init result notifier.
package com.quicksdk.notifier;

public interface InitNotifier {
	void onSuccess();

	void onFailed(String code, String message);
}
