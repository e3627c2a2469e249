// Stand-in for the Moge SDK (moge channel): a finished payment.
package com.moge.sdk.listener;

public class PaymentResult {
	public String msg;
}
