/*
 * Runs 3000 ms after a refresh tap, posted on the dialog's handler, making the refresh button
 * clickable again with its #0000FF text colour.
 */
package com.beldelin.platform.android.gamecenter.qq;

import android.graphics.Color;

final class RefreshResetTask implements Runnable {
    final RefreshClickListener clickListener;

    RefreshResetTask(RefreshClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    public void run() {
        this.clickListener.button.setClickable(true);
        this.clickListener.button.setTextColor(Color.parseColor("#0000FF"));
    }
}
