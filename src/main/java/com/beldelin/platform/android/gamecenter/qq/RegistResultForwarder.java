/*
 * Receives the platform's registration result and passes successful ones to the proxy stub's own
 * listener, if set, after afterLogin and before the stub's access$4000 and access$4100 steps.
 * Failures only hide the progress dialog.
 */
package com.beldelin.platform.android.gamecenter.qq;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class RegistResultForwarder implements Beldelin.RegistListener {
    final BeldelinProxyStubImpl4qq proxyStub;

    RegistResultForwarder(BeldelinProxyStubImpl4qq proxyStub) {
        super();
        this.proxyStub = proxyStub;
    }

    public void onComplete(int code, String message, BeldelinEntity entity) {
        BeldelinToastUtil.hideProgressDialog();
        if(code == 0) {
            this.proxyStub.afterLogin();
        }

        // With no listener registered, access$4000 and access$4100 are skipped as well.
        if((code == 0) && (this.proxyStub.registListener != null)) {
            this.proxyStub.registListener.onComplete(code, message, entity);
            BeldelinProxyStubImpl4qq.access$4000(this.proxyStub);
            BeldelinProxyStubImpl4qq.access$4100(this.proxyStub);
        }
    }
}
