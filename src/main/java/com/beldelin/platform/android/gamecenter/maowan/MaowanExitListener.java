/*
 * Reports the SDK's game-exit event as onNodialog on the Beldelin exit callback. This is the only
 * exit event the class overrides.
 */
package com.beldelin.platform.android.gamecenter.maowan;

import com.beldelin.platform.android.Beldelin;
import com.u8.sdk.platform.U8ExitListener;

final class MaowanExitListener implements U8ExitListener {
    MaowanExitListener(BeldelinProxyStubImpl4maowan impl, Beldelin.ExitCallback exitCallback) {
        this.impl = impl;
        this.exitCallback = exitCallback;
    }
    final BeldelinProxyStubImpl4maowan impl;
    final Beldelin.ExitCallback exitCallback;
    @Override
    public void onGameExit() {
        this.exitCallback.onNodialog();
    }
}
