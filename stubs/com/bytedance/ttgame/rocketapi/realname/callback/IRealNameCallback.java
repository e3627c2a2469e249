// Stand-in for the Rocket game SDK (nvsgames channel): result of the real-name form.
package com.bytedance.ttgame.rocketapi.realname.callback;

import com.bytedance.ttgame.base.GSDKError;

public interface IRealNameCallback {
	void onResult(GSDKError result);
}
