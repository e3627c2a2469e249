// Stand-in for the Rocket game SDK (nvsgames channel): answer of the real-name status query.
package com.bytedance.ttgame.rocketapi.account;

public interface IRealVerifyListener {
	void onResponse(RealVerifyInfo info);

	void onFail(RealVerifyInfo info);
}
