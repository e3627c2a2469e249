/*
 * Turns the HDSDK exit reply into a Beldelin exit callback; only a message of "exit" leads to a
 * call.
 */
package com.beldelin.platform.android.gamecenter.hdg;

import com.hdsdk.SDKListener;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class HdgExitListener implements SDKListener {
    final BeldelinProxyStubImpl4hdg stub;
    final Beldelin.ExitCallback exitCallback;

    HdgExitListener(BeldelinProxyStubImpl4hdg proxysub, Beldelin.ExitCallback callback) {
        stub = proxysub;
        exitCallback = callback;
    }

    @Override
    //返回参数，请自行解析
    //  {'message':'exit', 'bounced':"true/false"}
    public void onComplete(JSONObject result) {
        try {
            if (result.getString("message").equals("exit")) {
                // bounced "true" calls onNodialog and any other value calls onComplete, so "false"
                // takes the direct exit. A missing key raises JSONException, which is only logged
                // and leaves the callback uncalled.
                if (result.getString("bounced").equals("true")) {
                    // 游戏需要自己弹出退出框
                    exitCallback.onNodialog();
                } else {
                    // 直接退出
                    exitCallback.onComplete();
                }
            }
        } catch (JSONException e) {
            BeldelinUtil.logd(BeldelinProxyStubImpl4hdg.TAG, e.getMessage());
        }
    }
}
