// Stand-in for QuickSDK: init (checked against the product code and key) and lifecycle calls.
package com.quicksdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class Sdk {
	private static final Sdk instance = new Sdk();
	private String productCode;
	private String productKey;

	public static Sdk getInstance() {
		return instance;
	}

	public void init(Activity activity, String productCode, String productKey) {
		this.productCode = productCode;
		this.productKey = productKey;
	}

	// Init completes in onCreate, as the channel code expects.
	public void onCreate(Activity activity) {
		QuickSDK sdk = QuickSDK.getInstance();
		if (sdk.initNotifier == null) {
			return;
		}
		// Any non-empty product code and key pass here, while the real SDK checks them against its
		// service.
		if (TextUtils.isEmpty(productCode) || TextUtils.isEmpty(productKey)) {
			sdk.initNotifier.onFailed("-1", "productCode/productKey missing");
		} else {
			sdk.initNotifier.onSuccess();
		}
	}

	public void exit(Activity activity) {
		if (QuickSDK.getInstance().exitNotifier != null) {
			QuickSDK.getInstance().exitNotifier.onSuccess();
		}
	}

	public void onStart(Activity activity) { log("onStart"); }
	public void onStop(Activity activity) { log("onStop"); }
	public void onResume(Activity activity) { log("onResume"); }
	public void onPause(Activity activity) { log("onPause"); }
	public void onRestart(Activity activity) { log("onRestart"); }
	public void onDestroy(Activity activity) { log("onDestroy"); }
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) { log("onActivityResult"); }
	public void onNewIntent(Intent intent) { log("onNewIntent"); }

	private static void log(String msg) {
		Log.d("QuickSdkStandIn", msg);
	}
}
