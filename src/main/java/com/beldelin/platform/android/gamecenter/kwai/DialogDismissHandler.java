/*
 * Dismisses the splash dialog shown in init when the delayed message sent there arrives, whatever
 * that message holds.
 */
package com.beldelin.platform.android.gamecenter.kwai;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

final class DialogDismissHandler extends Handler {
    final BeldelinProxyStubImpl4kwai stub;
    final Dialog dialog;

    DialogDismissHandler(BeldelinProxyStubImpl4kwai stub, Dialog dialog) {
        this.stub = stub;
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        this.dialog.dismiss();
    }
}
