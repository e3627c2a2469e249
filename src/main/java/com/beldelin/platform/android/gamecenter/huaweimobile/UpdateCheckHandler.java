/*
 * Receives the HMS update check started by InitCompleteRunnable and only logs its code; init is
 * reported without waiting for this result.
 */
package com.beldelin.platform.android.gamecenter.huaweimobile;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.beldelin.platform.android.BeldelinUtil;

final class UpdateCheckHandler implements CheckUpdateHandler {
    final InitCompleteRunnable initTask;

    UpdateCheckHandler(InitCompleteRunnable initTask) {
        this.initTask = initTask;
    }

    public final void onResult(int code) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei","CheckUpdateResult:" + code);
    }
}
