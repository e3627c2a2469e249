/*
 * Posted on the dialog's handler by PayClickListener, so it runs 3000 ms after a pay tap.
 */
package com.beldelin.platform.android.gamecenter.qq;

import android.graphics.Color;

/**
 * Turns the pay button back on, with white text.
 */
final class PayResetTask implements Runnable {
    /**
     * The pay button is reached through this listener's dialog reference.
     */
    final PayClickListener clickListener;

    PayResetTask(PayClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    public void run() {
        this.clickListener.dialog.payButton.setClickable(true);
        this.clickListener.dialog.payButton.setTextColor(Color.WHITE);
    }
}
