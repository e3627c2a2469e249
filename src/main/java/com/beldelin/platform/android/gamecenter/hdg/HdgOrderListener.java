/*
 * Receives the Beldelin order reply for an HDSDK purchase. Code 0 with a readable order_id
 * schedules HdgOpenPaymentTask on the UI thread. An unreadable reply gives -1 and a toast, and any
 * other code is shown and passed on as is. The fields keep the purchase arguments for that task.
 */
package com.beldelin.platform.android.gamecenter.hdg;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class HdgOrderListener implements Beldelin.GetOrderListener {
    final BeldelinProxyStubImpl4hdg stub;
    final Activity activity;
    final String productId;
    final int amountFen;
    final int xiangouNum;
    final Beldelin.PurchaseDialogListener purchaseListener;

    HdgOrderListener(BeldelinProxyStubImpl4hdg proxysub, Activity activity2,
                     String productId2, int amountFen2, int xiangouNum2,
                     Beldelin.PurchaseDialogListener purchaseDialogListener) {
        stub = proxysub;
        activity = activity2;
        productId = productId2;
        amountFen = amountFen2;
        xiangouNum = xiangouNum2;
        purchaseListener = purchaseDialogListener;
    }

    @Override
    public void onComplete(int code, String msg, BeldelinDataEntity entity) {
        // Hides, on every path, the dialog that purchase showed before requesting the order.
        BeldelinToastUtil.hideProgressDialog();
        if (code == 0) {
            String dataStr = entity.getData();
            try {
                JSONObject obj = BeldelinUtil.parseJson(dataStr);
                // The raw order_id is passed on; HdgOpenPaymentTask adds the appid suffix.
                String orderid = obj.getString("order_id");
                activity.runOnUiThread(new HdgOpenPaymentTask(this, orderid));
            } catch (JSONException e) {
                System.out.println(e.getMessage());
                BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                purchaseListener.onComplete(-1, "生成订单失败，请稍后再试");
            }
        } else {
            BeldelinToastUtil.showMessage(activity, msg);
            purchaseListener.onComplete(code, msg);
        }
    }
}
