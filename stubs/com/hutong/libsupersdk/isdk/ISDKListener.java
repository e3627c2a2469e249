// Stand-in for the Hutong SuperSDK: the one listener shape for init and events (action name, code 0 = success,
// result values).
package com.hutong.libsupersdk.isdk;

import java.util.Map;

public interface ISDKListener {
	void onResult(String action, int code, Map<String, String> data);
}
