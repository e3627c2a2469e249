package com.beldelin.platform.android.gamecenter.xianlai;

final class FocusCheckRunnable implements Runnable {
    final WeixinActivityControl control;

    FocusCheckRunnable(WeixinActivityControl control) {
        this.control = control;
    }

    /**
     * Focus regained with no reply counts as a cancel: state 1 sends message -1, while state 0
     * sends 0, which the handler treats as neither cancel nor response.
     */
    public final void run() {
        // Still focused without a WeChat response: report the negated login state
        if ((!this.control.sdk.activity.isFinishing()) && (this.control.sdk.activity.hasWindowFocus())) {
            this.control.sdk.handler.sendEmptyMessage(-this.control.sdk.loginState);
        }
    }
}
