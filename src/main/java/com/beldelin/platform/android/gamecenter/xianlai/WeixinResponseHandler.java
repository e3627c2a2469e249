package com.beldelin.platform.android.gamecenter.xianlai;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

final class WeixinResponseHandler extends Handler {
    final WeixinSdk4xianlai sdk;

    WeixinResponseHandler(WeixinSdk4xianlai paramWeixinSdk, Looper paramLooper) {
        super(paramLooper);
        this.sdk = paramWeixinSdk;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
        BeldelinUtil.logd("beldelin.xianlai", "msg:" + paramMessage);
        // Every message ends the attempt: state reset, API dropped, singleton cleared and activity
        // closed before the result is handled.
        this.sdk.loginState = 0;
        this.sdk.wxApi = null;
        WeixinSdk4xianlai.sInstance = null;
        BeldelinToastUtil.hideProgressDialog();
        if ((this.sdk.activity != null) && (!this.sdk.activity.isFinishing())) {
            this.sdk.activity.finish();
        }
        if (paramMessage.what == -1) {
            this.sdk.loginListener.onComplete(-2, "取消登录", null);
        }
        if (paramMessage.what == 1) {
            SendAuth.Resp localResp = (SendAuth.Resp) paramMessage.obj;
            // The state must match the hash sent in the request; a mismatch fails with -102, and any
            // other WeChat error passes its own code.
            if ((localResp.errCode == 0) && (BeldelinUtil.md5("weixin_sdk_" + this.sdk.lastLoginTime).equals(localResp.state))) {
                this.sdk.sendLoginRequest(localResp.code);
            } else if (localResp.errCode == -2) {
                this.sdk.loginListener.onComplete(localResp.errCode, "取消登录", null);
            } else if (localResp.errCode == -4) {
                this.sdk.loginListener.onComplete(localResp.errCode, "拒绝授权", null);
            } else {
                this.sdk.loginListener.onComplete(localResp.errCode != 0 ? localResp.errCode : -102, "登录失败", null);
            }
        }
    }
}
