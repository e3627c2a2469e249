/*
 * Last step of login: it forwards the Beldelin server's code, message and entity to the game's
 * login listener, then shows the SDK toolbar whatever the code was.
 */
package com.beldelin.platform.android.gamecenter.leishen;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.rsdk.framework.controller.impl.RSDKPlatform;

final class LeishenRegistListener implements Beldelin.RegistListener {
    LeishenRegistListener(LeishenLoginListener loginHandler) {
        this.loginHandler = loginHandler;
    }
    final LeishenLoginListener loginHandler;
    @Override
    public void onComplete(int code, String msg, BeldelinEntity entity) {
        loginHandler.listener.onComplete(code, msg, entity);
        RSDKPlatform.getInstance().showToolBar(1);
    }
}
