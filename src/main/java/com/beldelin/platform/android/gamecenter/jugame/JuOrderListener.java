/*
 * Receives the Beldelin server's order answer for a product purchase. On retCode 0 it reads
 * order_id from the data JSON and posts a JuOrderRunnable to the UI thread, which calls doPay with
 * this listener's productId, amount and purchase listener. The progress dialog is closed first on
 * every path, and failures are shown as a toast and passed to the purchase listener.
 */
package com.beldelin.platform.android.gamecenter.jugame;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the Beldelin server order and starts the SDK payment with the returned order id.
 */
final class JuOrderListener implements Beldelin.GetOrderListener {
	
	final BeldelinProxyStubImpl4jugame stub;
	final Activity activity;
	final String productId;
	final int amount;
	final Beldelin.PurchaseDialogListener listener;

	JuOrderListener(BeldelinProxyStubImpl4jugame stub, Activity activity, final String productId, int amount, Beldelin.PurchaseDialogListener listener) {
		this.stub = stub;
		this.activity = activity;
		this.productId = productId;
		this.amount = amount;
		this.listener = listener;
	}

	@Override
	public void onComplete(int retCode, String retMsg, BeldelinDataEntity data) {
		BeldelinToastUtil.hideProgressDialog();
		if (retCode == 0) {
			String jsonDesc = data.getData();
			try {
				JSONObject object = BeldelinUtil.parseJson(jsonDesc);
				// A missing order_id makes getString throw JSONException, reported as -1. Server
				// errors pass through retCode and retMsg unchanged.
				final String orderId = object.getString("order_id");
				activity.runOnUiThread(new JuOrderRunnable(this, orderId));
			} catch (JSONException e) {
				BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
				listener.onComplete(-1, "生成订单失败，请稍后再试");
			}
		} else {
			BeldelinToastUtil.showMessage(activity, retMsg);
			listener.onComplete(retCode, retMsg);
		}
	}
}
