package com.beldelin.platform.android.gamecenter.kwai;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;

/**
 * Passes the Beldelin registration or login result straight on to the listener saved in doLogin.
 */
final class RegistCallbackAdapter implements Beldelin.RegistListener {
    final BeldelinProxyStubImpl4kwai stub;

    RegistCallbackAdapter(BeldelinProxyStubImpl4kwai stub) {
        this.stub = stub;
    }

    @Override
    public void onComplete(int code, String message, BeldelinEntity entity) {
        this.stub.loginListener.onComplete(code, message, entity);
    }
}
