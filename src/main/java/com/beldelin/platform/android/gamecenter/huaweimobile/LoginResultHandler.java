/*
 * Receives the HMS game login result for a doLogin call. An authenticated success is forwarded to
 * Beldelin's third-party login, whose answer ThirdPartyLoginListener hands to the game. Cancel and
 * errors go straight to the listener. onChange handles an account switch by notifying logout and
 * starting a new login.
 */
package com.beldelin.platform.android.gamecenter.huaweimobile;

import android.app.Activity;

import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns the Huawei login result into a server-side login and the listener codes used by Beldelin.
 */
final class LoginResultHandler implements LoginHandler {

    final BeldelinProxyStubImpl4huaweimobile stub;
    final Beldelin.LoginListener loginListener;
    final Activity activity;

    LoginResultHandler(BeldelinProxyStubImpl4huaweimobile stub, Beldelin.LoginListener loginListener, Activity activity) {
        this.stub = stub;
        this.loginListener = loginListener;
        this.activity = activity;
    }

    @Override
    public final void onResult(int retCode, GameUserData data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei","登陆结果：" + "retCode:" + retCode);
        if (retCode == 0) {
            // Only isAuth 1 proceeds; any other value returns without a callback, and the progress
            // dialog stays up.
            if (data.getIsAuth() != 1) {
                return;
            }
            // Fragments joined into one JSON string by listToJson; player id, level, sign and ts
            // come from HMS, and appId and cpId come from the stub.
            List params = new ArrayList();
            params.add("appid\":\"" + this.stub.appId);
            params.add("playerId\":\"" + data.getPlayerId());
            params.add("playerLevel\":\""
                    + String.valueOf(data.getPlayerLevel()));
            params.add("playerSSign\":\"" + data.getGameAuthSign());
            params.add("ts\":\"" + data.getTs());
            params.add("cpId\":\"" + this.stub.cpId);
            params.add("version\":\"3.0");
            String json = BeldelinUtil.listToJson(params);
            Beldelin.thirdPartyLogin(this.activity, json,
                    "huaweimobile", Beldelin.isDebug(),
                    new ThirdPartyLoginListener(this));
            return;
        }
        // 7004 is reported to the game as cancellation, -102, as distinct from the generic failure
        // -101 below.
        if (retCode == 7004) {
            BeldelinToastUtil.hideProgressDialog();
            this.loginListener.onComplete(-102, "登陆取消", null);
            return;
        }
        BeldelinToastUtil.hideProgressDialog();
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei","HW LOGIN CODE:" + retCode);
        // Uses the listener stored on the stub by the latest doLogin, which may differ from this
        // handler's own field.
        this.stub.loginListener.onComplete(-101, "登录失败", null);
    }

    /**
     * Acts only when the game registered a logout listener; runOnUiThread runs the notifier at
     * once when already on the UI thread and otherwise posts it, so the logout may arrive after
     * the new login has begun.
     */
    public final void onChange() {
        if (this.stub.proxy.logoutListener != null) {
            this.activity.runOnUiThread(new LogoutNotifier(this));
            this.stub.doLogin(this.activity, this.loginListener);
        }
    }
}
