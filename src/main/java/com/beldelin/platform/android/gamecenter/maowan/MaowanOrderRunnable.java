/*
 * Posted by MaowanOrderListener to start the SDK payment with the server order id.
 */
package com.beldelin.platform.android.gamecenter.maowan;

final class MaowanOrderRunnable implements Runnable {
    MaowanOrderRunnable(MaowanOrderListener order, String orderId) {
        this.order = order;
        this.orderId = orderId;
    }
    final MaowanOrderListener order;
    final String orderId;
    @Override
    public void run() {
        // Fen become whole yuan through rounding: 150 fen gives 1.5, which Math.round turns into
        // 2.
        float amount = this.order.amountInFen / 100.0F;
        BeldelinProxyStubImpl4maowan.doPay(this.order.impl, order.activity, this.order.productName, Math.round(amount), this.orderId);
    }
}
