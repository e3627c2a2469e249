/*
 * Handles the Beldelin server's order reply for a purchase. It hides the loading dialog, then on
 * success pulls the SDK pay data out of the reply and starts the Kwai payment on the UI thread;
 * otherwise it shows a toast and reports failure to the purchase listener.
 */
package com.beldelin.platform.android.gamecenter.kwai;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class GetOrderCallback implements Beldelin.GetOrderListener {

    GetOrderCallback(BeldelinProxyStubImpl4kwai stub, Activity activity,
            Beldelin.PurchaseDialogListener listener) {
        this.stub = stub;
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onComplete(int code, String message, BeldelinDataEntity entity) {
        BeldelinToastUtil.hideProgressDialog();

        if (code == 0) {
            String data = entity.getData();
            JSONObject obj;
            try {

                obj = BeldelinUtil.parseJson(data);
                String orderno = obj.getString("order_id");
                // payParams is itself a JSON string, so it is parsed a second time, and its data
                // field is what the SDK payment receives.
                JSONObject info = BeldelinUtil.parseJson(obj.getString("payParams"));
                String serverInfo = info.getString("data");

                // 在 UI 线程中发起支付
                activity.runOnUiThread(new PayRunnable(this, serverInfo));

            } catch (JSONException e) {
                System.out.println(e.getMessage());
                BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
                // A malformed reply is reported to the purchase listener as code -1.
                listener.onComplete(-1, "生成订单失败，请稍后再试");
            }

        } else {

            BeldelinToastUtil.showMessage(activity, message);
            // Server errors pass through with their own code and message.
            listener.onComplete(code, message);

        }
    }

    final Activity activity;
    final Beldelin.PurchaseDialogListener listener;
    final BeldelinProxyStubImpl4kwai stub;
}
