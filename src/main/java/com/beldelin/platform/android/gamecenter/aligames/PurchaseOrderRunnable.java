/*
 * Starts payment on the UI thread with the server's order id. It reuses the activity, order info
 * and listener held by the callback that posted it.
 */
package com.beldelin.platform.android.gamecenter.aligames;

/**
 * 订单
 */
class PurchaseOrderRunnable implements Runnable {
    final PurchaseOrderCallback callback;
    final String orderId;

    PurchaseOrderRunnable(PurchaseOrderCallback callback, String orderId) {
        this.callback = callback;
        this.orderId = orderId;
    }

    @Override
    public void run() {
        callback.impl.doPurchase(callback.activity, orderId, callback.orderInfo,
                callback.listener);
    }
}
