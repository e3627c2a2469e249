/*
 * Bridges a Beldelin game to the moge channel. init wires logout and account-switch listeners to
 * the manager and then reports success code 0 to the caller within the same call. doLogin hands
 * the moge result to LoginCallback, and loginWithResult sends the username, memkey and MG_APPID to
 * Beldelin as a "moge" third-party login. purchase asks Beldelin for an order, and doPay charges
 * with the roleId that submitRoleInfo last stored. reLogin raises loggingOut until resetLoggingOut
 * clears it.
 */
package com.beldelin.platform.android.gamecenter.moge;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.leyou.sdk.download.DownloadControl;
import com.moge.sdk.MGSDKManager;
import com.moge.sdk.bean.RoleInfo;
import com.moge.sdk.listener.LoginResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel adapter that routes Beldelin login, payment, role reporting, exit and lifecycle calls to
 * MGSDKManager. The sdkManager field is set only in init, so every other call but onResume must come
 * after init.
 */
public class BeldelinProxyStubImpl4moge implements BeldelinProxyStub {
    BeldelinProxy proxy;
    MGSDKManager sdkManager;
    Beldelin.LoginListener loginListener;
    /**
     * Null until the first submitRoleInfo, and "" when that submit had no roleId; doPay sends it
     * as is.
     */
    String roleId;
    /**
     * Set by reLogin before logout and cleared only through resetLoggingOut.
     */
    boolean loggingOut = false;

    // Starts the moge payment for an order created by Beldelin
    static void doPay(BeldelinProxyStubImpl4moge stub, Activity activity, int amount, String productName,
            String orderId, Beldelin.PurchaseDialogListener listener) {
        // The amount is sent as decimal text, e.g. 600 becomes "600", and productName is passed
        // twice.
        stub.sdkManager.pay(activity, stub.roleId, String.valueOf(amount), Beldelin.getServerId(), productName,
                productName, orderId, new PayCallback(stub, listener, activity, orderId));
    }

    // Exchanges the moge login result for a Beldelin account login
    static void loginWithResult(BeldelinProxyStubImpl4moge stub, LoginResult result, Activity activity,
            Beldelin.LoginListener listener) {
        List<String> list = new ArrayList<>();
        String username = result.username;
        String memkey = result.memkey;
        // The app id comes from the MG_APPID metadata at login time, and getInt gives 0 when the
        // key is absent.
        int appId = stub.proxy.getMetaData().getInt("MG_APPID");
        list.add("username\":\"" + username);
        // The moge memkey is sent under the token key; BeldelinUtil.listToJson wraps these
        // key":"value entries.
        list.add("token\":\"" + memkey);
        list.add("appid\":\"" + appId);
        Beldelin.thirdPartyLogin(activity, BeldelinUtil.listToJson(list), "moge", Beldelin.isDebug(),
                new ThirdPartyLoginCallback(stub, listener));
    }

    /**
     * Returns false every time after clearing the flag, so a caller can clear it and return false
     * in one expression.
     */
    static boolean resetLoggingOut(BeldelinProxyStubImpl4moge stub) {
        stub.loggingOut = false;
        return false;
    }

