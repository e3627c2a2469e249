/*
 * Handles the answer that Beldelin.thirdPartyLogin gives to WeixinSdk4xianlai.sendLoginRequest,
 * first hiding the progress dialog that request showed.
 */
package com.beldelin.platform.android.gamecenter.xianlai;

import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.common.BeldelinActivityUtil;

final class LoginCallback implements Beldelin.RegistListener {
    final WeixinSdk4xianlai sdk;
    final String code;

    LoginCallback(WeixinSdk4xianlai sdk, String code) {
        this.sdk = sdk;
        this.code = code;
    }

    public final void onComplete(int returnCode, String message, BeldelinEntity returnEntity) {
        BeldelinToastUtil.hideProgressDialog();
        // A request that carried a WeChat code, or any result of 0 or below, goes to the login
        // listener through the main-looper handler. A positive result for a request sent without a
        // code instead starts the WeChat activity, so that authorization can supply a code.
        if (!TextUtils.isEmpty(this.code) || returnCode <= 0) {
            if (this.sdk.loginListener != null) {
                this.sdk.handler.post(new LoginResultRunnable(this, returnCode, message, returnEntity));
            }
        } else {
            BeldelinActivityUtil.start(this.sdk.context, this.sdk.activityControl);
        }
    }
}
