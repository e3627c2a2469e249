/*
 * Completes a purchase against the pay interface: it posts the dialog's payment parameters plus
 * the balance token, then maps the server's retcode onto toasts, dialog dismissal and the pay
 * listener. Success goes through the dialog's handler as message 3, which dismisses the dialog and
 * reports code 0. The progress dialog is hidden after either outcome of the request.
 */
package com.beldelin.platform.android.gamecenter.qq;

import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONObject;

final class FinishOrderTask implements Runnable {
    final YsdkPayDialog dialog;
    final int payType;

    FinishOrderTask(YsdkPayDialog dialog, int payType) {
        super();
        this.dialog = dialog;
        this.payType = payType;
    }

    public void run() {
        Bundle param = this.dialog.getParam(this.payType);
        // The token comes from the last successful balance query; message 0 clears it, so a
        // purchase depends on a fresh query having returned.
        param.putString("token", this.dialog.token);
        BeldelinUtil.logd("beldelin.QQPayDialog", ":finishOrder:" + param);
        try {
            String response = BeldelinUtil.openUrl(Beldelin.getPayInterfaceUrl("myapp/payinterface.php"), "POST", param, "");
            JSONObject result = BeldelinUtil.parseJson(response);
            int retcode = result.getInt("retcode");
            if(retcode == 0) {
                BeldelinToastUtil.showMessage(this.dialog.context, "\u8d2d\u4e70\u6210\u529f");
                this.dialog.handler.sendEmptyMessage(3);
            }
            else if(retcode == 4) {
                BeldelinToastUtil.showMessage(this.dialog.context, "\u767b\u5f55\u4fe1\u606f\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55");
                if(BeldelinProxy.getInstance().logoutListener != null) {
                    BeldelinProxy.getInstance().logoutListener.onLogout("\u767b\u5f55\u4fe1\u606f\u5931\u6548");
                }

                this.dialog.dismiss();
                this.dialog.payListener.onComplete(2, "\u767b\u5f55\u4fe1\u606f\u5931\u6548");
            }
            else {
                // Any other retcode leaves the dialog open so the user can try again, with the
                // server's retmsg added to the toast.
                BeldelinToastUtil.showMessage(this.dialog.context, "\u8d2d\u4e70\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5[" + result.get("retmsg") + "]");
            }
        }
        catch(Exception e) {
            BeldelinUtil.logd("beldelin.QQPayDialog", ":finishOrder error:" + e.getMessage());
            BeldelinToastUtil.showMessage(this.dialog.context, "\u8d2d\u4e70\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }

        BeldelinToastUtil.hideProgressDialog();
    }
}
