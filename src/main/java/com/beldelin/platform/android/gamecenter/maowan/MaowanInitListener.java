/*
 * Receives the U8 SDK's callbacks for init, login, account switch, logout and payment. The result
 * methods log the code first and then map it: init 1 and 2 become 0 and -1, and pay 10, 33 and 34
 * become 0, -1 and -2. Login 4 goes on to loginWithToken, while login 5 fails the game login. Any
 * code not listed is only logged.
 */
package com.beldelin.platform.android.gamecenter.maowan;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.verify.UToken;

final class MaowanInitListener implements U8InitListener {
    MaowanInitListener(BeldelinProxyStubImpl4maowan impl, Beldelin.initCallback initCallback, Activity activity) {
        this.impl = impl;
        this.initCallback = initCallback;
        this.activity = activity;
    }
    final BeldelinProxyStubImpl4maowan impl;
    final Beldelin.initCallback initCallback;
    final Activity activity;
    public void onInitResult(int code, String msg) {
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "初始化结果：code：" + code + ";msg:" + msg);
        switch(code) {
            case 1:
                this.initCallback.onComplete(0, "初始化完成");
                break;
            case 2:
                this.initCallback.onComplete(-1, "初始化失败");
        }
    }

    public void onLoginResult(int code, UToken token) {
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "登陆结果：code：" + code + ";uToken:" + token);
        switch(code) {
            case 4:
                // The token is checked through loginWithToken, which receives the impl's activity
                // rather than the one stored in this listener.
                BeldelinProxyStubImpl4maowan.loginWithToken(this.impl, this.impl.activity, token);
                break;
            case 5:
                // The failure passes on the SDK code 5 itself instead of a negative Beldelin code.
                this.impl.loginListener.onComplete(code, "登陆失败", null);
        }
    }

    public void onSwitchAccount(UToken token) {
        // A switched account goes straight to token login, and no logout callback is sent.
        BeldelinProxyStubImpl4maowan.loginWithToken(this.impl, this.impl.activity, token);
    }

    public void onLogout() {
        if(this.impl.proxy.logoutListener != null) {
            this.impl.proxy.logoutListener.onLogout("reLogin");
        }
        // Once the game has been told, login starts again at once with the impl's same login
        // listener.
        this.impl.doLogin(activity, this.impl.loginListener);
    }

    public void onPayResult(int code, String msg) {
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "支付结果. code:" + code + ";msg:" + msg);
        switch(code) {
            case 10:
                BeldelinToastUtil.showMessage(this.activity, "支付成功:" + msg);
                if(this.impl.proxy.purchaseListener != null) {
                    // On success the proxy-level purchase listener, if one is set, gets the SDK
                    // message first; the impl's listener then gets a fixed message.
                    this.impl.proxy.purchaseListener.onComplete(0, msg);
                }
                this.impl.purchaseListener.onComplete(0, "maowan purchase finish");
                break;
            case 33:
                BeldelinToastUtil.showMessage(this.activity, "取消支付");
                this.impl.purchaseListener.onComplete(-1, "maowan purchase cancel");
                break;
            case 34:
                BeldelinToastUtil.showMessage(this.activity, "支付失败：" + msg);
                this.impl.purchaseListener.onComplete(-2, "maowan purchase error");
        }
    }
}
