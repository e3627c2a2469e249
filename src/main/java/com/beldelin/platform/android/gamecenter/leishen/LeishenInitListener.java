package com.beldelin.platform.android.gamecenter.leishen;

import com.beldelin.platform.android.Beldelin;
import com.rsdk.framework.controller.InitListener;

/**
 * Bridges the SDK's init result to the Beldelin init callback, reporting 0 on success and -1 on
 * failure; the SDK message is dropped.
 */
final class LeishenInitListener implements InitListener {
    LeishenInitListener(BeldelinProxyStubImpl4leishen impl, Beldelin.initCallback callback) {
        this.impl = impl;
        this.callback = callback;
    }
    final BeldelinProxyStubImpl4leishen impl;
    final Beldelin.initCallback callback;
    public void onInitSuccess(String message) {
        this.callback.onComplete(0, "finish");
    }

    public void onInitFail(String message) {
        this.callback.onComplete(-1, "failed");
    }
}
