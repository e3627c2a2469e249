/*
 * Click handler for payment option "2", mirroring option one. It fetches that option's URL from
 * the enclosing payment dialog, shows the URL in a new BeldeLinPaymentDialog, logs it and closes
 * the selection dialog.
 */
package com.beldelin.platform.android.gamecenter.xianlai;

import android.view.View;

import com.beldelin.platform.android.BeldeLinPaymentDialog;
import com.beldelin.platform.android.BeldelinUtil;

final class PayOptionTwoListener implements View.OnClickListener {
    final BeldelinProxyStubImpl4xianlai.PaymentDialog dialog;

    PayOptionTwoListener(BeldelinProxyStubImpl4xianlai.PaymentDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * Same as option one, but with "2" passed to getPaymentUrl to choose the other payment URL.
     */
    public final void onClick(View v) {
        String url = this.dialog.getPaymentUrl("2");
        new BeldeLinPaymentDialog(this.dialog.context, url, false).show();
        BeldelinUtil.logd("KunlunProxyStubImpl4xianlai", "purchase url:" + url);
        this.dialog.dismiss();
    }
}
