/*
 * Handles the HMS connection result requested by the stub's init. Code 0 posts
 * InitCompleteRunnable to the UI thread, which reports init success, and any other code reconnects
 * with this same listener.
 */
package com.beldelin.platform.android.gamecenter.huaweimobile;

import android.app.Activity;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

final class ConnectListener implements ConnectHandler {
    final BeldelinProxyStubImpl4huaweimobile stub;
    final Activity activity;
    final Beldelin.initCallback initCallback;


    ConnectListener(BeldelinProxyStubImpl4huaweimobile stub, Activity activity, Beldelin.initCallback callback) {
        this.stub = stub;
        this.activity = activity;
        this.initCallback = callback;
    }

    public final void onConnect(final int code) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei","onConnect:" + code);
        if (code == 0) {
            this.activity.runOnUiThread(new InitCompleteRunnable(this));
            return;
        }

        // 连接失败时重试
        HMSAgent.connect(this.activity, this);
    }
}
