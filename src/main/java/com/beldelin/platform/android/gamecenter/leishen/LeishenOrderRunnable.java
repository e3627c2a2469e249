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
        // Integer division drops the fen part, so 650 fen becomes 6, not 6.5.
        BeldelinProxyStubImpl4leishen.doPay(this.order.impl, this.order.amountInFen / 100, this.order.productName, this.orderId, this.order.serverId, this.order.purchaseListener);
    }
}
