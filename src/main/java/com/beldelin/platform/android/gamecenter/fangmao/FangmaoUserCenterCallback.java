/*
 * Reacts to the GZCubeCat user-center view. A logout there notifies the proxy's logout listener
 * and starts a fresh login, while closing the view is only logged.
 */
package com.beldelin.platform.android.gamecenter.fangmao;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.zecek.gzcubecatlib.GZCubeCat;

final class FangmaoUserCenterCallback implements GZCubeCat.UserCenterViewCallBack {
    final BeldelinProxyStubImpl4fangmao stub;
    final Activity activity;
    final Beldelin.LoginListener loginListener;

    FangmaoUserCenterCallback(BeldelinProxyStubImpl4fangmao proxysub, Activity activity, Beldelin.LoginListener listener) {
        this.stub = proxysub;
        this.activity = activity;
        loginListener = listener;
    }

    public void onUserLogout() {
        if (stub.beldelinProxy.logoutListener != null) stub.beldelinProxy.logoutListener.onLogout("success");
        // The activity and login listener given to this callback are reused, so the new login
        // result reaches the original caller.
        stub.doLogin(activity, loginListener);
    }

    public void onUserCenterViewClose() {
        BeldelinUtil.logd("KunlunProxyStubImpl4fangmao", "userVenterView close");
    }
}
