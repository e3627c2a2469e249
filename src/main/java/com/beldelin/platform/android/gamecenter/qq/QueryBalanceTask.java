/*
 * Queries the player's balance from the getbalance endpoint and stores balance and token on the
 * dialog. queryMode 0 is a normal query, while 4 through 7 are the handler's recharge polls, and
 * the mode decides which outcomes are reported to the user.
 */
package com.beldelin.platform.android.gamecenter.qq;

import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONObject;

final class QueryBalanceTask implements Runnable {
    final YsdkPayDialog dialog;
    final int channel;
    final int queryMode;

    QueryBalanceTask(YsdkPayDialog dialog, int channel, int queryMode) {
        super();
        this.dialog = dialog;
        this.channel = channel;
        this.queryMode = queryMode;
    }

    public void run() {
        Bundle param = this.dialog.getParam(this.channel);
        BeldelinUtil.logd("beldelin.QQPayDialog", ":qqGetBalance:" + param);
        try {
            String response = BeldelinUtil.openUrl(Beldelin.getPayInterfaceUrl("myapp/getbalance.php"), "POST", param, "");
            JSONObject result = BeldelinUtil.parseJson(response);
            int retcode = result.getInt("retcode");
            // optJSONObject yields null when data is absent; a later getInt on it then throws and
            // lands in the catch.
            JSONObject data = result.optJSONObject("data");
            if(retcode == 0) {
                // Server balance is converted back with *100/rate: 60 at rate 10 gives 600, and
                // integer division truncates, so 5 at rate 3 gives 166; message 2 then refreshes
                // the display and cancels pending polls.
                this.dialog.balance = (data.getInt("balance") * 100) / this.dialog.rate;
                this.dialog.token = data.getString("token");
                this.dialog.handler.sendEmptyMessage(2);
            }
            else if((retcode == 10) && (this.queryMode > 0)) {
                this.dialog.balance = (data.getInt("balance") * 100) / this.dialog.rate;
                this.dialog.token = data.getString("token");
                YsdkPayDialog.access$3100(this.dialog, this.dialog.price * this.dialog.rate / 100);
            }
            else if((this.queryMode == 0) || (this.queryMode == 7)) {
                BeldelinToastUtil.hideProgressDialog();
                BeldelinToastUtil.showMessage(this.dialog.context, "\u67e5\u8be2\u5931\u8d25\uff0c" + result.get("msg"));
            }
        }
        catch(Exception e) {
            if((this.queryMode == 0) || (this.queryMode == 7)) {
                BeldelinToastUtil.hideProgressDialog();
                BeldelinToastUtil.showMessage(this.dialog.context, "\u67e5\u8be2\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            }
        }
    }
}
