/*
 * Receives YSDK payment results and turns them into toasts or the next step of the pay flow. A ret
 * of 0 is judged by payState, where state 0 starts the handler's recharge poll at message 4; a
 * nonzero ret is judged by flag instead. Flag 3100 ends the session: it hides the progress dialog,
 * logs out of YSDK and informs the logout listener if one is set.
 */
package com.beldelin.platform.android.gamecenter.qq;

import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;

final class PayNotifyListener implements PayListener {
    final YsdkPayDialog dialog;

    PayNotifyListener(YsdkPayDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void OnPayNotify(PayRet ret) {
        if(ret.ret == 0) {
            // payState 1 and 2 show the same messages as flags 4001 and 4002 below; any other
            // state gives no feedback.
            switch(ret.payState) {
                case 0: {
                    // start polling the recharge result
                    this.dialog.handler.sendEmptyMessage(4);
                    break;
                }
                case 1: {
                    BeldelinToastUtil.showMessage(this.dialog.context, "\u53d6\u6d88\u652f\u4ed8");
                    break;
                }
                case 2: {
                    BeldelinToastUtil.showMessage(this.dialog.context, "\u652f\u4ed8\u5931\u8d25");
                    break;
                }
                default: {
                    break;
                }
            }
        }
        else {
            switch(ret.flag) {
                case 3100: {
                    BeldelinUtil.logd("beldelin.QQPayDialog", "UnipayPlugAPI UnipayNeedLogin");
                    // Only this branch hides the progress dialog; the others leave it as it is.
                    BeldelinToastUtil.hideProgressDialog();
                    BeldelinToastUtil.showMessage(this.dialog.context, "\u767b\u5f55\u6001\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                    // YSDK logout comes before the logout listener is called.
                    YSDKApi.logout();
                    if(BeldelinProxy.getInstance().logoutListener != null) {
                        BeldelinProxy.getInstance().logoutListener.onLogout("\u767b\u5f55\u6001\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                    }
                    break;
                }
                case 4001: {
                    BeldelinToastUtil.showMessage(this.dialog.context, "\u53d6\u6d88\u652f\u4ed8");
                    break;
                }
                case 4002: {
                    BeldelinToastUtil.showMessage(this.dialog.context, "\u652f\u4ed8\u5931\u8d25");
                    break;
                }
                // Unlisted flags show the same message as 4002.
                default: {
                    BeldelinToastUtil.showMessage(this.dialog.context, "\u652f\u4ed8\u5931\u8d25");
                    break;
                }
            }
        }
    }
}
