/*
 * Maps yijie SDK payment results to the purchase listener. Success gives 0 with the SDK result
 * text, and failure gives -2 with the SDK message.
 */
package com.beldelin.platform.android.gamecenter.yijie;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.snowfish.cn.ganga.helper.SFOnlinePayResultListener;

final class YijiePayListener implements SFOnlinePayResultListener {
	final BeldelinProxyStubImpl4yijie stub;
	final Beldelin.PurchaseDialogListener listener;

	YijiePayListener(BeldelinProxyStubImpl4yijie stub,
			Beldelin.PurchaseDialogListener listener) {
		this.stub = stub;
		this.listener = listener;
	}

	public final void onFailed(String message) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yijie", message);
		this.listener.onComplete(-2, message);
	}

	public final void onSuccess(String result) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yijie", result);
		this.listener.onComplete(0, result);
	}

	/**
	 * The SDK order number is only logged and the listener is not called, so the purchase
	 * completes only through onSuccess or onFailed.
	 */
	public final void onOderNo(String orderNo) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yijie", orderNo);
	}
}
