/*
 * Logs the status extra from the HMS update check and takes no further action.
 */
package com.beldelin.platform.android.gamecenter.huawei;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.jos.CheckUpdateCallBack;
import com.beldelin.platform.android.BeldelinUtil;

/**
 * The app update check result is only logged.
 */
final class UpdateCheckCallback implements CheckUpdateCallBack {
    UpdateCheckCallback(Activity activity) {
    }

    @Override
    public void onUpdateInfo(Intent intent) {
        // A null intent logs "null", and an intent without a status extra logs -1.
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "check update status:" + (intent == null ? null : intent.getIntExtra("status", -1)));
    }
}
