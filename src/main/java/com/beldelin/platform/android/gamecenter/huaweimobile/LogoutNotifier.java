/*
 * Delivers a logout with message "success" to the proxy's logout listener, run on the UI thread by
 * LoginResultHandler.onChange after an account change.
 */
package com.beldelin.platform.android.gamecenter.huaweimobile;

final class LogoutNotifier implements Runnable {
    final LoginResultHandler loginResult;

    LogoutNotifier(LoginResultHandler loginResult) {
        this.loginResult = loginResult;
    }

    @Override
    public final void run() {
        this.loginResult.stub.proxy.logoutListener.onLogout("success");
    }
}
