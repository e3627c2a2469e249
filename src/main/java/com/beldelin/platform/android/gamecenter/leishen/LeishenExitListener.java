/*
 * Adapts the SDK exit listener to a Beldelin exit callback, mapping onSdkExit to onComplete and
 * onGameExit to onNodialog. Both methods call the callback without a null check, so it must be
 * non-null.
 */
package com.beldelin.platform.android.gamecenter.leishen;

import com.beldelin.platform.android.Beldelin;
import com.rsdk.framework.controller.ExitListener;

final class LeishenExitListener implements ExitListener {
    LeishenExitListener(BeldelinProxyStubImpl4leishen impl, Beldelin.ExitCallback exitCallback) {
        this.impl = impl;
        this.exitCallback = exitCallback;
    }
    final BeldelinProxyStubImpl4leishen impl;
    final Beldelin.ExitCallback exitCallback;
    public void onSdkExit() {
        this.exitCallback.onComplete();
    }

    public void onGameExit() {
        this.exitCallback.onNodialog();
    }
}
