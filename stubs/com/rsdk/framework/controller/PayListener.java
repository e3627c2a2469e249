// Stand-in for the RSDK platform SDK (leishen channel): payment result.
package com.rsdk.framework.controller;

public interface PayListener {
	void onPaySuccess(String message);

	void onPayFail(String message);

	void onPayCancel(String message);
}
