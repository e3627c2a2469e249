/*
 * Drives a Huawei purchase after the IAP environment check answers. On success it registers the
 * payload and stub.purchaseListener with Beldelin, then requests a "huawei" order. The reply's
 * order_id is stored on the stub and passed, with BeldelinProxy.goodsID, to launchPurchase on the
 * UI thread. An order error, a reply without order_id or a failed environment check instead ends
 * the purchase through listener.
 */
package com.beldelin.platform.android.gamecenter.huawei;

import android.app.Activity;

import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

/**
 * Once IAP is ready, creates the Beldelin order and launches the HMS purchase with it. The pay page's
 * result reaches the stub's purchaseListener through Beldelin.purchaseClose.
 */
final class PurchaseEnvCallback implements ResultCallback<IsEnvReadyResult> {
    final BeldelinProxyStubImpl4huawei stub;
    final Activity activity;
    final String payLoad;
    final Beldelin.PurchaseDialogListener listener;

    PurchaseEnvCallback(BeldelinProxyStubImpl4huawei stub, Activity activity, String payLoad, Beldelin.PurchaseDialogListener listener) {
        this.stub = stub;
        this.activity = activity;
        this.payLoad = payLoad;
        this.listener = listener;
    }

    @Override
    public void onSuccess(IsEnvReadyResult result) {
        // Registered before the order request, so the purchase listener is in place by the time
        // the pay page reports back.
        Beldelin.prepareSingleChannelPurchase(activity, payLoad, stub.purchaseListener);
        Beldelin.getOrder("huawei", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int code, String message, BeldelinDataEntity order) {
                if (code != 0) {
                    listener.onComplete(code, message);
                    return;
                }
                try {
                    // Kept on the stub rather than in a local, because the launch step reads
                    // stub.orderId back.
                    stub.orderId = BeldelinUtil.parseJson(order.getData()).getString("order_id");
                } catch (JSONException e) {
                    listener.onComplete(-1, "生成订单失败，请稍后再试");
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stub.launchPurchase(activity, BeldelinProxy.goodsID, stub.orderId);
                    }
                });
            }
        });
    }

    @Override
    public void onFail(Exception e) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "isEnvReady fail:" + e.getMessage());
        // As at login, an ApiException gives its status code and other exceptions give -1.
        listener.onComplete(e instanceof ApiException ? ((ApiException) e).getStatusCode() : -1, "支付环境不可用");
    }
}
