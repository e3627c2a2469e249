// Stand-in for the Rocket game SDK (nvsgames channel): a finished init with the device id.
package com.bytedance.ttgame.rocketapi.callback;

public class InitResult {
	public String did;

	public InitResult(String did) {
		this.did = did;
	}
}
