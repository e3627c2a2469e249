/*
 * Handles a tap on the pay button: greys it and blocks clicks for 3000 ms until PayResetTask
 * restores it, so quick repeated taps cannot send several pay requests, then sends message 1 to
 * the dialog's handler.
 */
package com.beldelin.platform.android.gamecenter.qq;

import android.graphics.Color;
import android.view.View;

final class PayClickListener implements View.OnClickListener {
    final YsdkPayDialog dialog;

    PayClickListener(YsdkPayDialog dialog) {
        super();
        this.dialog = dialog;
    }

    public void onClick(View view) {
        this.dialog.payButton.setClickable(false);
        this.dialog.payButton.setTextColor(Color.parseColor("#D9D9D9"));
        this.dialog.handler.postDelayed(new PayResetTask(this), 3000);
        this.dialog.handler.sendEmptyMessage(1);
    }
}
