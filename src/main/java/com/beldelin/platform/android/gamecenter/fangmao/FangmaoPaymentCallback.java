/*
 * Receives the GZCubeCat payment result for one FangmaoOpenPaymentTask and reaches back through it
 * for the order id and both purchase listeners.
 */
package com.beldelin.platform.android.gamecenter.fangmao;

import com.beldelin.platform.android.BeldelinUtil;
import com.zecek.gzcubecatlib.GZCubeCat;

final class FangmaoPaymentCallback implements GZCubeCat.PaymentCallBack {
    final FangmaoOpenPaymentTask openTask;

    FangmaoPaymentCallback(FangmaoOpenPaymentTask opentask) {
        openTask = opentask;
    }

    public void onPaymentSucceed() {
        BeldelinUtil.logd("KunlunProxyStubImpl4fangmao", "完成充值");
        // On success the proxy-wide listener, when set, gets code 0 with the order id; the
        // per-purchase listener then gets code 0 with a message.
        if (openTask.orderCallback.stub.beldelinProxy.purchaseListener != null)
            openTask.orderCallback.stub.beldelinProxy.purchaseListener.onComplete(0, openTask.orderId);
        openTask.orderCallback.purchaseListener.onComplete(0, "完成充值");
    }

    public void onPaymentError(int code) {
        BeldelinUtil.logd("KunlunProxyStubImpl4fangmao", "code:" + code + ";msg:payError");
        openTask.orderCallback.purchaseListener.onComplete(-101, "充值出错");
    }
}
