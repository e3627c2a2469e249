/*
 * Maps bbyx payment results onto the Beldelin purchase listener. Each outcome first logs the SDK's
 * message, then reports it with code 0 on success or -2 on error. Callers can use -2 to tell an
 * SDK payment failure apart from the order-stage codes (-1 or the server's code) reported by
 * OrderListener.
 */
package com.beldelin.platform.android.gamecenter.bbyx;

import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

final class PaymentListener implements OnPaymentListener {
	private final BeldelinProxyStubImpl4bbyx stub;
	private final Beldelin.PurchaseDialogListener listener;

	PaymentListener(BeldelinProxyStubImpl4bbyx beldelinProxyStubImpl4bbyx,
			Beldelin.PurchaseDialogListener purchaseDialogListener) {
		stub = beldelinProxyStubImpl4bbyx;
		listener = purchaseDialogListener;
	}

	@Override
	public void paymentSuccess(PaymentCallbackInfo info) {
		BeldelinUtil.logd("KunlunProxyStubImpl4bbyx", info.msg);
		listener.onComplete(0, info.msg);
	}

	@Override
	public void paymentError(PaymentErrorMsg error) {
		BeldelinUtil.logd("KunlunProxyStubImpl4bbyx", error.msg);
		listener.onComplete(-2, error.msg);
	}
}
