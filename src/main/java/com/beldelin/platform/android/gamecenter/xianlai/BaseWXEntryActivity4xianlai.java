/*
 * Entry activity that receives intents from the WeChat open SDK and finishes at once, having no
 * content view of its own. On create it asks by reflection for the UmfIAP channel. When that
 * channel is "wx", the intent is re-sent to that SDK's WeChat pay activity. Otherwise it goes to
 * the shared WeixinSdk4xianlai API, which calls back onReq or onResp. onResp forwards the response
 * to the shared handler as a Message.
 */
package com.beldelin.platform.android.gamecenter.xianlai;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.beldelin.platform.android.BeldelinUtil;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.lang.reflect.Method;

public class BaseWXEntryActivity4xianlai extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BeldelinUtil.logd("beldelinBaseWXEntryActivity", "onCreate");
        
        // UmfIAP渠道为wx时，转交给其微信支付回调页处理
        Class entry = BaseWXEntryActivity4xianlai.resolveWxPayEntryClass();
        if (entry != null) {
            // setClass retargets the same intent, extras included, to the pay activity.
            startActivity(getIntent().setClass(this, entry));
        } else {
            if (WeixinSdk4xianlai.instance().wxApi != null) {
                WeixinSdk4xianlai.instance().wxApi.handleIntent(getIntent(), this);
            }
        }
        // Finishing in every branch keeps this empty activity off the back stack.
        finish();
    }
    
    /**
     * Returns null when either class is absent, getChannel cannot be found or invoked, or the
     * channel isn't "wx"; every exception is swallowed.
     */
    private static Class resolveWxPayEntryClass() {
        Class entry = null;
        try {
            Class iap = Class.forName("com.beldelin.platform.android.umfPay.UmfIAP");
            Method m = iap.getDeclaredMethod("getChannel");
            // getChannel is invoked without an instance, as a static method.
            String channel = (String) m.invoke(iap);
            if ("wx".equals(channel)) {
                entry = Class.forName("com.umf.pay.sdk.wxapi.WXPayEntryActivity");
            }
        } catch (Exception e) {
            // ignore
        }
        return entry;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BeldelinUtil.logd("beldelinBaseWXEntryActivity", "onNewIntent");
        
        // setIntent makes getIntent return the new intent, so handleIntent sees it instead of the
        // one that created the activity.
        setIntent(intent);
        if (WeixinSdk4xianlai.instance().wxApi != null) {
            WeixinSdk4xianlai.instance().wxApi.handleIntent(getIntent(), this);
        }
        finish();
    }
    
    // 微信发送的请求将回调到onReq方法
    public void onReq(BaseReq req) {
        BeldelinUtil.logd("beldelinBaseWXEntryActivity", "onReq, BaseReq = "+req.toString());
    }

    // 发送到微信请求的响应结果将回调到onResp方法
    public void onResp(BaseResp resp) {
        BeldelinUtil.logd("beldelinBaseWXEntryActivity", "onResp, errCode = "+resp.errCode+":type:"+resp.getType());
        if (WeixinSdk4xianlai.instance().handler != null) {
            // what carries the response type and arg1 the error code, so the handler can switch on
            // type; nothing is sent when no handler is set.
            Message msg = new Message();
            msg.what = resp.getType();
            msg.arg1 = resp.errCode;
            msg.obj  = resp;
            WeixinSdk4xianlai.instance().handler.sendMessage(msg);
        }
    }
}
