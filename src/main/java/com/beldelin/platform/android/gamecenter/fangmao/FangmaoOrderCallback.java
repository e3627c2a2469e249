/*
 * Handles the Beldelin order reply. On code 0 it builds a GZCubeCat order id and hands a
 * FangmaoOpenPaymentTask to the UI thread; otherwise it shows the message and reports the failure
 * to the purchase listener. The fields are read later by that task and by FangmaoPaymentCallback.
 */
package com.beldelin.platform.android.gamecenter.fangmao;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives the Beldelin order result and, on success, opens the GZCubeCat payment view on the UI
 * thread.
 */
final class FangmaoOrderCallback implements Beldelin.GetOrderListener {
    final BeldelinProxyStubImpl4fangmao stub;
    final Activity activity;
    final int payAmount;
    final String productInfo;
    final Beldelin.PurchaseDialogListener purchaseListener;

    FangmaoOrderCallback(BeldelinProxyStubImpl4fangmao proxysub, Activity activity, int payamount, String productInfo, Beldelin.PurchaseDialogListener listener) {
        this.stub = proxysub;
        this.activity = activity;
        payAmount = payamount;
        this.productInfo = productInfo;
        purchaseListener = listener;
    }

    @Override
    public void onComplete(int code, String msg, BeldelinDataEntity entity) {
        // The progress dialog is hidden first, so it closes on every path, success or failure.
        BeldelinToastUtil.hideProgressDialog();
        if (code == 0) {
            String dataStr = entity.getData();
            try {
                JSONObject obj = BeldelinUtil.parseJson(dataStr);
                // The package name follows three underscores, so order_id 1001 in package p yields
                // "1001___p". A missing order_id raises JSONException and ends in the -1 branch.
                String orderid = obj.getString("order_id") + "___" + activity.getPackageName();
                activity.runOnUiThread(new FangmaoOpenPaymentTask(this, orderid));
            } catch (JSONException e) {
                BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                purchaseListener.onComplete(-1, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(activity, msg);
            purchaseListener.onComplete(code, msg);
        }
    }
}
