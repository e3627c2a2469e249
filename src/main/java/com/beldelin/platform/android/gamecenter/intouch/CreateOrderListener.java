/*
 * Receives the Beldelin server's answer to an order request and closes the progress dialog. When
 * retCode is 0 it reads order_id from the returned JSON and posts a CreateOrderRunnable to the
 * activity's UI thread, which starts the SDK payment with the stored amount and listener. A
 * missing order_id and any server error are reported through the purchase listener instead.
 */
package com.beldelin.platform.android.gamecenter.intouch;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the Beldelin server order; on success it starts the SDK payment with the returned order
 * id.
 */
final class CreateOrderListener implements Beldelin.GetOrderListener {
	
	final BeldelinProxyStubImpl4intouch stub;
	final Activity activity;
	final int amount;
	final Beldelin.PurchaseDialogListener listener;

	CreateOrderListener(BeldelinProxyStubImpl4intouch stub, Activity activity, int amount, Beldelin.PurchaseDialogListener listener) {
		this.stub = stub;
		this.activity = activity;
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
				// org.json's getString throws JSONException when order_id is absent, which lands
				// in the catch and reports -1.
				final String orderId = object.getString("order_id");
				activity.runOnUiThread(new CreateOrderRunnable(this, orderId));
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
