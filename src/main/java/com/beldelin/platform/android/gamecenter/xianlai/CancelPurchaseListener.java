/*
 * Click handler that dismisses the payment dialog and then reports the purchase closed through
 * Beldelin.purchaseClose with code 2 and a fixed message.
 */
package com.beldelin.platform.android.gamecenter.xianlai;

import android.view.View;

import com.beldelin.platform.android.Beldelin;

final class CancelPurchaseListener implements View.OnClickListener {
    final BeldelinProxyStubImpl4xianlai.PaymentDialog dialog;

    CancelPurchaseListener(BeldelinProxyStubImpl4xianlai.PaymentDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        this.dialog.dismiss();
        Beldelin.purchaseClose(2, "取消充值");
    }
}
