/*
 * Connects the Beldelin stub interface to GameCatSDK: init reads the game id, key and orientation
 * from manifest metadata, reports success at once, and registers cancel and payment listeners
 * built over this instance. Login, logout, exit and role sync call GameCatSDK directly with
 * callback objects that hold this instance. Purchase gets a Beldelin order for the "youximao"
 * channel before startPay places the GameCat order. Float window state and a configuration-change
 * flag are shared between the lifecycle methods, and together they decide whether the window is
 * shown, hidden or stopped.
 */
package com.beldelin.platform.android.gamecenter.yxm;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;

import com.gamecat.sdk.proxy.ActivityLifecycleManager;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.youximao.sdk.gamecatsdk.GameCatSDK;
import com.youximao.sdk.gamecatsdk.utils.NavigationBarUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Adapter between the Beldelin stub interface and the GameCat SDK, holding listeners and float
 * window state for the current session.
 */
public class BeldelinProxyStubImpl4yxm implements BeldelinProxyStub
{
    BeldelinProxy proxy;
    /**
     * Set by startPay to the most recent payment extra, so only the latest one is held.
     */
    String pendingPayExtra = "";
    String appKey = "";
    Beldelin.PurchaseDialogListener purchaseListener;
    Beldelin.LoginListener loginListener;
    /**
     * Set by onConfigurationChanged; while it is true, stopFloatWindow does nothing.
     */
    private boolean configChanged;
    boolean switchAccount = false; // 是否开启切换账号
    boolean floatWindowEnabled = false; // 是否显示悬浮框
    /**
     * True only for the first doLogin on this instance; every later login passes false.
     */
    boolean firstLogin = true;
    int loginMode = 1;

    // 拼接支付通知地址并发起游戏猫下单
    void startPay(Activity activity, int price, String payExtra, String productName,
                  Beldelin.PurchaseDialogListener listener) {
        purchaseListener = listener;
        try {
            pendingPayExtra = payExtra;
            // The whole notify address, query included, is URL-encoded, so "a/b?appKey=k" becomes
            // "a%2Fb%3FappKey%3Dk"; appKey is read in init, so it stays empty until init has run.
            String notifyUrl = URLEncoder.encode(Beldelin.getPayInterfaceUrl("youximao/payinterface.php") + "?appKey="
                    + appKey, "UTF-8");
            BeldelinUtil.logd("KunlunProxyStubImpl4yxm", notifyUrl);
            GameCatSDK.Order(activity, price, productName, payExtra, notifyUrl, "");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch, which reports
            // -1 to the listener, is reached only if encoding fails.
            listener.onComplete(-1, "yxm onPayment error");
        }
    }
    
