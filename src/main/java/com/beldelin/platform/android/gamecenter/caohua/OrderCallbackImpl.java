/*
 * Handles the Beldelin server's reply to an order request for caohua. The progress dialog is
 * hidden first. A nonzero code is shown to the player and passed to the purchase listener
 * unchanged. On success the order_id is read from the JSON data and an OrderRunnable is posted to
 * the UI thread to call chPay. The package-private fields exist so OrderRunnable can read the
 * stub, activity, amount, quantity and listener.
 */
package com.beldelin.platform.android.gamecenter.caohua;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the Beldelin order reply and starts chPay on the UI thread once an order id is present.
 */
final class OrderCallbackImpl implements Beldelin.GetOrderListener {
	final BeldelinProxyStubImpl4caohua stub;
	final Activity activity;
	final int amount;
	final Beldelin.PurchaseDialogListener purchaseListener;
	final int quantity;
	private final String productName;

	OrderCallbackImpl(BeldelinProxyStubImpl4caohua impl4caohua, Activity activity, String productName, int amount
			, int quantity, Beldelin.PurchaseDialogListener callback) {
		this.stub = impl4caohua;
		this.activity = activity;
		this.amount = amount;
		this.quantity = quantity;
		this.productName = productName;
		this.purchaseListener = callback;
	}

	@Override
	public final void onComplete(int responseCode, String message, BeldelinDataEntity data) {
		// Hidden before the code is checked, so every path removes the spinner.
		BeldelinToastUtil.hideProgressDialog();
		if (responseCode != 0) {// 获取订单失败弹提示返回
			BeldelinToastUtil.showMessage(this.activity, message);
			this.purchaseListener.onComplete(responseCode, message);
		} else {
			// A zero code is taken to mean data is non-null; getData on null would throw outside
			// the try.
			String jsonData = data.getData();
			try {
				JSONObject jsonObj = BeldelinUtil.parseJson(jsonData);
				String beldelinOrderId = jsonObj.getString("order_id");
				// No result goes to the purchase listener here; PayCallbackImpl reports it once
				// chPay finishes.
				this.activity.runOnUiThread(new OrderRunnable(this, beldelinOrderId));
			} catch (JSONException e) {
				BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
				// Reached for bad JSON and for a missing order_id key, since getString throws on
				// absent keys; the code is fixed at -1.
				this.purchaseListener.onComplete(-1, "生成订单失败，请稍后再试");
			}
		}
	}

}
