/*
 * Handles the server's reply to a nubia order request. On code 0 it parses the entity's JSON data
 * for order_id and sign and posts a NubiaPayRunnable to the UI thread, which calls doPay with this
 * listener's product id, amount and dialog listener.
 */
package com.beldelin.platform.android.gamecenter.nubia;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderListener implements Beldelin.GetOrderListener {
	final BeldelinProxyStubImpl4nubia stub;
	final Activity activity;
	final String productId;
	final String amount;
	final int quantity;
	final Beldelin.PurchaseDialogListener listener;

	OrderListener(BeldelinProxyStubImpl4nubia stub, Activity activity, String productId, String amount, int quantity, Beldelin.PurchaseDialogListener listener) {
		this.stub = stub;
		this.activity = activity;
		this.productId = productId;
		this.amount = amount;
		this.quantity = quantity;
		this.listener = listener;
	}

	@Override
	public final void onComplete(int i, String s, BeldelinDataEntity entity) {
		// Runs before branching, so the dialog closes on success, error and parse failure alike.
		BeldelinToastUtil.hideProgressDialog();

		if (i == 0) {
			String data = entity.getData();
			try {
				JSONObject jsonobject = BeldelinUtil.parseJson(data);
				String order_id = jsonobject.getString("order_id");
				// Both keys are required; if either is absent getString throws JSONException and
				// no payment starts.
				String signature_data = jsonobject.getString("sign");
				BeldelinUtil.logd("KunlunProxyStubImpl4nubia", "sign:" + signature_data);
				activity.runOnUiThread(new NubiaPayRunnable(this, order_id, signature_data));
			} catch (JSONException jsonexception) {
				BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
				// A parse failure reports -1 rather than the server code.
				listener.onComplete(-1, "生成订单失败，请稍后再试");
			}
		} else {
			// Non-zero server codes are shown and passed on unchanged with their message.
			BeldelinToastUtil.showMessage(activity, s);
			listener.onComplete(i, s);
		}
	}
}
