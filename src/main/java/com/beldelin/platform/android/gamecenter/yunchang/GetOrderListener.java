/*
 * Continues a Yunchang purchase once the Beldelin order reply arrives. It closes the progress
 * dialog and, on success, reads order_id from the reply. On the UI thread it then reports the
 * order to SuperSDK and starts the payment. A failure code, or data without order_id, shows a
 * toast and ends the purchase through the listener, using -1 in the parse case.
 */
package com.beldelin.platform.android.gamecenter.yunchang;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

/**
 * Handles the order reply: on success it reports the new order to SuperSDK and starts the payment
 * on the UI thread; otherwise the listener gets the status.
 */
final class GetOrderListener implements Beldelin.GetOrderListener {
	final BeldelinProxyStubImpl4yunchang stub;
	final String productId;
	final Beldelin.PurchaseDialogListener listener;

	GetOrderListener(BeldelinProxyStubImpl4yunchang stub, String productId, Beldelin.PurchaseDialogListener listener) {
		this.stub = stub;
		this.productId = productId;
		this.listener = listener;
	}

	@Override
	public void onComplete(int code, String msg, BeldelinDataEntity data) {
		BeldelinToastUtil.hideProgressDialog();
		if (code != 0) {
			BeldelinToastUtil.showMessage(stub.mActivity, msg);
			listener.onComplete(code, msg);
			return;
		}
		try {
			// A missing order_id key throws JSONException, which leads to the -1 branch.
			final String orderId = BeldelinUtil.parseJson(data.getData()).getString("order_id");
			stub.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The order is submitted before pay, and both calls use the same order id and
					// stub.priceYuan. productId fills two arguments.
					stub.submitOrderData(orderId, stub.priceYuan, productId, productId, 0);
					stub.pay(productId, stub.priceYuan, orderId);
				}
			});
		} catch (JSONException e) {
			BeldelinToastUtil.showMessage(stub.mActivity, "生成订单失败，请稍后再试");
			listener.onComplete(-1, "生成订单失败，请稍后再试");
		}
	}
}
