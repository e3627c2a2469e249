/*
 * Runs a WeChat login for the xianlai channel through the Beldelin login service. doLogin
 * debounces repeated calls and checks the WeChat install. sendLoginRequest then either launches
 * the auth activity or sends login JSON to Beldelin.thirdPartyLogin. WeixinActivityControl,
 * WeixinResponseHandler and LoginCallback read and reset this object's package fields, so one
 * attempt's state lives here until the handler clears it.
 */
package com.beldelin.platform.android.gamecenter.xianlai;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.beldelin.platform.android.common.BeldelinActivityUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeixinSdk4xianlai {

    /**
     * Cleared by WeixinResponseHandler on every handled message, so the next instance() call
     * builds a new object with lastLoginTime 0.
     */
    static WeixinSdk4xianlai sInstance = null;

    private WeixinSdk4xianlai() {}

    public static WeixinSdk4xianlai instance() {
        if (sInstance == null) {
            sInstance = new WeixinSdk4xianlai();
        }
        return sInstance;
    }

    /**
     * Read from the proxy metadata once, at class initialization. The four xl values below go into
     * each login JSON.
     */
    static final String weixinAppId = BeldelinProxy.getInstance().getMetaData().getString("Beldelin.weixin_appid");

    private static final String xlAppId = BeldelinProxy.getInstance().getMetaData().getString("Beldelin.xlAppid");
    private static final String xlClientId = BeldelinProxy.getInstance().getMetaData().getString("Beldelin.xlClientId");
    private static final String xlChId = BeldelinProxy.getInstance().getMetaData().getString("Beldelin.xlChId");
    private static final String xlSubChId = BeldelinProxy.getInstance().getMetaData().getString("Beldelin.xlSubChId");

    /**
     * Set to 1 by doLogin and back to 0 by the handler. WeixinActivityControl sends the auth
     * request only at 1, and FocusCheckRunnable sends its negation.
     */
    int loginState = 0;

    IWXAPI wxApi;
    Activity activity;
    Context context;
    BeldelinActivityControl activityControl = new WeixinActivityControl(this);
    Beldelin.LoginListener loginListener;
    Long lastLoginTime = 0L;

    public Handler handler = new WeixinResponseHandler(this, Looper.getMainLooper());

    public void doLogin(Context context, Beldelin.LoginListener loginListener) {
        // Reject repeated login attempts within one second
        synchronized ("beldelin.xianlai") {
            // For example, a last accepted call at 10,000 ms and a new one at 10,600 ms gives
            // elapsed 600, so the listener gets -1000 and lastLoginTime stays 10,000. A value of 0
            // means no call has been accepted yet.
            long elapsed = System.currentTimeMillis() - lastLoginTime;
            if ((lastLoginTime <= 0) || (elapsed > 1000L)) {
                lastLoginTime = System.currentTimeMillis();
            } else {
                loginListener.onComplete(-1000, "连续点击错误", null);
                return;
            }
        }
        this.loginState = 1;
        this.context = context;
        this.loginListener = loginListener;
        this.wxApi = WXAPIFactory.createWXAPI(context, weixinAppId);
        if (!this.wxApi.isWXAppInstalled()) {
            this.loginListener.onComplete(-100, "微信没有安装或者版本太低，请下载安装新版后重试。", null);
            return;
        }
        if (this.wxApi.getWXAppSupportAPI() < com.tencent.mm.opensdk.constants.Build.MIN_SDK_INT) {
            this.loginListener.onComplete(-101, "微信版本太低，请下载安装新版后重试。", null);
            return;
        }
        sendLoginRequest("");
    }

    final void sendLoginRequest(String code) {
        BeldelinToastUtil.showProgressDialog(this.context, "", "请稍后...");
        // Key for the cached token, derived from the device build and boot time
        long bootTime = (System.currentTimeMillis() - SystemClock.uptimeMillis()) / 10000L;
        String tokenKey = BeldelinUtil.md5(Build.BOARD + Build.PRODUCT + bootTime);
        SharedPreferences prefs = this.context.getSharedPreferences("beldelin.xianlai", Context.MODE_PRIVATE);
        String token = prefs.getString("wxToken", null);
        String cachedToken = BeldelinUtil.decrypt(token, tokenKey);
        // With no WeChat code and nothing decrypted from the cache, the auth activity is started.
        // Otherwise the login JSON is sent with the code, which is empty on the first pass from
        // doLogin.
        if ((TextUtils.isEmpty(code)) && (TextUtils.isEmpty(cachedToken))) {
            BeldelinActivityUtil.start(this.context, activityControl);
            return;
        } else {
            List params = new ArrayList();
            params.add("appId\":\"" + xlAppId);
            params.add("code\":\"" + code);
            params.add("deviceType\":\"0");
            params.add("clientType\":\"2");
            params.add("deviceId\":\"" + BeldelinUtil.getDeviceUuid(this.context));
            params.add("clientId\":\"" + xlClientId);
            params.add("chId\":\"" + xlChId);
            params.add("subChId\":\"" + xlSubChId);
            String loginJson = listToJson(params, "wx");
            BeldelinUtil.logd("beldelin.xianlai", "xianlai_login_sign:" + loginJson);
            Beldelin.thirdPartyLogin(this.context, loginJson, "xianlai", Beldelin.isDebug(), new LoginCallback(this, code));
            return;
        }
    }

    /**
     * Builds an object under key. Each item goes through BeldelinUtil.objectToJson followed by a
     * comma, and the last comma is overwritten with the closing brace. A null or empty list yields
     * {"wx":{}} for key wx.
     */
    public static String listToJson(List<?> list, String key)
    {
        StringBuilder json = new StringBuilder();
        json.append("{\"" + key + "\":{");
        if ((list != null) && (list.size() > 0))
        {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                json.append(BeldelinUtil.objectToJson(iterator.next())).append(",");
            }
            json.setCharAt(json.length() - 1, '}');
        }
        else
        {
            json.append("}");
        }
        json.append("}");
        return json.toString();
    }

    public void logout(Context context)
    {
        SharedPreferences prefs = context.getSharedPreferences("beldelin.xianlai", Context.MODE_PRIVATE);
        // commit writes synchronously, so the cached token is removed before logout returns.
        prefs.edit().remove("wxToken").commit();
    }

}