    @Override
    public void init(final Activity activity, Beldelin.initCallback callback) {
        proxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4yxm", "init");
        // Boolean.parseBoolean returns true only for "true" in any letter case, so a missing or
        // other value turns landscape and switchAccount off.
        boolean isLandscape = Boolean.parseBoolean(BeldelinUtil.getMetadata(activity, "Beldelin.yxm.isLandscape"));
        String gameId = BeldelinUtil.getMetadata(activity, "Beldelin.yxm.gameId");
        String aesKey = BeldelinUtil.getMetadata(activity, "Beldelin.yxm.aesKey");
        switchAccount = Boolean.parseBoolean(BeldelinUtil.getMetadata(activity, "Beldelin.yxm.switchAccount"));
        appKey = BeldelinUtil.getMetadata(activity, "GameCatAppKey");
        GameCatSDK.setEnvironment(activity, gameId, 1, aesKey, isLandscape);
        // Success is reported straight after setEnvironment, before the cancel and pay listeners
        // below are registered.
        callback.onComplete(0, "init success");
        GameCatSDK.sdkCancelListener(new LogoutCallback(this, activity));
        GameCatSDK.setGamePayListener(new PurchaseCallback(this));
    }
    
    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yxm", "login");
        loginListener = listener;
        // The login callback gets the listener just stored, and firstLogin is cleared after the
        // call, so only the first call sends true.
        GameCatSDK.Login(activity, switchAccount, firstLogin, loginMode, new LoginCallback(this, activity, loginListener));
        firstLogin = false;
    }
    
    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yxm", "reLogin");
        loginListener = listener;
        // Only logs out; the new listener is stored on this instance, and no login is started
        // here.
        GameCatSDK.Logout(activity);
    }
    
    @Override
    public void purchase(final Activity activity, final String product, final int price, final int count,
                         final String extra, final Beldelin.PurchaseDialogListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yxm", "purchase:" + product + "," + price + "," + count + "," + extra);
        // Prepares a single-channel purchase and shows a progress dialog, then requests the order;
        // price, product and listener travel in the callback, and count appears only in the log.
        Beldelin.prepareSingleChannelPurchase(activity, extra, listener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        Beldelin.getOrder("youximao", new GetOrderCallback(this, activity, price, product, listener));
    }

    /**
     * 上报游戏数据
     */
    public void submitRoleInfo(final Activity activity, Bundle extras) {
        // Missing keys become empty strings; the zone name falls back to "s" plus the server id,
        // so server "12" with no zoneName syncs as "s12". Nothing is stored on the instance.
        String roleId = extras.containsKey("roleId") ? extras.getString("roleId") : "";
        String roleName = extras.containsKey("roleName") ? extras.getString("roleName") : "";
        String serverId = "s" + Beldelin.getServerId();
        String zoneName = extras.containsKey("zoneName") ? extras.getString("zoneName") : serverId;
        String roleLevel = extras.containsKey("roleLevel") ? extras.getString("roleLevel") : "";
        String remark = extras.containsKey("remark") ? extras.getString("remark") : "";
        //同步Sdk用户角色信息
        GameCatSDK.SynSdkRoleInfo(activity, roleId, roleName, zoneName, roleLevel, remark, new NoOpCallback(this));
    }

    /**
     * 停止悬浮窗
     */
    final void stopFloatWindow(Activity activity) {
        // Runs only when the window is enabled and no configuration change has been recorded; both
        // flags are then cleared, so a second call does nothing.
        if (floatWindowEnabled && !configChanged) {
            GameCatSDK.stopFloatWindow(activity);
            floatWindowEnabled = configChanged = false;
        }
    }

    /**
     * 退出sdk
     */
    @Override
    public void exit(Activity activity, Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yxm", "exit");
        // The logout listener wraps the exit callback and is set before gameLogout, so that call
        // has a listener ready to receive its result.
        GameCatSDK.setGameLogoutListener(new ExitCallbackAdapter(this, callback, activity));
        GameCatSDK.gameLogout(activity);
    }
    
    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yxm", "onCreate");
    }
    
    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yxm", "onStop");
    }
    
    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yxm", "onResume");
        // The window is shown only while floatWindowEnabled is set; the lifecycle manager's
        // callbacks receive onStart on resume, and only if they have been registered.
        if (floatWindowEnabled) {
            // 显示广播和浮标
            GameCatSDK.showFloatWindow(activity);
        }
        if (ActivityLifecycleManager.getInstance().getActivityLifecycleCallbacks() != null) {
            ActivityLifecycleManager.getInstance().getActivityLifecycleCallbacks().onStart();
        }
    }
    
    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yxm", "onPause");
        // Mirrors onResume: the window is hidden, not stopped, and registered lifecycle callbacks
        // get onPause.
        if (floatWindowEnabled) {
            GameCatSDK.hideFloatWindow(activity);
        }
        if (ActivityLifecycleManager.getInstance().getActivityLifecycleCallbacks() != null) {
            ActivityLifecycleManager.getInstance().getActivityLifecycleCallbacks().onPause();
        }
    }
    
    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yxm", "onRestart");
    }
    
    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yxm", "onDestroy");
        // The float window is stopped first, under the same flag checks as stopFloatWindow, and
        // then the SDK receiver is unregistered.
        stopFloatWindow(activity);
        GameCatSDK.unregisterReceiver(activity);//取消注册
    }
    
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yxm", "onActivityResult: requestCode=" + requestCode
                + ",resultCode=" + resultCode + ",data=" + data);
    }
    
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yxm", "onConfigurationChanged");
        // After this has run, stopFloatWindow leaves the float window alone, including the stop in
        // onDestroy.
        this.configChanged = true;
    }
    
    public void onRequestPermissionsResult(Activity activity, int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 1:
                // Only request code 1 is handled; the length check stops an empty result array
                // from being indexed, and only the first permission's result is read.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GameCatSDK.grantedPermission(activity);
                }
                break;
            default:
                break;
        }
    }
    
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yxm", "onWindowFocusChanged");
        // The navigation bar is hidden again each time the window regains focus; losing focus does
        // nothing.
        if (hasFocus) {
            NavigationBarUtil.hideNavigationBar(activity);
        }
    }
}
