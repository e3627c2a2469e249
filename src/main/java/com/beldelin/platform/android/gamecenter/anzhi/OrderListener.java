/*
 * Continues an Anzhi purchase once the Beldelin order reply arrives. It closes the progress
 * dialog, reads order_id from the reply's JSON data, and starts the stub's payment on the UI
 * thread. A failure code, or data without order_id, shows a toast and ends the purchase through
 * the listener, using -1 in the parse case.
 */
package com.beldelin.platform.android.gamecenter.anzhi;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

/**
 * Receives the Beldelin order and starts the Anzhi payment on the UI thread, with the Beldelin order
 * id as the cpOrderId.
 */
final class OrderListener implements Beldelin.GetOrderListener {
	final BeldelinProxyStubImpl4anzhi stub;
	final Activity activity;
	final int price;
	final String productId;
	final Beldelin.PurchaseDialogListener listener;

	OrderListener(BeldelinProxyStubImpl4anzhi stub, Activity activity, int price, String productId,
			Beldelin.PurchaseDialogListener listener) {
		this.stub = stub;
		this.activity = activity;
		this.price = price;
		this.productId = productId;
		this.listener = listener;
	}

	@Override
	public void onComplete(int code, String message, BeldelinDataEntity order) {
		// Dismissed before any branch, so the dialog closes on success and failure alike.
		BeldelinToastUtil.hideProgressDialog();
		if (code != 0) {
			BeldelinToastUtil.showMessage(activity, message);
			listener.onComplete(code, message);
			return;
		}
		try {
			final String orderId = BeldelinUtil.parseJson(order.getData()).getString("order_id");
			// stub.pay runs on the UI thread whatever thread delivered the reply; orderId is final
			// so the Runnable can capture it.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					stub.pay(activity, price, productId, orderId, listener);
				}
			});
		} catch (JSONException e) {
			BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
			listener.onComplete(-1, "生成订单失败，请稍后再试");
		}
	}
}
