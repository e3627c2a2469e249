/*
 * Connects the Beldelin platform to the Samsung payment and login SDK through the
 * BeldelinProxyStub hooks. init must run first: it reads the shared proxy metadata, stores appId
 * and initialises IAppPay, and doLogin and purchase both rely on that appId. Login and payment go
 * through Beldelin server requests whose callback classes receive this stub and the listener. Exit
 * shows the Samsung quit notice, and the lifecycle hooks only log.
 */
package com.beldelin.platform.android.gamecenter.samsung;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.samsung.sdk.main.IAppPay;
import com.samsung.sdk.notice.SamsungNoticeSdk;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4samsung implements BeldelinProxyStub {
    /**
     * Set in init from the BeldelinProxy singleton, so any method that reads metadata or
     * logoutListener needs init to have run first.
     */
    private BeldelinProxy proxy;
    /**
     * Read from metadata in init and sent in both the login signature parameters and the purchase
     * extension.
     */
    String appId;

    // Hands the login over to the Samsung SDK.
    static void startLogin(BeldelinProxyStubImpl4samsung impl4samsung, Activity activity, String loginParams,
            Beldelin.LoginListener listener) {
        IAppPay.startLogin(activity, loginParams, new SamsungLoginResultCallback(impl4samsung, activity, listener));
    }

    // Hands the payment over to the Samsung SDK.
    static void startPay(BeldelinProxyStubImpl4samsung impl4samsung, Activity activity, String payParams,
            Beldelin.PurchaseDialogListener listener) {
        IAppPay.startPay(activity, payParams, new SamsungPayCallback(impl4samsung, listener));
    }

    @Override
    public void init(final Activity activity, final Beldelin.initCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "init");
        this.proxy = BeldelinProxy.getInstance();
        // Turns off account switching for this channel in the shared metadata that the rest of the
        // platform reads.
        this.proxy.getMetaData().putBoolean("Beldelin.canChangeAccount", false);
        // Bundle.getInt returns 0 when the key is absent, so a missing setting falls into case 0.
        int screenType = proxy.getMetaData().getInt("Beldelin.samsung.screenType");
        // Values 0 and 1 pass through unchanged, and any other configured value becomes 6, so a
        // value of 3 is sent to the SDK as 6.
        switch (screenType) {
            case 0:
                screenType = 0;
                break;
            case 1:
                screenType = 1;
                break;
            default:
                screenType = 6;
                break;
        }
        this.appId = proxy.getMetaData().getString("Beldelin.samsung.appId");
        String clientId = proxy.getMetaData().getString("Beldelin.samsung.clientID");
        String clientSecret = proxy.getMetaData().getString("Beldelin.samsung.clientSecret");
        IAppPay.init(activity, screenType, appId, "", clientId,
                clientSecret);// 接入渠道init
        // Reports success as soon as IAppPay.init returns, without waiting for any SDK callback.
        callback.onComplete(0, "init success");
    }

    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "login");
        List<String> parms = new ArrayList<String>();
        // Each entry is a key/value fragment with its inner quotes already in place, and
        // listToJson joins them into the checkSign value.
        parms.add("init\":\"2");
        parms.add("appid\":\"" + appId);
        parms.add("package\":\"" + activity.getPackageName());

        String checkSign = BeldelinUtil.listToJson(parms);
        Bundle param = new Bundle();
        param.putString("checkSign", checkSign);
        param.putString("suffix", "samsung");
        param.putString("isDebug", String.valueOf(Beldelin.isDebug()));
        // The login result comes back asynchronously through SamsungLoginRequestCallback, which
        // holds this stub, the activity and the caller's listener.
        Beldelin.asyncRequest(
                "http://sdk.api." + Beldelin.getDomain()
                        + "/?act=user.thirdpartylogin", param, "GET",
                new SamsungLoginRequestCallback(this, activity, listener));
    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "relogin");
        // The outer code may not have registered a logout listener, so it is told about the logout
        // only when one exists, before the new login starts.
        if (proxy.logoutListener != null) {
            proxy.logoutListener.onLogout("success");
        }
        doLogin(activity, listener);
    }

    @Override
    public void purchase(final Activity activity, String productName,
            int productPrice, int productCount, String prepareOrderId,final Beldelin.PurchaseDialogListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "purchase:" + productName + "," +
                productPrice + "," + productCount + "," + prepareOrderId);
        // The progress dialog opens before the order request and stays up while the asynchronous
        // order call runs.
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.prepareSingleChannelPurchase(activity, prepareOrderId, listener);
        // The goods metadata is a comma-separated list of "priceInCents=waresid" pairs, and it
        // must be present and well formed, since a missing value or a non-numeric price throws
        // here.
        String[] goodsId = proxy.getMetaData().getString("Beldelin.samsung.goods")
                .split(",");
        String waresid = "";
        // Every entry is checked and the last one whose price matches wins, so with "600=3,1200=5"
        // and productPrice 1200 the waresid is "5", and with no match it stays empty.
        for (String entry : goodsId) {
            String[] priceAndWaresid = entry.split("=");
            if (productPrice == Integer.parseInt(priceAndWaresid[0])) {
                waresid = priceAndWaresid[1];
            }
        }
        List<String> parms = new ArrayList<String>();
        // The price is converted from cents to units as a float, so 1200 becomes 12.0 in the
        // extension fragment.
        parms.add("waresid\":" + waresid + ",\"price\":"
                + (float) productPrice / 100 + ",\"appid\":\"" + appId);
        // The extension is set before getOrder so that it is in place when the order request is
        // made.
        Beldelin.setPayOrderExt(parms);
        Beldelin.getOrder("samsung", new SamsungOrderCallback(this,activity,listener));
    }

    public void submitRoleInfo(Activity activity, Bundle roleInfo) {
        BeldelinUtil.logd("KunlunProxyStubImpl4samsung", roleInfo.toString());
    }

    @Override
    public void exit(Activity activity, final Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "exit");
        // The caller's exit callback is passed through SamsungQuitCallback, so what happens on
        // quit depends on how the user answers the Samsung notice.
        SamsungNoticeSdk.showQuitNotice(activity, new SamsungQuitCallback(this,callback));
    }

    @Override
    public void onCreate(Application context) {
        BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "onCreate");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "onStop");
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "onPause");
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "onRestart");
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "onDestroy");
    }

    public void onStart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "onStart");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
            int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "onActivityResult: " +
                "requestCode=" + requestCode +
                ",resultCode=" + resultCode +
                ",data=" + data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "onNewIntent");
    }
}
