/*
 * Connects the game to the nubia GameSdk. init reads the app id, app key and screen flags from the
 * proxy metadata and starts the SDK. doLogin either opens the nubia login screen or, when a
 * session already exists, posts the uid, game id and session id for server verification. purchase
 * records a timestamp and the order fields, then requests an order through OrderListener. doPay
 * builds the nubia payment map from the instance's appId, appKey and orderTimestamp, so it must
 * use the same instance whose purchase set that timestamp. The lifecycle hooks only log, and exit
 * reports that no dialog was shown.
 */
package com.beldelin.platform.android.gamecenter.nubia;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import cn.nubia.nbgame.sdk.GameSdk;
import cn.nubia.nbgame.sdk.entities.AppInfo;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapts the Beldelin channel interface to the nubia GameSdk for init, login and payment.
 */
public class BeldelinProxyStubImpl4nubia implements BeldelinProxyStub {
    /**
     * Fetched in init. appId and appKey are also filled in init, so doLogin, purchase and doPay
     * depend on init having run first.
     */
    BeldelinProxy proxy;
    int appId;
    String appKey;
    /**
     * Set by purchase just before the order request and read back by doPay, so the data_timestamp
     * in the order fields and the one sent to nubia are the same value.
     */
    String orderTimestamp;

    // 拿到订单号和签名后调起nubia支付
    static void doPay(BeldelinProxyStubImpl4nubia impl4nubia, Activity activity, String productName, String amount,
            String orderId, String sign, Beldelin.PurchaseDialogListener listener) {
        // amount is sent as both amount and price with number fixed at 1, so the total equals one
        // unit's price. The product name also serves as its description. Session, uid and game id
        // are read from the current GameSdk login at the moment of the call.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("token_id", GameSdk.getSessionId());
        map.put("uid", GameSdk.getLoginUid());
        map.put("app_id", "" + impl4nubia.appId);
        map.put("amount", amount);
        map.put("price", amount);
        map.put("number", "1");
        map.put("product_name", productName);
        map.put("product_des", productName);
        map.put("cp_order_id", orderId);
        map.put("app_key", impl4nubia.appKey);
        map.put("cp_order_sign", sign);
        map.put("data_timestamp", impl4nubia.orderTimestamp);
        map.put("game_id", GameSdk.getLoginGameId());
        // PayListener receives the instance, the caller's listener, the activity and the order id.
        GameSdk.doPay(activity, map, new PayListener(impl4nubia, listener, activity, orderId));
    }

    @Override
    public void init(Activity activity, final Beldelin.initCallback callback) {
        proxy=BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4nubia", "init");
        
        // Writes false for the change-account flag into the shared metadata before the SDK is
        // started.
        proxy.getMetaData().putBoolean("Beldelin.canChangeAccount",false);

        AppInfo info = new AppInfo();
        // A true landscape flag maps to orientation 0, and anything else, including a missing key,
        // maps to 1. A missing appId key reads as 0 and a missing appKey as null.
        int orientation = proxy.getMetaData().getBoolean("Beldelin.nubia.isLandScape") ? 0 : 1; // 横竖屏设置
        boolean canUseAdjunct = proxy.getMetaData().getBoolean("Beldelin.nubia.canUseAdjunct");
        appId = proxy.getMetaData().getInt("Beldelin.nubia.appId"); // 支付参数appid
        appKey = proxy.getMetaData().getString("Beldelin.nubia.appKey"); // 支付参数appkey
        info.setOrientation(orientation);
        info.setCanUseAdjunct(canUseAdjunct);
        info.setAppId(appId);
        info.setAppKey(appKey);
        //初始化SDK
        GameSdk.initSdk(activity, info, new InitCallbackListener(this, callback));

    }

    @Override
    public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4nubia", "login");

