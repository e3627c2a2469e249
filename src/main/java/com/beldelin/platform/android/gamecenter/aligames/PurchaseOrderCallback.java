/*
 * Handles the reply to an order-creation request. On success it reads the order id and signature
 * from the returned JSON, stores the signature on the shared impl, and posts a
 * PurchaseOrderRunnable to the UI thread to start payment. On a bad response or a non-zero code it
 * shows a toast and reports the failure to the purchase listener.
 */
package com.beldelin.platform.android.gamecenter.aligames;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

class PurchaseOrderCallback implements Beldelin.GetOrderListener {
    final BeldelinProxyStubImpl4aligames impl;
    final Activity activity;
    final String orderInfo;
    final Beldelin.PurchaseDialogListener listener;

    PurchaseOrderCallback(BeldelinProxyStubImpl4aligames impl, Activity activity,
            String orderInfo, Beldelin.PurchaseDialogListener listener) {
        this.impl = impl;
        this.activity = activity;
        this.orderInfo = orderInfo;
        this.listener = listener;
    }

    @Override
    public void onComplete(int code, String msg, BeldelinDataEntity entity) {
        // The progress dialog is dismissed before either branch runs, so it closes on success and
        // on failure alike.
        BeldelinToastUtil.hideProgressDialog();
        if (code == 0) {
            String orderId;
            String json = entity.getData();
            try {
                JSONObject result = BeldelinUtil.parseJson(json);
                orderId = result.getString("order_id");
                // The signature is written to the impl and not passed along, so doPurchase must
                // read it from there.
                impl.orderSign = result.getString("sign");
                // Payment is started on the UI thread because this callback may arrive on another
                // thread.
                activity.runOnUiThread(new PurchaseOrderRunnable(this, orderId));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                listener.onComplete(-1, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(activity, msg);
            listener.onComplete(code, msg);
        }
    }
}
