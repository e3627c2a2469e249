/*
 * Relays the Kwai payment result to the purchase listener held by the GetOrderCallback that
 * started it, reached through the PayRunnable.
 */
package com.beldelin.platform.android.gamecenter.kwai;

import com.beldelin.platform.android.BeldelinUtil;
import com.kwai.opensdk.allin.client.listener.AllInPayListener;
import com.kwai.opensdk.allin.client.model.PayResultModel;

final class PayResultCallback implements AllInPayListener {
    PayResultCallback(PayRunnable runnable) {
        this.runnable = runnable;
    }

    public final void finish(PayResultModel result) {
        BeldelinUtil.logd("KunlunProxyStubImpl4kuaishou", "pay success:" + result.getExtension());
        // Success is code 0, with the SDK's extension string as the message.
        this.runnable.parent.listener.onComplete(0, result.getExtension());
    }

    public final void onError(int code, String message) {
        BeldelinUtil.logd("KunlunProxyStubImpl4kuaishou", "pay error:" + code);
        // Any SDK error becomes 1002; the SDK message is dropped and only its code is kept, e.g.
        // pay error:3.
        this.runnable.parent.listener.onComplete(1002, "pay error:" + code);
    }

    final PayRunnable runnable;
}
