/*
 * Keeps the stub, activity, amount, product name and per-call listener so that OrderRunnable can
 * read them once the order id arrives. The Beldelin order step and the TT payment step are joined
 * through this object. On any failure the per-call listener hears the result here, and no TT
 * payment starts.
 */
package com.beldelin.platform.android.gamecenter.tt;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the Beldelin order creation result and, on success, starts the TT purchase with the
 * returned order id on the UI thread.
 */
final class OrderCallback implements Beldelin.GetOrderListener {
	final BeldelinProxyStubImpl4tt stub;
	final Activity activity;
	final int amount;
	final String productName;
	final Beldelin.PurchaseDialogListener purchaseListener;
	
	OrderCallback (
			final BeldelinProxyStubImpl4tt stub,
			final Activity activity,
			final int amount,
			final String productName,
			final Beldelin.PurchaseDialogListener purchaseListener) {
		this.stub = stub;
		this.activity = activity;
		this.amount = amount;
		this.productName = productName;
		this.purchaseListener = purchaseListener;
	}
	
	@Override
	public final void onComplete(final int statusCode, final String message, final BeldelinDataEntity dataEntity) {
		if (statusCode == 0) {
			// On success the order data is a JSON string whose "order_id" field is the id the TT
			// payment is started with.
			String json = dataEntity.getData();
			try {
				JSONObject jsonObject = BeldelinUtil.parseJson(json);
				String orderId = jsonObject.getString("order_id");
				// runOnUiThread runs the payment at once when already on the UI thread and
				// otherwise queues it there.
				activity.runOnUiThread(new OrderRunnable(this, orderId));
			} catch (JSONException e) {
				BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
				purchaseListener.onComplete(-1, "生成订单失败，请稍后再试");
			}
		} else {
			// The server's own status code and message reach the listener unchanged, after the
			// same message is shown as a toast.
			BeldelinToastUtil.showMessage(activity, message);//显示错误消息
			purchaseListener.onComplete(statusCode, message);
		}
	}
}
