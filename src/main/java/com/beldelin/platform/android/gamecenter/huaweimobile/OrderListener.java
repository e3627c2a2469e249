/*
 * Handles the server's answer to the stub's order request. On success it reads the order id and
 * signature from the returned JSON, stores the signature on the stub and posts PayStartTask to
 * start the HMS payment. On failure it shows the message and reports to the purchase listener.
 */
package com.beldelin.platform.android.gamecenter.huaweimobile;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class OrderListener implements Beldelin.GetOrderListener {
    final Activity activity;
    final Beldelin.PurchaseDialogListener payListener;
    final BeldelinProxyStubImpl4huaweimobile stub;
    final String productNo;

    OrderListener(BeldelinProxyStubImpl4huaweimobile stub, Activity activity, String productNo, Beldelin.PurchaseDialogListener payListener) {
        this.stub=stub;
        this.activity = activity;
        this.productNo=productNo;
        this.payListener = payListener;
    }

    @Override
    public final void onComplete(int code, String message, BeldelinDataEntity obj) {
        // Hidden first so that every branch below closes the dialog opened in purchase.
        BeldelinToastUtil.hideProgressDialog();

        if (code == 0) {
            String orderData = obj.getData();

            try {
                JSONObject orderJson = BeldelinUtil.parseJson(orderData);
                String orderId = orderJson.getString("order_id");
                // Must be stored before PayStartTask runs, since the task reads the signature from
                // the stub rather than taking it as an argument.
                this.stub.orderSign = orderJson.getString("sign");
				this.activity.runOnUiThread(new PayStartTask(this, orderId));
                return;
            } catch (JSONException e) {
                BeldelinToastUtil
                        .showMessage(this.activity, "生成订单失败，请稍后再试");
				// A missing order_id or sign ends the purchase with -1.
				this.payListener.onComplete(-1, "生成订单失败，请稍后再试");
                return;
            }
        }

        BeldelinToastUtil.showMessage(this.activity, message);
		// Server codes other than 0 are passed through unchanged.
		this.payListener.onComplete(code, message);
    }

}
