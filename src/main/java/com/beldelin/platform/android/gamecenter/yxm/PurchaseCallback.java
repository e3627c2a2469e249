package com.beldelin.platform.android.gamecenter.yxm;

import com.beldelin.platform.android.BeldelinUtil;
import com.youximao.sdk.gamecatsdk.GameCatSDKListener;

import org.json.JSONObject;

/**
 * Forwards the game-cat payment result. On success, the outer purchase listener gets the pending
 * extra and the local listener gets a fixed message.
 */
final class PurchaseCallback implements GameCatSDKListener
{
	final BeldelinProxyStubImpl4yxm proxy;

	PurchaseCallback(BeldelinProxyStubImpl4yxm proxy)
	{
		this.proxy = proxy;
	}

	public void onFail(String message)
	{
		BeldelinUtil.logd("KunlunProxyStubImpl4yxm", "pay error:" + message);
		// Unlike onSuccess, this listener is not null-checked, so it must be set before a payment
		// starts.
		this.proxy.purchaseListener.onComplete(-1, "yxm onPayment error");
	}

	public void onSuccess(JSONObject result)
	{
		if (this.proxy.proxy.purchaseListener != null)
			this.proxy.proxy.purchaseListener.onComplete(0, this.proxy.pendingPayExtra);
		this.proxy.purchaseListener.onComplete(0, "yxm onPaymentCompleted");
	}
}
