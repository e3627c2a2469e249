/*
 * Maps the SDK payment result onto the purchase listener and a toast. Code 0 reports 0, shows a
 * completion toast and, if set, notifies the proxy-wide purchaseListener with the order id. Every
 * other code reports 1 with a failure toast.
 */
package com.beldelin.platform.android.gamecenter.jugame;

import android.app.Activity;

import cn.jugame.sdk.ISDKCallbackListener;
import cn.jugame.sdk.entity.vo.OrderInfo;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;

final class JuPayListener implements ISDKCallbackListener<OrderInfo> {

    final BeldelinProxyStubImpl4jugame stub;
    final Beldelin.PurchaseDialogListener listener;
    final Activity activity;
    final String orderId;

    JuPayListener(BeldelinProxyStubImpl4jugame stub, Beldelin.PurchaseDialogListener listener, Activity activity, String orderId) {
        this.stub = stub;
        this.listener = listener;
        this.activity = activity;
        this.orderId = orderId;
    }

    @Override
    public void callback(int code, OrderInfo orderInfo) {
        String message = "";
        if (code == 0) {
            message = "购买成功";
            listener.onComplete(0, message);
            BeldelinToastUtil.showMessage(activity, "充值完成");
            // The proxy-wide listener is optional and null-checked, while the per-purchase
            // listener is not.
            if (stub.proxy.purchaseListener != null) {
                stub.proxy.purchaseListener.onComplete(0, orderId);
            }
        } else if (code == 5) {
            BeldelinToastUtil.showMessage(activity, "充值失败");
            message = "购买失败";
            listener.onComplete(1, message);
        } else if (code == 3) {
            BeldelinToastUtil.showMessage(activity, "充值失败");
            message = "SDK未初始化，无法进行支付操作";
            listener.onComplete(1, message);
        } else if (code == 4) {
            BeldelinToastUtil.showMessage(activity, "充值失败");
            message = "无登陆";
            listener.onComplete(1, message);
        } else {
            BeldelinToastUtil.showMessage(activity, "充值失败");
            message = "支付出现异常，状态码为:" + code;
            listener.onComplete(1, message);
        }
    }
}
