/*
 * Reports the HDSDK payment result. On "success" it notifies the proxy-wide purchase listener if
 * one is registered, then gives this purchase's listener code 0 and shows a toast. Any other
 * message gives -1 and a failure toast.
 */
package com.beldelin.platform.android.gamecenter.hdg;

import android.app.Activity;

import com.hdsdk.SDKListener;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class HdgPayListener implements SDKListener {
    final BeldelinProxyStubImpl4hdg stub;
    final Beldelin.PurchaseDialogListener purchaseListener;
    final Activity activity;

    HdgPayListener(BeldelinProxyStubImpl4hdg proxysub,
                   Beldelin.PurchaseDialogListener purchaseListener2, Activity activity2) {
        stub = proxysub;
        purchaseListener = purchaseListener2;
        activity = activity2;
    }

    @Override
    //返回参数，请自行解析
    public void onComplete(JSONObject result) {
        try {
            if (result.getString("message").equals("success")) {
                // beldelinProxy is the one set in the stub's init, so init must have run before
                // payment completes.
                if (stub.beldelinProxy.purchaseListener != null) {
                    stub.beldelinProxy.purchaseListener.onComplete(0, "充值成功");
                }
                purchaseListener.onComplete(0, "hodo pay successed");
                BeldelinToastUtil.showMessage(activity, "充值成功");
                BeldelinUtil.logd(BeldelinProxyStubImpl4hdg.TAG, "hodo pay successed");
            } else {
                purchaseListener.onComplete(-1, "hodo pay error");
                BeldelinToastUtil.showMessage(activity, "充值失败");
                BeldelinUtil.logd(BeldelinProxyStubImpl4hdg.TAG, "hodo pay error");
            }
        } catch (JSONException e) {
            // When the reply lacks a message, only a log line is written and neither listener
            // hears of the payment.
            BeldelinUtil.logd(BeldelinProxyStubImpl4hdg.TAG, e.getMessage());
        }
    }

}
