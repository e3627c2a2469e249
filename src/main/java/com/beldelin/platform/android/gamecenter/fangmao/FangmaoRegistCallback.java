/*
 * Ends a third-party login for the Fangmao channel: it hides the progress dialog and passes the
 * Beldelin code, message and entity unchanged to the login listener.
 */
package com.beldelin.platform.android.gamecenter.fangmao;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class FangmaoRegistCallback implements Beldelin.RegistListener {
    final BeldelinProxyStubImpl4fangmao stub;
    final Beldelin.LoginListener loginListener;

    FangmaoRegistCallback(BeldelinProxyStubImpl4fangmao proxysub, Beldelin.LoginListener listener) {
        stub = proxysub;
        loginListener = listener;
    }

    @Override
    public void onComplete(int code, String msg, BeldelinEntity entity) {
        // Hiding comes before forwarding, so the listener runs with the dialog already closed.
        BeldelinToastUtil.hideProgressDialog();
        loginListener.onComplete(code, msg, entity);
    }
}
