/*
 * Connects the Beldelin stub interface to the YHSDK singleton: init registers a YinhuSdkListener
 * built over this instance and starts the SDK, and each Activity lifecycle event is logged and
 * passed on to YHSDK. Login, relogin, exit and payment store the caller's listener or callback in
 * a field, then post a runnable that receives this instance onto the SDK main thread. Purchase
 * first asks Beldelin for an order under the "yinhu" channel, and startPay takes over from there.
 * Role data is kept in fields, so values sent by submitRoleInfo carry over from one call to the
 * next.
 */
package com.beldelin.platform.android.gamecenter.yinhu;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.yinhu.sdk.IYHActivitySDKListener;
import com.yinhu.sdk.UserExtraData;
import com.yinhu.sdk.YHLogger;
import com.yinhu.sdk.YHSDK;
import com.yinhu.sdk.plugin.YinHuUser;

/**
 * Adapter between the Beldelin stub interface and the yinhu SDK; one instance holds the current
 * listeners, so a new login or purchase replaces the previous callback.
 */
public class BeldelinProxyStubImpl4yinhu implements BeldelinProxyStub
{
    /**
     * Set in init; it must run first because init reads the isDebug flag from this proxy's meta
     * data.
     */
    BeldelinProxy proxy;
    
    /**
     * Callbacks and the Activity saved by the entry points; each new call overwrites the one
     * before, so only the most recent listener of each kind is kept.
     */
    Beldelin.initCallback initCallback;
    Activity activity;
    Beldelin.LoginListener loginListener;
    Beldelin.PurchaseDialogListener purchaseListener;
    Beldelin.ExitCallback exitCallback;
    IYHActivitySDKListener sdkListener;
    
    /**
     * Last role values sent to the SDK; a key missing from a later submitRoleInfo bundle reuses
     * the value already stored here, starting from these defaults.
     */
    String serverName = "";
    String roleId = "";
    String roleName = "";
    String roleLevel = "";
    int moneyNum = 0;
    String vipLevel = "VIP0";
    String gameName = "";
    String roleGameName = "";
    int serverId = 0;
    
    // 构造函数
    public BeldelinProxyStubImpl4yinhu()
    {
        // Built once per instance and handed to YHSDK in init; it holds this instance so it can
        // reach the fields above.
        sdkListener = new YinhuSdkListener(this);
    }

    // 保存支付回调，并在主线程发起支付
    void startPay(String orderId, int price, String productName, Beldelin.PurchaseDialogListener listener)
    {
        purchaseListener = listener;
        // The listener is stored before the runnable is posted, so the runnable sees this
        // purchase's listener when it runs on the main thread.
        YHSDK.getInstance().runOnMainThread(new PayRunnable(this, orderId, price, productName));
    }
    
    @Override
    public void init(final Activity activity, Beldelin.initCallback callback)
    {
        this.proxy = BeldelinProxy.getInstance();

        BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "init");
        // init never completes the callback itself; it is kept here on the instance that the SDK
        // listener holds.
        initCallback = callback;
        
        // A missing key reads as false from the Bundle, which leaves SDK debug logging off.
        boolean isDebug = proxy.getMetaData().getBoolean("Beldelin.yinhu.isDebug");
        YHLogger.DEBUG_MODES = isDebug;
        
        YHSDK.getInstance().setSDKListener(sdkListener);

