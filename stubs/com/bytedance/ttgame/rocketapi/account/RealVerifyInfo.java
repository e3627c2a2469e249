// Stand-in for the Rocket game SDK (nvsgames channel): real-name status of the signed-in user.
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class RealVerifyInfo {
	private final boolean verify;
	private final GSDKError error;

	public RealVerifyInfo(boolean verify, GSDKError error) {
		this.verify = verify;
		this.error = error;
	}

	public boolean isVerify() {
		return verify;
	}

	public boolean isNeedParentVerify() {
		return false;
	}

	public GSDKError getGsdkError() {
		return error;
	}
}