        // With a live session the login screen is skipped and the existing session goes straight
        // to server verification.
        if (GameSdk.isLogined()) {// 登录后的相关处理
            String tips = String.format("账号:%s 昵称:%s 登录成功", GameSdk.getLoginGameId(), GameSdk.getNickName());
            doBeldelinLogin(activity,listener);
        } else {
            GameSdk.openLoginActivity(activity, new LoginActivityListener(this, activity, listener));
        }

    }

    /**
     * Sends appId and the current GameSdk uid, game id and session id to Beldelin.thirdPartyLogin
     * under the channel name nubia. The method opens a progress dialog and leaves the result to
     * ThirdPartyLoginListener.
     */
    public void doBeldelinLogin(final Activity activity, final Beldelin.LoginListener listener){
        /* 将登录参数提交服务器进行校验 */
        String uid = GameSdk.getLoginUid(); // 用户唯一标识
        String gameId = GameSdk.getLoginGameId(); // 游戏账号ID
        String session_id = GameSdk.getSessionId(); // sessionId

        List<String> parameters = new ArrayList<String>();
        // Each entry is the inner part of a JSON pair, key":"value, without its outer quotes. For
        // appId 123 the first entry reads appid":"123.
        parameters.add("appid\":" + "\"" + appId);
        parameters.add("uid\":" + "\"" + uid);
        parameters.add("game_id\":" + "\"" + gameId);
        parameters.add("session_id\":" + "\""+session_id);

        String parameterset = BeldelinUtil.listToJson(parameters);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.thirdPartyLogin(activity, parameterset, "nubia", Beldelin.isDebug(), new ThirdPartyLoginListener(this,listener));
    }


    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4nubia", "relogin");

    }

    @Override
    public void purchase(final Activity activity, String productId, int amount,int qantity, String productName,
                         final Beldelin.PurchaseDialogListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4nubia", "purchase:" + productId + "," + amount + "," + qantity + "," + productName);
        Beldelin.prepareSingleChannelPurchase(activity, productName, listener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");

        // The amount is divided by 100 as a double, so 600 becomes "6.0" and 99 becomes "0.99".
        // This yuan string goes into the order fields and is handed to OrderListener.
        final String _amount = String.valueOf(((double)amount)/100);
        BeldelinUtil.logd("KunlunProxyStubImpl4nubia", "amount:" + _amount);

        List<String> parameterList = new ArrayList<String>();

        // Stored on the instance before getOrder so doPay can reuse it. A second purchase started
        // before the first reaches doPay overwrites it.
        orderTimestamp = String.valueOf(System.currentTimeMillis());

        parameterList.add("app_id\":" + "\"" +appId);
        parameterList.add("uid\":" + "\"" +GameSdk.getLoginUid());
        parameterList.add("amount\":" + "\"" +_amount);//元
        // The product id, not productName, fills both the name and the description in the order
        // fields.
        parameterList.add("product_name\":" + "\"" +productId);
        parameterList.add("product_des\":" + "\"" +productId);
        parameterList.add("number\":" + "\"" +"1");
        parameterList.add("data_timestamp\":" + "\"" + orderTimestamp);
        // setPayOrderExt is called before getOrder, and OrderListener receives the product id, the
        // yuan amount and the quantity.
        Beldelin.setPayOrderExt(parameterList);
        BeldelinUtil.logd("KunlunProxyStubImpl4nubia", "argument:" + parameterList.toString());
        Beldelin.getOrder("nubia", new OrderListener(this,activity,productId,_amount,qantity,listener));
    }


    @Override
    public void exit(Activity activity, Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4nubia", "exit");
        // No nubia exit dialog is involved, and the caller is told directly that none was shown.
        callback.onNodialog();
    }

    /**
     * This hook and the lifecycle hooks below only log. Nothing is forwarded to GameSdk.
     */
    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4nubia", "onCreate");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4nubia", "onStop");
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4nubia", "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4nubia", "onPause");
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4nubia", "onRestart");
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4nubia", "onDestroy");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4nubia", "onActivityResult: "
                + "requestCode=" + requestCode + ",resultCode=" + resultCode
                + ",data=" + data);
    }

}