        YHSDK.getInstance().init(activity);
        YHSDK.getInstance().onCreate();
    }

    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener listener)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "login");
        this.activity = activity;

        // The listener is saved before posting, so a login started later replaces it for any
        // result still pending.
        loginListener = listener;
        
        YHSDK.getInstance().runOnMainThread(new LoginRunnable(this));
    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener listener)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "logout");
        this.activity = activity;

        loginListener = listener;
        
        // Same as doLogin, except SwitchLoginRunnable is posted, so account switching goes through
        // the same stored listener.
        YHSDK.getInstance().runOnMainThread(new SwitchLoginRunnable(this));
    }

    @Override
    public void purchase(final Activity activity, final String product, final int price, final int count,
                         final String extra, final Beldelin.PurchaseDialogListener listener)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "purchase:" + product + "," + price
                + "," + count + "," + extra);
        // The order request carries price, product and listener; count appears only in the log
        // line above.
        Beldelin.prepareSingleChannelPurchase(activity, extra, listener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("yinhu", new OrderListener(this, activity, price, product, listener));
    }
    
    @Override
    public void exit(final Activity activity, Beldelin.ExitCallback callback)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "exit");
        exitCallback = callback;
        
        YHSDK.getInstance().runOnMainThread(new ExitRunnable(this));
    }

    public void submitRoleInfo(final Activity activity, Bundle extras)
    {
        UserExtraData extraData = new UserExtraData();
        // Integer.parseInt throws NumberFormatException if the server id is not a decimal integer,
        // and then nothing is submitted; a server id of "7" gives ID 7 and the default name "s7".
        serverId = Integer.parseInt(Beldelin.getServerId());
        extraData.setServerID(serverId); // 游戏服务器ID
        serverName = "s" + Beldelin.getServerId();
        if (extras.containsKey("zoneName")) {
            serverName = extras.getString("zoneName");
        }
        extraData.setServerName(serverName); // 游戏服务器名称

        if(extras.containsKey("roleId")){
            roleId = extras.getString("roleId");
        }
        extraData.setRoleID(roleId); // 角色ID

        if(extras.containsKey("roleName")){
            roleName = extras.getString("roleName");
        }
        extraData.setRoleName(roleName); // 游戏角色名称

        if(extras.containsKey("roleLevel")){
            roleLevel = extras.getString("roleLevel");
        }
        extraData.setRoleLevel(roleLevel); // 角色等级

        // An empty or absent balance keeps the previous moneyNum; a non-numeric value throws from
        // parseInt before any data is sent.
        if(extras.containsKey("roleBalance") && TextUtils.isEmpty(extras.getString("roleBalance"))==false){
            moneyNum = Integer.parseInt(extras.getString("roleBalance"));
        }
        extraData.setMoneyNum(moneyNum); // 用户余额

        if(extras.containsKey("vipLevel")){
            vipLevel = extras.getString("vipLevel");
        }
        extraData.setOthers(vipLevel); // 玩家vip等级

        if(extras.containsKey("gameName")){
            gameName = extras.getString("gameName");
        }
        extraData.setGameName(gameName);

        extraData.setRoleGameName(roleGameName);

        // A missing submitType is only logged; the data is still submitted below without a data
        // type being set here.
        if (!extras.containsKey("submitType")){
            BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "beldelin err：please set SUBMIT_TYPE");
        } else if ("createRole".equals(extras.getString("submitType"))){
            extraData.setDataType(2); // 创建角色
        } else if ("upgrade".equals(extras.getString("submitType"))){
            extraData.setDataType(4);          // 角色升级
        } else {
            // Any submitType other than createRole or upgrade sends two reports: type 1 now, then
            // type 3 at the shared submit below, so "enterServer" yields 1 then 3.
            extraData.setDataType(1);  // 上报服务器，未选择行为
            YinHuUser.getInstance().submitExtraData(extraData);
            extraData.setDataType(3);       // 选择进入服务器
        }
        YinHuUser.getInstance().submitExtraData(extraData);
    }
    
    @Override
    public void onCreate(Application application)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onCreate");
        
    }

    @Override
    public void onStop(Activity activity)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onStop");
        // Each lifecycle method from here on logs and forwards to the YHSDK method of the same
        // name, except onCreate, which only logs.
        YHSDK.getInstance().onStop();
    }

    @Override
    public void onResume(Activity activity)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onResume");
        YHSDK.getInstance().onResume();
    }

    @Override
    public void onPause(Activity activity)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onPause");
        YHSDK.getInstance().onPause();
    }

    public void onStart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onStart");
        YHSDK.getInstance().onStart();
    }

    @Override
    public void onRestart(Activity activity)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onRestart");
        YHSDK.getInstance().onRestart();
    }

    @Override
    public void onDestroy(Activity activity)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onDestroy");
        YHSDK.getInstance().onDestroy();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode,
                                 Intent data)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onActivityResult: requestCode="
                + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        // The request code, result code and Intent are passed through to the SDK unchanged.
        YHSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onConfigurationChanged");
        YHSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onNewIntent(Activity activity, Intent newIntent)
    {
        BeldelinUtil.logd("KunlunProxyStubImpl4yinhu", "onNewIntent");
        YHSDK.getInstance().onNewIntent(newIntent);
    }
}
