// Stand-in for the YTSDK: PaymentCallbackInfo.
package com.game.sdk.domain;

public class PaymentCallbackInfo {
	public String msg;

	public PaymentCallbackInfo(String msg) {
		this.msg = msg;
	}
}
