// Stand-in for the Moge SDK (moge channel): payment result.
package com.moge.sdk.listener;

public interface OnPaymentListener {
	void onPayFailure(int code, String msg, String detail);

	void onPaySuccess(PaymentResult result);
}
