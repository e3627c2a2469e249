/*
 * Created in init with the Beldelin init callback and handed to AllInSDKClient.init.
 */
package com.beldelin.platform.android.gamecenter.kwai;

import com.beldelin.platform.android.Beldelin;
import com.kwai.opensdk.allin.client.listener.AllInInitListener;

/**
 * Forwards the SDK init result to the Beldelin callback, with 0 for success and 1001 for failure.
 */
final class SdkInitListener implements AllInInitListener {
    final BeldelinProxyStubImpl4kwai stub;
    final Beldelin.initCallback callback;

    SdkInitListener(BeldelinProxyStubImpl4kwai stub, Beldelin.initCallback callback) {
        this.stub = stub;
        this.callback = callback;
    }

    public void onSuccess(String channelId) {
        this.callback.onComplete(0, "初始化完成：" + channelId);
        // The callback runs before channelId is stored, so code inside the callback still sees the
        // earlier value.
        this.stub.channelId = channelId;
    }

    public void onError(int code, String message) {
        // Only the SDK code is kept, e.g. code 7 yields 初始化失败:7.
        this.callback.onComplete(1001, "初始化失败:" + code);
    }
}
