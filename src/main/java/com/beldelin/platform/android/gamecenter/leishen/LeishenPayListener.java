/*
 * Maps the SDK's payment outcome to the game's purchase listener. Success passes the SDK message
 * with code 0, failure gives -1 and cancel gives -2. Each outcome is logged before the game is
 * told.
 */
package com.beldelin.platform.android.gamecenter.leishen;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.rsdk.framework.controller.PayListener;
import com.rsdk.framework.controller.impl.RSDKPlatform;

final class LeishenPayListener implements PayListener {
    LeishenPayListener(BeldelinProxyStubImpl4leishen impl, Beldelin.PurchaseDialogListener purchaseListener) {
        this.impl = impl;
        this.purchaseListener = purchaseListener;
    }
    final BeldelinProxyStubImpl4leishen impl;
    final Beldelin.PurchaseDialogListener purchaseListener;
    public void onPaySuccess(String message) {
        BeldelinUtil.logd("KunlunProxyStubImpl4leishen", message);
        this.purchaseListener.onComplete(0, message);
        // Payment analytics are sent only on success and only after the game is told, using the
        // analyticsInfo held on the impl.
        RSDKPlatform.getInstance().payAnalytics(impl.analyticsInfo);
    }

    public void onPayFail(String message) {
        BeldelinUtil.logd("KunlunProxyStubImpl4leishen", message);
        this.purchaseListener.onComplete(-1, "failed");
    }

    public void onPayCancel(String message) {
        BeldelinUtil.logd("KunlunProxyStubImpl4leishen", message);
        this.purchaseListener.onComplete(-2, "cancle");
    }
}
