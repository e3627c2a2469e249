/*
 * Handles the HDSDK account-change result. On "success" it logs into Beldelin again with the new
 * access token under channel "hdg"; on "fail" it reports code -1 to the login listener.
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

final class HdgChangeAccountListener implements SDKListener {
    final BeldelinProxyStubImpl4hdg stub;
    final Activity activity;
    final Beldelin.LoginListener loginListener;

    HdgChangeAccountListener(BeldelinProxyStubImpl4hdg proxysub, Activity activity2,
                             Beldelin.LoginListener listener) {
        stub = proxysub;
        activity = activity2;
        loginListener = listener;
    }

    @Override
    //返回参数，请自行解析
    public void onComplete(JSONObject result) {
        try {
            String message = result.getString("message");
            if (message.equals("success")) {// 切换账号成功回调
                List<String> params = new ArrayList<String>();

                // appid holds the value stored by the last successful HdgLoginListener run, or
                // stays empty if there was none. Each entry holds the key, a quote-colon-quote and
                // the value, leaving the outer quotes out.
                params.add("appid\":\"" + stub.appid);
                params.add("token\":\"" + result.getString("access_token"));
                String loginJson = BeldelinUtil.listToJson(params);

                BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");

                Beldelin.thirdPartyLogin(activity, loginJson, "hdg", Beldelin.isDebug(),
                        new HdgChangeAccountRegistCallback(this));
            } else if (message.equals("fail")) {// 切换账号失败回调
                // Any other message, or a JSONException, ends without calling the login listener.
                loginListener.onComplete(-1, "登录失败", null);
            }
        } catch (JSONException e) {
            BeldelinUtil.logd(BeldelinProxyStubImpl4hdg.TAG, e.getMessage());
        }
    }

}
