/*
 * Handles the server's create-order reply for a xiao7 purchase. On success it reads order_id, sign
 * and extends_info_data from the reply data. It hands them, with the amount and product kept here,
 * to Xiao7OrderRunnable so doPay starts on the UI thread. On any failure it shows a toast and ends
 * the purchase through purchaseListener.
 */
package com.beldelin.platform.android.gamecenter.xiao7;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class Xiao7OrderListener implements Beldelin.GetOrderListener {
	final BeldelinProxyStubImpl4xiao7 stub;
	final Activity activity;
	final int amount;
	final String productId;
	final Beldelin.PurchaseDialogListener purchaseListener;

	Xiao7OrderListener(BeldelinProxyStubImpl4xiao7 stub, Activity activity,
			int amount, String productId,
			Beldelin.PurchaseDialogListener purchaseListener) {
		this.stub = stub;
		this.activity = activity;
		this.amount = amount;
		this.productId = productId;
		this.purchaseListener = purchaseListener;
	}

	@Override
	public final void onComplete(int retCode, String retMsg,
			BeldelinDataEntity data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "getOrder:retCode:"
				+ retCode + ";retMsg:" + retMsg);
		// The progress dialog closes first, so it disappears on every branch below.
		BeldelinToastUtil.hideProgressDialog();
		if (retCode == 0) {
			String result = data.getData();
			try {
				JSONObject resultObj = BeldelinUtil.parseJson(result);
				// getString throws JSONException when any of the three keys is absent; the catch
				// then reports -1 to the caller.
				String order_id = resultObj.getString("order_id");
				String sign = resultObj.getString("sign");
				String extends_info_data = resultObj
						.getString("extends_info_data");
				this.activity.runOnUiThread(new Xiao7OrderRunnable(this,
						order_id, sign, extends_info_data));
			} catch (JSONException e) {
				BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
				this.purchaseListener.onComplete(-1, "生成订单失败，请稍后再试");
			}
		} else {
			// Server errors pass through with their own code and message.
			BeldelinToastUtil.showMessage(this.activity, retMsg);
			this.purchaseListener.onComplete(retCode, retMsg);
		}
	}
}
