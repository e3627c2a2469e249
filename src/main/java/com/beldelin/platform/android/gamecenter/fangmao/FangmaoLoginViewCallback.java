package com.beldelin.platform.android.gamecenter.fangmao;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.zecek.gzcubecatlib.GZCubeCat;

/**
 * Bridges the login view of the GZCubeCat library to the Beldelin login flow; the token it yields
 * goes on to the third-party login rather than straight to the listener.
 */
final class FangmaoLoginViewCallback implements GZCubeCat.LoginViewCallBack {

    final BeldelinProxyStubImpl4fangmao stub;
    final Beldelin.LoginListener loginListener;

    FangmaoLoginViewCallback(BeldelinProxyStubImpl4fangmao proxysub, Beldelin.LoginListener listener) {
        stub = proxysub;
        loginListener = listener;
    }

    public void onLoginOver(String token) {
        BeldelinUtil.logd("KunlunProxyStubImpl4fangmao", "token:" + token);
        BeldelinProxyStubImpl4fangmao.doThirdPartyLogin(stub, token, loginListener);
    }

    public void onLoginViewClose(int code) {
        BeldelinUtil.logd("KunlunProxyStubImpl4fangmao", "code:" + code + ";Msg:login view close");
        // Closing the view is reported as -101 with the close code in the message and no entity.
        loginListener.onComplete(-101, "login close:" + code, null);
    }
}
