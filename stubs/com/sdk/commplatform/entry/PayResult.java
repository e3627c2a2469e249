// Stand-in for the Commplatform SDK (intouch channel): the outcome of a payment.
package com.sdk.commplatform.entry;

public class PayResult {
	public final String tradeNo;
	public final boolean paid;

	public PayResult(String tradeNo, boolean paid) {
		this.tradeNo = tradeNo;
		this.paid = paid;
	}

	@Override
	public String toString() {
		return "PayResult{tradeNo=" + tradeNo + ", paid=" + paid + "}";
	}
}
