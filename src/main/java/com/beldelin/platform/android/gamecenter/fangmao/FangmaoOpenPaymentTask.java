/*
 * Opens the GZCubeCat payment view for one order, taking the amount and product text from the
 * FangmaoOrderCallback that posts it to the UI thread.
 */
package com.beldelin.platform.android.gamecenter.fangmao;

import com.zecek.gzcubecatlib.GZCubeCat;

final class FangmaoOpenPaymentTask implements Runnable {
    final FangmaoOrderCallback orderCallback;
    final String orderId;


    FangmaoOpenPaymentTask(FangmaoOrderCallback cb, String orderid) {
        orderCallback = cb;
        orderId = orderid;
    }

    public void run() {
        GZCubeCat.sharedInstance().openPaymentView(orderId, orderCallback.payAmount, orderCallback.productInfo, new FangmaoPaymentCallback(this));
    }
}
