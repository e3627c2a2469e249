// Stand-in for the Rocket game SDK (nvsgames channel): the outcome of a payment.
package com.bytedance.ttgame.rocketapi.pay;

import com.bytedance.ttgame.base.GSDKError;

public class RocketPayResult {
	public GSDKError gsdkError;

	public RocketPayResult(GSDKError gsdkError) {
		this.gsdkError = gsdkError;
	}

	@Override
	public String toString() {
		return "RocketPayResult{" + gsdkError + "}";
	}
}
