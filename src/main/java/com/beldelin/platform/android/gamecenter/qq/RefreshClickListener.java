/*
 * Handles a tap on the refresh button: greys it and blocks clicks for 3000 ms until
 * RefreshResetTask restores it, then sends message 0 to start a new balance query. The button is
 * kept here because the reset task needs it.
 */
package com.beldelin.platform.android.gamecenter.qq;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

final class RefreshClickListener implements View.OnClickListener {
    final YsdkPayDialog dialog;
    final TextView button;

    RefreshClickListener(YsdkPayDialog dialog, TextView button) {
        super();
        this.dialog = dialog;
        this.button = button;
    }

    public void onClick(View view) {
        this.button.setClickable(false);
        this.button.setTextColor(Color.GRAY);
        this.dialog.handler.postDelayed(new RefreshResetTask(this), 3000);
        this.dialog.handler.sendEmptyMessage(0);
    }
}
