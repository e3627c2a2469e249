/*
 * Receives the SDK account events for the stub's shared listener. Login and account switch both
 * store the account, reload appId and send app id, user id and token to Beldelin, whose reply goes
 * through RegistCallbackAdapter to the saved login listener. Logout only notifies the proxy's
 * logout listener, and query results and errors fail the login with code 1001.
 */
package com.beldelin.platform.android.gamecenter.kwai;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.kwai.opensdk.allin.client.listener.AllInUserListener;
import com.kwai.opensdk.allin.client.model.AccountModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns Kwai account events into a Beldelin third-party login under the "kuaishou" channel name.
 */
final class SdkUserListener implements AllInUserListener {
    final BeldelinProxyStubImpl4kwai stub;

    SdkUserListener(BeldelinProxyStubImpl4kwai stub) {
        this.stub = stub;
    }

    public void onSuccess(AccountModel account) {
        // Stored before anything else so that purchase can read the user id and token.
        this.stub.accountModel = account;

        String token = account.getSdkToken();
        String userId = account.getSdkUserId();

        // The app id comes from the Beldelin.kwai.appId metadata entry and is stored for later
        // purchase requests.
        this.stub.appId = this.stub.proxy.getMetaData().getString("Beldelin.kwai.appId");

        // Each entry joins a key and its value with a quote-colon-quote, and listToJson builds the
        // login payload string from them.
        List<String> list = new ArrayList();
        list.add("app_id\":\"" + this.stub.appId);
        list.add("game_id\":\"" + userId);
        list.add("game_token\":\"" + token);

        String logininfo = BeldelinUtil.listToJson(list);
        Beldelin.thirdPartyLogin(this.stub.activity, logininfo, "kuaishou", Beldelin.isDebug(),
                new RegistCallbackAdapter(this.stub));

    }

    public void onLogout() {
        // With no logout listener registered, the event is ignored.
        if (null != this.stub.proxy.logoutListener) {
            this.stub.proxy.logoutListener.onLogout("success");
        }
    }

    /**
     * A switch notifies logout for the old account, then logs in with the new one exactly as
     * onSuccess does.
     */
    public void onSwitchAccount(AccountModel account) {
        if (null != this.stub.proxy.logoutListener) {
            this.stub.proxy.logoutListener.onLogout("success");
        }

        this.stub.accountModel = account;

        String token = account.getSdkToken();
        String userId = account.getSdkUserId();

        this.stub.appId = this.stub.proxy.getMetaData().getString("Beldelin.kwai.appId");

        List<String> list = new ArrayList();
        list.add("app_id\":\"" + this.stub.appId);
        list.add("game_id\":\"" + userId);
        list.add("game_token\":\"" + token);

        String logininfo = BeldelinUtil.listToJson(list);
        Beldelin.thirdPartyLogin(this.stub.activity, logininfo, "kuaishou", Beldelin.isDebug(),
                new RegistCallbackAdapter(this.stub));
    }

    public void onQueryResult(String str) {
        BeldelinUtil.logd("KunlunProxyStubImpl4kuaishou", "onQueryResult:" + str);
        // Ends the pending login with 1001 and no entity, so loginListener must already have been
        // set by doLogin.
        stub.loginListener.onComplete(1001, "msg:" + str, null);
    }

    public void onError(int code, String message) {
        // The SDK code is dropped, and only its message is passed on with 1001.
        this.stub.loginListener.onComplete(1001, "msg:" + message, null);
    }
}
