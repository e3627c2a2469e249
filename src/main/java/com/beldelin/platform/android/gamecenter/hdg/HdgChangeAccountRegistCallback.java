/*
 * Ends the Beldelin login that HdgChangeAccountListener starts, reaching the caller's login
 * listener through that object.
 */
package com.beldelin.platform.android.gamecenter.hdg;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

/**
 * As with login, the Beldelin result is forwarded after the dialog is hidden.
 */
final class HdgChangeAccountRegistCallback implements Beldelin.RegistListener {
    final HdgChangeAccountListener changeAccountCallback;

    HdgChangeAccountRegistCallback(HdgChangeAccountListener callback) {
        changeAccountCallback = callback;
    }

    @Override
    public void onComplete(int code, String msg, BeldelinEntity entity) {
        // The dialog closed here is the one HdgChangeAccountListener showed just before
        // thirdPartyLogin.
        BeldelinToastUtil.hideProgressDialog();
        changeAccountCallback.loginListener.onComplete(code, msg, entity);
    }

}
