/*
 * Posted to the UI thread by LeishenOrderListener, it calls doPay with that listener's amount in
 * fen, product name, ratio and game listener, together with the server order id.
 */
package com.beldelin.platform.android.gamecenter.leishen;

/**
 * Starts the SDK payment with the Beldelin order id.
 */
final class LeishenOrderRunnable implements Runnable {
    LeishenOrderRunnable(LeishenOrderListener order, String orderId) {
        this.order = order;
        this.orderId = orderId;
    }
    final LeishenOrderListener order;
    final String orderId;
    @Override
    public void run() {
        BeldelinProxyStubImpl4leishen.doPay(this.order.impl, this.order.amountInFen, this.order.productName, this.orderId, this.order.ratio, this.order.purchaseListener);
    }
}
