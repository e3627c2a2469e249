/*
 * Handles a registration result for the proxy stub: the progress dialog is hidden in every case
 * and, on code 0, afterLogin runs first. Failure codes are not passed on.
 */
package com.beldelin.platform.android.gamecenter.qq;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class RegistResultListener implements Beldelin.RegistListener {
    final BeldelinProxyStubImpl4qq proxyStub;

    RegistResultListener(BeldelinProxyStubImpl4qq proxyStub) {
        super();
        this.proxyStub = proxyStub;
    }

    public void onComplete(int code, String message, BeldelinEntity entity) {
        BeldelinToastUtil.hideProgressDialog();
        if(code == 0) {
            this.proxyStub.afterLogin();
        }

        // The stub's registListener hears of success before access$4000 and access$4100 run, and
        // those two calls are skipped when no listener is set.
        if((code == 0) && (this.proxyStub.registListener != null)) {
            this.proxyStub.registListener.onComplete(code, message, entity);
            BeldelinProxyStubImpl4qq.access$4000(this.proxyStub);
            BeldelinProxyStubImpl4qq.access$4100(this.proxyStub);
        }
    }
}