    @Override
    public void init(Activity activity, Beldelin.initCallback callback) {
        proxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "init");
        sdkManager = MGSDKManager.getInstance(activity);
        // The manager is initialized and told onCreate before the logout and switch-account
        // listeners are attached, and the caller's callback then gets code 0 and an empty message
        // in the same call.
        sdkManager.init(activity);
        sdkManager.onCreate();
        sdkManager.setUserLogoutListener(new UserLogoutListener(this,activity));
        sdkManager.setSwitchAccountListener(new SwitchAccountListener(this, activity));
        callback.onComplete(0, "");
    }

    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "doLogin");
        this.loginListener = loginListener;
        // getBoolean gives false when Beldelin.mg.isQuick is missing.
        boolean isQucik = proxy.getMetaData().getBoolean("Beldelin.mg.isQuick");
        sdkManager.login(activity, isQucik, new LoginCallback(this, loginListener, activity));
    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "relogin");
        // loggingOut is raised and the new listener is stored before logout, so code run on the
        // logout event can see both.
        loggingOut = true;
        this.loginListener = loginListener;
        sdkManager.logout();
    }

    public void submitRoleInfo(Activity activity, Bundle roleInfo) {
        RoleInfo role = new RoleInfo();
        role.setServerID(Beldelin.getServerId());
        // Reset to "" on every submit, so a submit without roleId clears the id doPay will use.
        roleId = "";
        if (roleInfo.containsKey("roleId")) {
            roleId = roleInfo.getString("roleId");
        }
        role.setRoleID(roleId);

        // Absent optional fields become "" here; roleBalance is read with getString, so a balance
        // stored as a number yields null rather than text.
        role.setRoleBalance(roleInfo.containsKey("roleBalance")?
                roleInfo.getString("roleBalance"):"");

        role.setRoleLevel(roleInfo.containsKey("roleLevel")?
                roleInfo.getString("roleLevel"):"");
        role.setRoleName(roleInfo.containsKey("roleName")?
                roleInfo.getString("roleName"):"");
        // Defaults to "s" plus the server id, e.g. id "12" gives "s12", unless zoneName is
        // present.
        String serverName = "s" + Beldelin.getServerId();
        if (roleInfo.containsKey("zoneName")){
            serverName = roleInfo.getString("zoneName");
        }
        role.setServerName(serverName);

        role.setVipLevel(roleInfo.containsKey("vipLevel")?
                roleInfo.getString("vipLevel"):"");
        role.setPartyName(roleInfo.containsKey("remark")?
                roleInfo.getString("remark"):"");
        // roleCTime must be stored as a long; it is sent as decimal text, e.g. 1234L gives "1234".
        role.setRoleCreateTime(roleInfo.containsKey("roleCTime")?
                roleInfo.getLong("roleCTime") + "":"");

        // Only a submitType of exactly "createRole" marks the role as newly created; a missing key
        // or any other value gives false.
        if (!roleInfo.containsKey("submitType")) {
            BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "beldelin err：" + "please set SUBMIT_TYPE");
            role.setCreateRole(false);
        } else {
            String submitType = roleInfo.getString("submitType");
            if ("createRole".equals(submitType)) {
                role.setCreateRole(true);
            }else{
                role.setCreateRole(false);
            }
        }
        sdkManager.updateGameRoleData(activity, role);
    }

    @Override
    public void purchase(Activity activity,final String productName,final int amountInFen,final int count,String extension, final Beldelin.PurchaseDialogListener listener) {

        BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "purchase:" + productName + "," + amountInFen + "," + count + "," + extension);

        Beldelin.prepareSingleChannelPurchase(activity,extension,listener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        // amountInFen, productName and listener travel in OrderCallback; count and extension are
        // used only for logging and prepareSingleChannelPurchase.
        Beldelin.getOrder("moge", new OrderCallback(this,activity,amountInFen,productName,listener));
    }


    @Override
    public void exit(Activity activity, Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "exit");
        // The exit result goes to ExitCallback together with the caller's callback.
        sdkManager.exit(activity, new ExitCallback(this, callback));
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "onCreate");
        // Uses the Application rather than sdkManager, so it does not depend on init.
        DownloadControl.getImpl().init(application);
    }
    public void onNewIntent(Activity activity, Intent intent) {
        sdkManager.onNewIntent(intent);
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "onStop");
        sdkManager.onStop();
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "onResume");
        // the game's activity resumes before it calls init, so the manager is fetched here as init does
        MGSDKManager.getInstance(activity).onResume();
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "onPause");
        sdkManager.onPause();
    }

    public void onStart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "onStart");
        sdkManager.onStart();
    }
    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "onRestart");
        sdkManager.onRestart();
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "onDestroy");
        sdkManager.onDestroy();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4mmbilling", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        // Logs the request code, result code and intent before passing them to the manager
        // unchanged.
        sdkManager.onActivityResult(requestCode, resultCode, data);
    }

}
