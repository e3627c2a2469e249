/*
 * Ends a Huawei login when fetching the game player fails, passing the failure code and a null
 * entity to the stub's login listener.
 */
package com.beldelin.platform.android.gamecenter.huawei;

import android.app.Activity;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hms.common.ApiException;
import com.beldelin.platform.android.BeldelinUtil;

/**
 * getGamePlayer failed: the login ends with the HMS status code.
 */
final class GamePlayerFailureListener implements OnFailureListener {
    final BeldelinProxyStubImpl4huawei stub;

    GamePlayerFailureListener(BeldelinProxyStubImpl4huawei stub, Activity activity) {
        this.stub = stub;
    }

    @Override
    public void onFailure(Exception e) {
        // An ApiException supplies the HMS status code; any other exception maps to -1.
        int code = e instanceof ApiException ? ((ApiException) e).getStatusCode() : -1;
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "getGamePlayer failed:" + code);
        stub.loginListener.onComplete(code, "getGamePlayer failed", null);
    }
}
