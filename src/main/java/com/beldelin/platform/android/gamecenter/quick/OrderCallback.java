/*
 * Handles the server's answer to a quick order request. On status 0 it reads order_id from the
 * returned JSON and posts OrderRunnable, which reads this object's amount, product id and
 * listener; otherwise it shows and reports the server status.
 */
package com.beldelin.platform.android.gamecenter.quick;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderCallback implements Beldelin.GetOrderListener {
	final BeldelinProxyStubImpl4quick stub;
	final Activity activity;
	final int amount;
	final String productId;
	final int quantity;
	final Beldelin.PurchaseDialogListener purchaseListener;

	OrderCallback(BeldelinProxyStubImpl4quick stub, Activity activity,
			int amount, String productId, int quantity,
			Beldelin.PurchaseDialogListener purchaseListener) {
		this.stub = stub;
		this.activity = activity;
		this.amount = amount;
		this.productId = productId;
		this.quantity = quantity;
		this.purchaseListener = purchaseListener;
	}

	@Override
	public void onComplete(int status, String msg,
			BeldelinDataEntity beldelinDataEntity) {
		// The progress dialog is closed first, so it goes away on success, parse failure and error
		// alike.
		BeldelinToastUtil.hideProgressDialog();
		if (status == 0) {
			String data = beldelinDataEntity.getData();
			try {
				JSONObject json = BeldelinUtil.parseJson(data);
				String orderId = json.getString("order_id");
				BeldelinUtil.logd("beldelin", "orderId:" + orderId);
				// The pay step is posted with runOnUiThread rather than run inline, so doPay runs
				// on the activity's UI thread.
				activity.runOnUiThread(new OrderRunnable(this, orderId));
			} catch (JSONException e) {
				BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
				purchaseListener.onComplete(-1, "生成订单失败，请稍后再试");
			}
		} else {
			// The server's own status and message are shown and passed through unchanged.
			BeldelinToastUtil.showMessage(activity, msg);
			purchaseListener.onComplete(status, msg);
		}
	}

}
