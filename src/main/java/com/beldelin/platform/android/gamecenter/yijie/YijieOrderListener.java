/*
 * Handles the server's create-order reply for a yijie purchase. On success only order_id is read
 * from the reply, and YijieOrderRunnable starts doPay on the UI thread with the product and amount
 * held here. Otherwise a toast is shown and purchaseListener receives the error.
 */
package com.beldelin.platform.android.gamecenter.yijie;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class YijieOrderListener implements Beldelin.GetOrderListener {
	final BeldelinProxyStubImpl4yijie stub;
	final Activity activity;
	final String productId;
	final int amount;
	final int count;
	final Beldelin.PurchaseDialogListener purchaseListener;

	YijieOrderListener(BeldelinProxyStubImpl4yijie stub, Activity activity,
			String productId, int amount, int count,
			Beldelin.PurchaseDialogListener purchaseListener) {
		this.stub = stub;
		this.activity = activity;
		this.productId = productId;
		this.amount = amount;
		this.count = count;
		this.purchaseListener = purchaseListener;
	}

	@Override
	public final void onComplete(int retCode, String retMsg,
			BeldelinDataEntity data) {
		// Closing the progress dialog first means it goes away on every branch below.
		BeldelinToastUtil.hideProgressDialog();
		if (retCode == 0) {
			String result = data.getData();
			try {
				JSONObject resultObj = BeldelinUtil.parseJson(result);
				// A missing order_id throws JSONException and ends the purchase with -1.
				String order_id = resultObj.getString("order_id");
				this.activity.runOnUiThread(new YijieOrderRunnable(this,
						order_id));
			} catch (JSONException e) {
				System.out.println(e.getMessage());
				BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
				this.purchaseListener.onComplete(-1, "生成订单失败，请稍后再试");
			}
		} else {
			BeldelinToastUtil.showMessage(this.activity, retMsg);
			// Non-zero server codes reach the caller unchanged.
			this.purchaseListener.onComplete(retCode, retMsg);
		}
	}
}
