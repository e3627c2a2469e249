/*
 * Receives the SDK's login and account-switch events. A successful SDK login stores the user id on
 * the shared impl, packs the uid and token into JSON and passes them to Beldelin.thirdPartyLogin
 * together with the impl's debug flag. Failure and cancel answer the game listener directly with
 * -101 or -102, and only when a listener was given. Account-switch results go to the proxy's
 * logout listener as "success", "failed" or "cancle", and only when that listener is set.
 */
package com.beldelin.platform.android.gamecenter.leishen;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.rsdk.framework.controller.LoginListener;
import com.rsdk.framework.controller.impl.RSDKPlatform;
import com.rsdk.framework.controller.info.UserInfo;

import java.util.ArrayList;
import java.util.List;

final class LeishenLoginListener implements LoginListener {
    LeishenLoginListener(BeldelinProxyStubImpl4leishen impl, Activity activity, Beldelin.LoginListener listener) {
        this.impl = impl;
        this.activity = activity;
        this.listener = listener;
    }
    final BeldelinProxyStubImpl4leishen impl;
    final Activity activity;
    final Beldelin.LoginListener listener;
    public void onLoginSuccess(UserInfo userInfo) {
        // The id is written to the impl before the server check runs, so it stays set even when
        // that check later fails.
        this.impl.platformUserId = userInfo.getUserId();
        List params = new ArrayList();
        // Each entry is a key, a quote-colon-quote and a value, for example uid\":\"42 for id 42;
        // the outer quotes are left to listToJson.
        params.add("uid\":\"" + this.impl.platformUserId);
        params.add("token\":\"" + userInfo.getToken());
        String json = BeldelinUtil.listToJson(params);
        // The SDK login result is confirmed by the Beldelin server under the "leishen" channel, and
        // the game listener is answered only from LeishenRegistListener.
        Beldelin.thirdPartyLogin(this.activity,
                json, "leishen", this.impl.debugMode,
                new LeishenRegistListener(this));
    }

    public void onLoginFail(String message) {
        if(null != this.listener) {
            listener.onComplete(-101, "登录失败", null);
        }
    }

    public void onLoginCancel(String message) {
        if(null != this.listener) {
            listener.onComplete(-102, "取消登录", null);
        }
    }

    public void onAccountSwitchSuccess(String message) {
        // The toolbar is hidden on a successful switch, and LeishenRegistListener shows it again
        // after the next server login.
        RSDKPlatform.getInstance().hideToolBar();
        if(impl.proxy.logoutListener != null) {
            impl.proxy.logoutListener.onLogout("success");
        }
    }

    public void onAccountSwitchFail(String message) {
        if(impl.proxy.logoutListener != null) {
            impl.proxy.logoutListener.onLogout("failed");
        }
    }

    public void onAccountSwitchCancel(String message) {
        if(impl.proxy.logoutListener != null) {
            impl.proxy.logoutListener.onLogout("cancle");
        }
    }
}
