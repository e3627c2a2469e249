/*
 * Receives the Beldelin server's answer to an order request and carries the amount in fen, product
 * name, ratio and game listener that the payment needs. On code 0 it reads order_id from the
 * response data and posts a LeishenOrderRunnable to the UI thread, which then calls doPay with
 * these fields.
 */
package com.beldelin.platform.android.gamecenter.leishen;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

/**
 * Handles the Beldelin order creation result. On success it starts the SDK payment on the UI thread.
 * On any failure it shows a toast and reports to the purchase listener.
 */
final class LeishenOrderListener implements Beldelin.GetOrderListener {
    LeishenOrderListener(BeldelinProxyStubImpl4leishen impl, Activity activity, int amountInFen, String productName, int ratio, Beldelin.PurchaseDialogListener purchaseListener) {
        this.impl = impl;
        this.activity = activity;
        this.amountInFen = amountInFen;
        this.productName = productName;
        this.ratio = ratio;
        this.purchaseListener = purchaseListener;
    }
    final BeldelinProxyStubImpl4leishen impl;
    final Activity activity;
    final int amountInFen;
    final String productName;
    final int ratio;
    final Beldelin.PurchaseDialogListener purchaseListener;
    @Override
    public void onComplete(int code, String msg, BeldelinDataEntity entity) {
        // The progress dialog is hidden before any branch runs, so it closes on success and on
        // every failure.
        BeldelinToastUtil.hideProgressDialog();
        if (code == 0) {
            String data = entity.getData();
            try {
                // If the data cannot be parsed or has no order_id, a JSONException is thrown and
                // the game is told -1.
                String orderId = BeldelinUtil.parseJson(data).getString("order_id");
                this.activity.runOnUiThread(new LeishenOrderRunnable(this, orderId));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
                this.purchaseListener.onComplete(-1, "生成订单失败，请稍后再试");
            }
        } else {
            // A non-zero server code and its message are shown in a toast and passed to the game
            // unchanged.
            BeldelinToastUtil.showMessage(this.activity, msg);
            this.purchaseListener.onComplete(code, msg);
        }
    }
}
