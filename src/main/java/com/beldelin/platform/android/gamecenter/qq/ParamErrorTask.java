/*
 * Reports a parameter error: a toast, then code -1 with the same text to the dialog's pay
 * listener, then the dialog is dismissed.
 */
package com.beldelin.platform.android.gamecenter.qq;

import com.beldelin.platform.android.BeldelinToastUtil;

final class ParamErrorTask implements Runnable {
    final YsdkPayDialog dialog;

    ParamErrorTask(YsdkPayDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void run() {
        BeldelinToastUtil.showMessage(this.dialog.getContext(), "\u53c2\u6570\u9519\u8bef");
        this.dialog.payListener.onComplete(-1, "\u53c2\u6570\u9519\u8bef");
        this.dialog.dismiss();
    }
}
