/*
 * Receives the SDK init result and reports 0 or -1 to the Beldelin init callback. After a
 * successful init, if the stub's isRelogin flag is set, it starts a login again with the stub's
 * saved loginListener.
 */
package com.beldelin.platform.android.gamecenter.jugame;

import android.app.Activity;

import cn.jugame.sdk.ISDKCallbackListener;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

final class JuInitListener implements ISDKCallbackListener<String> {

    final BeldelinProxyStubImpl4jugame stub;
    final Activity activity;
    final Beldelin.initCallback callback;

    JuInitListener(BeldelinProxyStubImpl4jugame stub, Beldelin.initCallback callback, Activity activity) {
        this.stub = stub;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void callback(int code, String message) {
        if (code == 0) {
            callback.onComplete(0, "success");
            BeldelinUtil.logd("KunlunProxyStubImpl4ju", "success");
            // The init callback runs before doLogin, so the init caller is told of success even if
            // the login that follows fails.
            if (stub.isRelogin) {
                stub.doLogin(activity, stub.loginListener);
            }
        } else {
            callback.onComplete(-1, "error:" + message);
            BeldelinUtil.logd("KunlunProxyStubImpl4ju", "error:" + message);
        }
    }
}
