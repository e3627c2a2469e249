/*
 * Abstract HubAction with empty bodies for the init, splash, login, logout, pay and quit
 * callbacks. A subclass overrides only the events it handles, as the mumu SplashActivity does for
 * splash and quit.
 */
package com.beldelin.platform.android.gamecenter.mumu;

import com.netease.yofun.external.HubAction;
import com.netease.yofun.external.data.PayInfo;
import com.netease.yofun.external.data.UserInfo;

public abstract class HubActionAdapter implements HubAction {
    @Override
    public void onInit(int code, String msg) {

    }

    @Override
    public void onSplash() {

    }

    @Override
    public void onLogin(int code, String msg, UserInfo userInfo) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onPay(int code, String msg, PayInfo payInfo) {

    }

    @Override
    public void onQuit(boolean result) {

    }
}
