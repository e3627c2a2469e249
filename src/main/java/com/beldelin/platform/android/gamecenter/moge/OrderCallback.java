/*
 * Handles the server's reply to a moge order request. On code 0 it reads order_id from the
 * entity's JSON data and posts a MogePayRunnable to the activity's UI thread, which starts payment
 * with this object's fields.
 */
package com.beldelin.platform.android.gamecenter.moge;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

final class OrderCallback implements Beldelin.GetOrderListener {
	final BeldelinProxyStubImpl4moge stub;
	final Activity activity;
	final int amount;
	final String productName;
	final Beldelin.PurchaseDialogListener listener;

	OrderCallback(BeldelinProxyStubImpl4moge stub, Activity activity, int amount, String productName, Beldelin.PurchaseDialogListener listener) {
		this.stub = stub;
		this.activity = activity;
		this.amount = amount;
		this.productName = productName;
		this.listener = listener;
	}

	@Override
	public final void onComplete(int code, String msg, BeldelinDataEntity entity) {
		// Runs before branching, so the progress dialog closes on every outcome.
		BeldelinToastUtil.hideProgressDialog();

		if (code == 0) {
			String data = entity.getData();

			try {
				String orderId = BeldelinUtil.parseJson(data).getString("order_id");
				activity.runOnUiThread(new MogePayRunnable(this, orderId));
			} catch (JSONException e) {
				BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
				listener.onComplete(-1, "生成订单失败，请稍后再试");
			}
		} else {
			// Non-zero server codes are shown and passed on unchanged with their message.
			BeldelinToastUtil.showMessage(activity, msg);
			listener.onComplete(code, msg);
		}
	}
}
