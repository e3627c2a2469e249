/*
 * Completes the Beldelin login begun by HdgLoginListener, reaching the original caller through
 * that listener's loginListener field.
 */
package com.beldelin.platform.android.gamecenter.hdg;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

/**
 * Hides the progress dialog and passes the Beldelin login result on.
 */
final class HdgLoginRegistCallback implements Beldelin.RegistListener {
    final HdgLoginListener loginCallback;

    HdgLoginRegistCallback(HdgLoginListener loginlistener) {
        loginCallback = loginlistener;
    }

    @Override
    public void onComplete(int code, String msg, BeldelinEntity entity) {
        // The dialog closed here is the one HdgLoginListener opened right before thirdPartyLogin.
        BeldelinToastUtil.hideProgressDialog();
        loginCallback.loginListener.onComplete(code, msg, entity);
    }
}
