// Stand-in for the Samsung SDK: pay result callback (0 paid, 2 cancelled, other failed).
package com.samsung.interfaces.callback;

public interface IPayResultCallback {
	void onPayResult(int resultCode, String signValue, String resultInfo);
}
