/*
 * Receives the Beldelin order response and always hides the progress dialog first. On code 0 it
 * reads order_id from the returned JSON and posts an OrderRunnable to the UI thread, which passes
 * the id, price and product name to the stub's payment. Any other code shows the server message as
 * a toast and passes that code and message to the dialog listener.
 */
package com.beldelin.platform.android.gamecenter.yinhu;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the Beldelin order response and, on success, starts Yinhu payment with the returned order
 * id.
 */
final class OrderListener implements Beldelin.GetOrderListener {
	final BeldelinProxyStubImpl4yinhu stub;
	final Activity activity;
	final int price;
	final String productName;
	final Beldelin.PurchaseDialogListener dialogListener;

	OrderListener(BeldelinProxyStubImpl4yinhu stub, Activity activity,
			int price, String productName, Beldelin.PurchaseDialogListener dialogListener) {
		this.stub = stub;
		this.activity = activity;

		this.price = price;
		this.productName = productName;
		this.dialogListener = dialogListener;
	}

	@Override
	public void onComplete(int code, String message, BeldelinDataEntity entity) {
		BeldelinToastUtil.hideProgressDialog();

		if (code == 0) {
			String data = entity.getData();

			try {
				JSONObject jo = BeldelinUtil.parseJson(data);
				String orderId = jo.getString("order_id");
				activity.runOnUiThread(new OrderRunnable(this, orderId));
			} catch (JSONException e) {
				BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
				dialogListener.onComplete(-1, "生成订单失败，请稍后再试");
			}
		} else {
			BeldelinToastUtil.showMessage(activity, message);
			dialogListener.onComplete(code, message);
		}

	}
}
