/*
 * Maps the HDSDK init result to the Beldelin init callback: "success" gives code 0, while any
 * other message or an unreadable reply gives -1.
 */
package com.beldelin.platform.android.gamecenter.hdg;

import com.hdsdk.SDKListener;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class HdgInitListener implements SDKListener {
    final BeldelinProxyStubImpl4hdg stub;
    final Beldelin.initCallback initCallback;

    HdgInitListener(BeldelinProxyStubImpl4hdg proxysub, Beldelin.initCallback callback) {
        stub = proxysub;
        initCallback = callback;
    }

    @Override
    //返回参数，请自行解析
    public void onComplete(JSONObject result) {
        try {
            if (result.getString("message").equals("success")) {
                initCallback.onComplete(0, "初始化成功");
            } else {
                initCallback.onComplete(-1, "初始化失败");
            }
        } catch (JSONException e) {
            // A reply without a message key lands here, so the caller still gets one callback.
            initCallback.onComplete(-1, "初始化失败");
            BeldelinUtil.logd(BeldelinProxyStubImpl4hdg.TAG, e.getMessage());
        }
    }
}
