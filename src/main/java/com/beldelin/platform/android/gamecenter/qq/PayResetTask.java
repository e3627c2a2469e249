package com.beldelin.platform.android.gamecenter.qq;

/**
 * Turns the pay button back on; -1 is the colour int for opaque white.
 */
final class PayResetTask implements Runnable {
    final PayClickListener clickListener;

    PayResetTask(PayClickListener clickListener) {
        super();
        this.clickListener = clickListener;
    }

    public void run() {
        this.clickListener.dialog.payButton.setClickable(true);
        this.clickListener.dialog.payButton.setTextColor(-1);
    }
}
