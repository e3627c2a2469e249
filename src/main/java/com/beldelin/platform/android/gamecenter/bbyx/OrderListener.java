/*
 * Handles the Beldelin server's reply to an order request for bbyx. The progress dialog is always
 * hidden first, then the outcome splits three ways: a nonzero code is shown and passed through, a
 * parseable reply with an order_id posts an OrderRunnable to the UI thread, and a JSON error ends
 * the purchase with -1. The fields are package-private so OrderRunnable can read the stub,
 * activity, amount, product name and purchase listener when it starts the payment.
 */
package com.beldelin.platform.android.gamecenter.bbyx;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the Beldelin order reply and starts the bbyx payment on the UI thread once an order id is
 * available.
 */
final class OrderListener implements Beldelin.GetOrderListener {
	final BeldelinProxyStubImpl4bbyx stub;
	final Activity activity;
	final Beldelin.PurchaseDialogListener purchaseListener;
	final int amountFen, quantity;
	final String productName;

	OrderListener(BeldelinProxyStubImpl4bbyx impl4bbyx, Activity activity,
			int amountFen, String productName, int quantity,
			Beldelin.PurchaseDialogListener callback) {
		this.stub = impl4bbyx;
		this.activity = activity;
		this.amountFen = amountFen;
		this.productName = productName;
		this.quantity = quantity;
		this.purchaseListener = callback;
	}

	@Override
	public final void onComplete(int responseCode, String message,
			BeldelinDataEntity data) {
		// Runs before the code is checked, so no path leaves the spinner on screen.
		BeldelinToastUtil.hideProgressDialog();

		if (responseCode != 0) {// 获取订单失败弹提示返回
			BeldelinToastUtil.showMessage(activity, message);
			this.purchaseListener.onComplete(responseCode, message);
		} else {
			// A zero code is taken to mean data is non-null; a null entity here would throw before
			// the try block.
			String jsonData = data.getData();
			try {
				JSONObject jsonObj = BeldelinUtil.parseJson(jsonData);
				String beldelinOrderId = jsonObj.getString("order_id");
				// The payment is started later on the UI thread, so the purchase listener hears
				// nothing yet on this path; PaymentListener reports the final result.
				activity.runOnUiThread(new OrderRunnable(this, beldelinOrderId));
			} catch (JSONException e) {
				System.out.println(e.getMessage());
				BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
				// A missing order_id key also lands here, because JSONObject.getString throws
				// JSONException for absent keys.
				purchaseListener.onComplete(-1, "生成订单失败，请稍后再试");
			}
		}
	}

}
