/*
 * Click handler for payment option "1". It asks the enclosing payment dialog for that option's
 * URL, opens a BeldeLinPaymentDialog on it with the dialog's context, logs the URL and then
 * dismisses the selection dialog.
 */
package com.beldelin.platform.android.gamecenter.xianlai;

import android.view.View;

import com.beldelin.platform.android.BeldeLinPaymentDialog;
import com.beldelin.platform.android.BeldelinUtil;

final class PayOptionOneListener implements View.OnClickListener {
    final BeldelinProxyStubImpl4xianlai.PaymentDialog dialog;

    PayOptionOneListener(BeldelinProxyStubImpl4xianlai.PaymentDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        String url = this.dialog.getPaymentUrl("1");
        new BeldeLinPaymentDialog(this.dialog.context, url, false).show();
        BeldelinUtil.logd("KunlunProxyStubImpl4xianlai", "purchase url:" + url);
        this.dialog.dismiss();
    }
}
