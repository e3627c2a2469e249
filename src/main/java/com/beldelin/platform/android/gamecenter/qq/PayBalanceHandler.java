/*
 * Drives the pay dialog's flow on the given Looper, keyed by msg.what: balance queries, the pay
 * decision, refreshing the balance display and polling for a recharge result. Price and balance
 * are kept in hundredths of the displayed unit and are converted with rate/100 before being passed
 * to the dialog's request methods.
 */
package com.beldelin.platform.android.gamecenter.qq;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

final class PayBalanceHandler extends Handler {
    final YsdkPayDialog dialog;

    PayBalanceHandler(YsdkPayDialog dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    // 0: query balance, 1: pay, 2: balance loaded, 3: purchase done, 4..7: poll recharge result
    public void handleMessage(Message msg) {
        BeldelinUtil.logd("beldelin.QQPayDialog", "msg.what:" + msg.what);
        if(msg.what == 0) {
            this.dialog.token = "";
            BeldelinToastUtil.showProgressDialog(this.dialog.context, "", "\u6b63\u5728\u67e5\u8be2\u4f59\u989d\uff0c\u8bf7\u7a0d\u540e...");
            // Clearing the token blocks a purchase with a stale token until the query returns;
            // price 600 at rate 10 is sent as 600*10/100 = 60, with mode 0.
            YsdkPayDialog.access$2900(this.dialog, this.dialog.price * this.dialog.rate / 100, 0);
        }
        else if(msg.what == 1) {
            if(TextUtils.isEmpty(this.dialog.token)) {
                BeldelinToastUtil.showMessage(this.dialog.context, "\u83b7\u53d6\u4f59\u989d\u5931\u8d25\uff0c\u8bf7\u5237\u65b0\u4f59\u989d");
            }
            else if(this.dialog.balance < this.dialog.price) {
                // Only the shortfall is sent: balance 250, price 600, rate 10 gives
                // (600-250)*10/100 = 35.
                YsdkPayDialog.access$2800(this.dialog, (this.dialog.price - this.dialog.balance) * this.dialog.rate / 100);
            }
            else {
                YsdkPayDialog.access$3100(this.dialog, this.dialog.price * this.dialog.rate / 100);
            }
        }
        else if(msg.what == 2) {
            int pollWhat = 4;
            // Cancels any pending poll messages 4 through 7, so a loaded balance stops the
            // recharge poll, then schedules the next automatic query in 300000 ms, five minutes.
            while(true) {
                if(pollWhat >= 8) {
                    this.sendEmptyMessageDelayed(0, 300000);
                    // Dividing by 100 as a float turns balance 650 into 6.5 for display.
                    this.dialog.balanceView.setText(((float)this.dialog.balance) / 100 + " \u5143");
                    if(this.dialog.balance < this.dialog.price) {
                        this.dialog.payButton.setText("\u652f\u4ed8 " + ((float)(this.dialog.price - this.dialog.balance)) / 100 + " \u5143\u8d2d\u4e70");
                    }
                    else {
                        this.dialog.payButton.setText("\u786e\u8ba4\u8d2d\u4e70");
                    }

                    BeldelinToastUtil.hideProgressDialog();
                    return;
                }

                this.removeMessages(pollWhat);
                ++pollWhat;
            }

        }
        else if(msg.what == 3) {
            this.dialog.dismiss();
            this.dialog.payListener.onComplete(0, "\u8d2d\u4e70\u6210\u529f");
        }
        else if(msg.what > 3) {
            BeldelinToastUtil.showProgressDialog(this.dialog.context, "", "\u6b63\u5728\u67e5\u8be2\u5145\u503c\u7ed3\u679c\uff0c\u8bf7\u7a0d\u540e...");
            YsdkPayDialog.access$2900(this.dialog, this.dialog.price * this.dialog.rate / 100, msg.what);
            // Polls run as 4, 5, 6 and 7, each 5000 ms apart, so a recharge is checked four times
            // over about 15 seconds; 7 schedules nothing further.
            if(msg.what < 7) {
                this.sendEmptyMessageDelayed(msg.what + 1, 5000);
            }
        }
    }
}
