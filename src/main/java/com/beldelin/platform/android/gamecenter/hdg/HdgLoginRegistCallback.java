package com.beldelin.platform.android.gamecenter.hdg;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

/**
 * Always reports 0 and ignores the code it gets, so the listener sees success even when the Beldelin
 * login failed.
 */
final class HdgLoginRegistCallback implements Beldelin.RegistListener {
    final HdgLoginListener loginCallback;

    HdgLoginRegistCallback(HdgLoginListener loginlistener) {
        loginCallback = loginlistener;
    }

    @Override
    public void onComplete(int code, String msg, BeldelinEntity entity) {
        BeldelinToastUtil.hideProgressDialog();
        loginCallback.loginListener.onComplete(0, msg, entity);
    }
}
