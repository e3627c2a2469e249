// Stand-in for the Rocket game SDK (nvsgames channel): init result.
package com.bytedance.ttgame.rocketapi.callback;

import com.bytedance.ttgame.base.GSDKError;

public interface InitCallback {
	void onSuccess(InitResult result);

	void onFailed(GSDKError error);
}
