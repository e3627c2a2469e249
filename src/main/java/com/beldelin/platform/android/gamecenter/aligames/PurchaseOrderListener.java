/*
 * Handles the server reply to an order request. For code 0 it parses the entity data as JSON,
 * reads order_id, stores sign on the shared stub and posts PayOrderRunnable to the UI thread. Any
 * other code is shown as a toast and passed unchanged to the purchase listener.
 */
package com.beldelin.platform.android.gamecenter.aligames;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class PurchaseOrderListener implements Beldelin.GetOrderListener{
	final BeldelinProxyStubImpl4aligames stub;
	final Activity activity;
	final String subject;
	final Beldelin.PurchaseDialogListener purchaseListener;

	PurchaseOrderListener(BeldelinProxyStubImpl4aligames stub, Activity activity,String subject,Beldelin.PurchaseDialogListener purchaseListener) {
		this.stub = stub;
		this.activity = activity;
		this.subject = subject;
		this.purchaseListener = purchaseListener;
	}

	public final void onComplete(int code, String message,BeldelinDataEntity entity) {
		// Hidden first so the dialog closes on every path, success or failure.
		BeldelinToastUtil.hideProgressDialog();
		if (code == 0) {
			String json = entity.getData();
			JSONObject jsonobject = null;
			try {
				 jsonobject = BeldelinUtil.parseJson(json);
				 String orderId = jsonobject.getString("order_id");
				 // The sign is set on the stub before the pay step is posted; if "sign" is
				 // missing, the order id already read is dropped and the catch below runs.
				 this.stub.sign = jsonobject.getString("sign");
				 this.activity.runOnUiThread(new PayOrderRunnable(this, orderId));
			} catch (JSONException e) {
				// getString throws when data is not JSON or lacks order_id or sign; both the toast
				// and the listener then get -1 with a fixed text.
				BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
				this.purchaseListener.onComplete(-1, "生成订单失败，请稍后再试");
			}
		}else{
			BeldelinToastUtil.showMessage(this.activity, message);
			this.purchaseListener.onComplete(code,message);
		}
	}

}
