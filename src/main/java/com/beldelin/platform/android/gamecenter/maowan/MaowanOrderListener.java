/*
 * Handles the Beldelin server's reply to an order request and holds the amount in fen, product
 * name, count and game listener. On code 0 the order_id from the response data is posted to the UI
 * thread in a MaowanOrderRunnable. Any other code has its message shown in a toast and is passed
 * to the game.
 */
package com.beldelin.platform.android.gamecenter.maowan;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class MaowanOrderListener implements Beldelin.GetOrderListener {
    MaowanOrderListener(BeldelinProxyStubImpl4maowan impl, Activity activity, int amountInFen, String productName, int count, Beldelin.PurchaseDialogListener purchaseListener) {
        this.impl = impl;
        this.activity = activity;
        this.amountInFen = amountInFen;
        this.productName = productName;
        this.count = count;
        this.purchaseListener = purchaseListener;
    }
    final BeldelinProxyStubImpl4maowan impl;
    final Activity activity;
    final int amountInFen;
    final String productName;
    final int count;
    final Beldelin.PurchaseDialogListener purchaseListener;
    @Override
    public void onComplete(int code, String msg, BeldelinDataEntity entity) {
        // The progress dialog closes before either branch runs, so it never stays open after a
        // reply.
        BeldelinToastUtil.hideProgressDialog();
        if(code == 0) {
            String data = entity.getData();

            try {
                JSONObject json = BeldelinUtil.parseJson(data);
                String orderId = json.getString("order_id");
                this.activity.runOnUiThread(new MaowanOrderRunnable(this, orderId));
            } catch (JSONException e) {
                BeldelinUtil.logd("KunlunProxyStubImpl4maowan", e.getMessage());
                BeldelinToastUtil.showMessage(this.activity, "生成订单失败，请稍后再试");
                this.purchaseListener.onComplete(-1, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(this.activity, msg);
            this.purchaseListener.onComplete(code, msg);
        }
    }
}
