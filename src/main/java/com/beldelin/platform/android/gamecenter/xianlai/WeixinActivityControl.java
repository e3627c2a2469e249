/*
 * Drives the activity that WeixinSdk4xianlai launches for WeChat authorization. Creating it binds
 * the SDK to the activity and sends the auth request, and each later resume schedules a focus
 * check.
 */
package com.beldelin.platform.android.gamecenter.xianlai;

import android.os.Bundle;

import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

final class WeixinActivityControl
        extends BeldelinActivityControl {
    final WeixinSdk4xianlai sdk;
    /**
     * Marks whether the resume that follows onCreate has passed. Only later resumes, such as
     * returning from WeChat, post the five-second focus check.
     */
    private boolean firstResumeSeen = false;

    WeixinActivityControl(WeixinSdk4xianlai sdk) {
        this.sdk = sdk;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.firstResumeSeen = false;
        this.sdk.activity = this.activity;
        this.sdk.wxApi = WXAPIFactory.createWXAPI(this.activity, WeixinSdk4xianlai.weixinAppId);
        this.sdk.wxApi.registerApp(WeixinSdk4xianlai.weixinAppId);
        if (this.sdk.loginState == 1) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The state hash uses the same lastLoginTime that WeixinResponseHandler checks, so a
            // response carrying an older attempt's state differs and fails.
            req.state = BeldelinUtil.md5("weixin_sdk_" + this.sdk.lastLoginTime);
            this.sdk.wxApi.sendReq(req);
        }
    }

    @Override
    public void onResume() {
        BeldelinUtil.logd("beldelin.xianlai", "onResume");
        if (!this.firstResumeSeen) {
            this.firstResumeSeen = true;
            return;
        }
        this.sdk.handler.postDelayed(new FocusCheckRunnable(this), 5000L);
    }
}
