/*
 * Passes caohua payment results to the Beldelin purchase listener after logging the SDK message.
 * Success always reports 0 with the fixed text "finish", dropping the SDK message. Failure reports
 * -2 with the message.
 */
package com.beldelin.platform.android.gamecenter.caohua;

import com.chsdk.api.PayCallBack;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

final class PayCallbackImpl implements PayCallBack {

	private final BeldelinProxyStubImpl4caohua stub;
	private final Beldelin.PurchaseDialogListener listener;

	PayCallbackImpl(BeldelinProxyStubImpl4caohua stub,
			Beldelin.PurchaseDialogListener listener) {
		this.stub = stub;
		this.listener = listener;
	}

	@Override
	public void success(String message) {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", message);
		listener.onComplete(0, "finish");
	}

	@Override
	public void failed(String message) {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", message);
		listener.onComplete(-2, message);
	}

}
