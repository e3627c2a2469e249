/*
 * Handles the server reply to an order request made during a purchase. On code 0 it reads order_id
 * from the reply's JSON data and posts an OpenOrderRunnable to the activity's UI thread to start
 * payment. On any other code, or when the JSON cannot yield order_id, it shows a message and
 * reports the failure to the purchase listener.
 */
package com.beldelin.platform.android.gamecenter.yxm;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

final class GetOrderCallback implements Beldelin.GetOrderListener
{
	final BeldelinProxyStubImpl4yxm stub;
	final Activity activity;
	final int amountCents;
	final String productName;
	final Beldelin.PurchaseDialogListener purchaseListener;

	GetOrderCallback(BeldelinProxyStubImpl4yxm stub,
			Activity activity, int amountCents, String productName,
			Beldelin.PurchaseDialogListener purchaseListener)
	{
		this.stub = stub;
		this.activity = activity;
		this.amountCents = amountCents;
		this.productName = productName;
		this.purchaseListener = purchaseListener;
	}

	@Override
	public void onComplete(int code, String msg,
			BeldelinDataEntity entity)
	{
		// The progress dialog is hidden before the code is checked, so it closes on success and on
		// failure alike.
		BeldelinToastUtil.hideProgressDialog();
		if (code == 0)
		{
			String data = entity.getData();
			try
			{
				String orderId = BeldelinUtil.parseJson(data).getString("order_id");
				this.activity.runOnUiThread(new OpenOrderRunnable(this, orderId));
			} catch (JSONException e)
			{
				BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
				// A parse failure is reported as code -1, with the same fixed text that the toast
				// shows.
				this.purchaseListener.onComplete(-1, "生成订单失败，请稍后再试");
			}
			return;
		}
		BeldelinToastUtil.showMessage(this.activity, msg);
		this.purchaseListener.onComplete(code, msg);
	}
}
