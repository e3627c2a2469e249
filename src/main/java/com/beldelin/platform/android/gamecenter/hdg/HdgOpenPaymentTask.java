/*
 * Opens HDSDK payment for one Beldelin order; HdgOrderListener runs it on the UI thread, and
 * HdgPayListener receives the result.
 */
package com.beldelin.platform.android.gamecenter.hdg;

import com.hdsdk.HDSDK;
import com.beldelin.platform.android.Beldelin;

final class HdgOpenPaymentTask implements Runnable {
    final HdgOrderListener orderCallback;
    final String orderId;


    HdgOpenPaymentTask(HdgOrderListener cb, String orderid) {
        orderCallback = cb;
        orderId = orderid;
    }

    public void run() {
        // The amount is sent in whole units by integer division, so 650 fen becomes 6. The product
        // id fills two arguments, and the order id gets three underscores and the stub's appid
        // appended.
        HDSDK.Order(orderCallback.amountFen / 100, orderCallback.productId,
                orderCallback.productId, orderId + "___" + orderCallback.stub.appid,
                Beldelin.getPayInterfaceUrl("hdg/payinterface.php"), Beldelin.getServerId(),
                orderCallback.stub.roleName, null, new HdgPayListener(
                        orderCallback.stub, orderCallback.purchaseListener, orderCallback.activity));
    }
}
