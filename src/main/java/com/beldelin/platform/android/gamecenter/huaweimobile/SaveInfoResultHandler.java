/*
 * Receives the result of saving player info from submitRoleInfo and only logs the return code; the
 * stub reference it holds is never read.
 */
package com.beldelin.platform.android.gamecenter.huaweimobile;

import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.beldelin.platform.android.BeldelinUtil;

final class SaveInfoResultHandler implements SaveInfoHandler {
    final BeldelinProxyStubImpl4huaweimobile stub;

    SaveInfoResultHandler(BeldelinProxyStubImpl4huaweimobile stub) {
        this.stub = stub;
    }

    @Override
    public void onResult(int retCode) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "submitRoleInfo code：" + retCode);
    }
}
