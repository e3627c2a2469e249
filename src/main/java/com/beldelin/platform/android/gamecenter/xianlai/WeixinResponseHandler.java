/*
 * Main-looper handler that ends a WeChat login attempt. Every message first resets the SDK's login
 * state, API and singleton, hides the progress dialog and finishes the auth activity. Only then is
 * the message examined.
 */
package com.beldelin.platform.android.gamecenter.xianlai;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

final class WeixinResponseHandler extends Handler {
    final WeixinSdk4xianlai sdk;

    WeixinResponseHandler(WeixinSdk4xianlai sdk, Looper looper) {
        super(looper);
        this.sdk = sdk;
    }

    @Override
    public final void handleMessage(Message msg) {
        BeldelinUtil.logd("beldelin.xianlai", "msg:" + msg);
        this.sdk.loginState = 0;
        this.sdk.wxApi = null;
        WeixinSdk4xianlai.sInstance = null;
        BeldelinToastUtil.hideProgressDialog();
        if ((this.sdk.activity != null) && (!this.sdk.activity.isFinishing())) {
            this.sdk.activity.finish();
        }
        // FocusCheckRunnable sends -1 (loginState 1 negated) when the activity regained focus with
        // no WeChat response. That case is reported to the listener as -2.
        if (msg.what == -1) {
            this.sdk.loginListener.onComplete(-2, "取消登录", null);
        }
        if (msg.what == 1) {
            SendAuth.Resp resp = (SendAuth.Resp) msg.obj;
            // The state must match the hash sent in the request; a mismatch fails with -102, and any
            // other WeChat error passes its own code.
            if ((resp.errCode == 0) && (BeldelinUtil.md5("weixin_sdk_" + this.sdk.lastLoginTime).equals(resp.state))) {
                // A valid auth code starts the second login request. By this point loginState is
                // already 0, and a non-empty code makes LoginCallback forward that request's
                // result to the listener.
                this.sdk.sendLoginRequest(resp.code);
            } else if (resp.errCode == -2) {
                this.sdk.loginListener.onComplete(resp.errCode, "取消登录", null);
            } else if (resp.errCode == -4) {
                this.sdk.loginListener.onComplete(resp.errCode, "拒绝授权", null);
            } else {
                this.sdk.loginListener.onComplete(resp.errCode != 0 ? resp.errCode : -102, "登录失败", null);
            }
        }
    }
}
