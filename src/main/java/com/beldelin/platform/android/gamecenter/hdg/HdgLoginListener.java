/*
 * Receives the HDSDK login reply. It either starts the Beldelin login through
 * HdgLoginRegistCallback or reports code -101 to the login listener. It also stores the app id on
 * the stub for later account changes and payments.
 */
package com.beldelin.platform.android.gamecenter.hdg;

import android.app.Activity;

import com.hdsdk.SDKListener;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * On HDSDK login success, builds the token login JSON and runs the Beldelin third-party login under
 * the "hdg" channel.
 */
final class HdgLoginListener implements SDKListener {
    final BeldelinProxyStubImpl4hdg stub;
    final Activity activity;
    final Beldelin.LoginListener loginListener;

    HdgLoginListener(BeldelinProxyStubImpl4hdg proxysub, Activity activity2, Beldelin.LoginListener listener) {
        stub = proxysub;
        activity = activity2;
        loginListener = listener;
    }

    @Override
    //返回参数，请自行解析
    public void onComplete(JSONObject result) {
        try { // 登录回调示例
            if (result.getString("message").equals("success")) {
                List<String> params = new ArrayList<String>();
                // Stored on the stub before use, so HdgChangeAccountListener and
                // HdgOpenPaymentTask later read the same value.
                stub.appid = BeldelinUtil.getMetadata(activity, "HDAppId");
                // Each entry holds the key, a quote-colon-quote and the value, without the outer
                // quotes.
                params.add("appid\":\"" + stub.appid);
                params.add("token\":\"" + result.getString("access_token"));
                String loginJson = BeldelinUtil.listToJson(params);
                BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
                Beldelin.thirdPartyLogin(activity, loginJson, "hdg", Beldelin.isDebug(),
                        new HdgLoginRegistCallback(this));
            } else {
                loginListener.onComplete(-101, "登录失败", null);
            }
        } catch (JSONException e) {
            BeldelinUtil.logd(BeldelinProxyStubImpl4hdg.TAG, e.getMessage());
            // A reply missing message or access_token ends here with -101, the same code as a
            // non-success message.
            loginListener.onComplete(-101, "登录失败", null);
        }
    }
}
