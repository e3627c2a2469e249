/*
 * Passes the Beldelin server's login result, with code, message and entity unchanged, to the game
 * login listener stored on the impl.
 */
package com.beldelin.platform.android.gamecenter.maowan;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;

final class MaowanRegistListener implements Beldelin.RegistListener {
    MaowanRegistListener(BeldelinProxyStubImpl4maowan impl) {
        this.impl = impl;
    }
    final BeldelinProxyStubImpl4maowan impl;
    @Override
    public void onComplete(int code, String msg, BeldelinEntity entity) {
        this.impl.loginListener.onComplete(code, msg, entity);
    }
}
