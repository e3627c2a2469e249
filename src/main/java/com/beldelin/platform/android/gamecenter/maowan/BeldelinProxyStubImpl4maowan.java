/*
 * Bridges a Beldelin game to the U8 channel SDK. init reads the app id and starts U8, doLogin
 * remembers the Beldelin listener before opening the U8 login, and loginWithToken turns a U8 token
 * into a Beldelin third-party login tagged "maowan". purchase first asks Beldelin for an order and
 * hands the amount and product to MaowanOrderListener. doPay builds the U8 PayParams from the role
 * data and server name that submitRoleInfo last stored, so until that has run the role fields use
 * defaults and the server name stays null. Activity lifecycle calls, new intents and permission
 * results are forwarded to U8SDK.
 */
package com.beldelin.platform.android.gamecenter.maowan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.kaopu.supersdk.api.KPSuperSDK;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Channel adapter that routes Beldelin login, payment, role reporting, exit and activity lifecycle
 * calls to the U8 platform. One instance keeps the last login listener, app id, server name and
 * role data between calls.
 */
public class BeldelinProxyStubImpl4maowan implements BeldelinProxyStub {
    /**
     * Set in init; doPay reads the currency name through its metadata, so doPay needs init to have
     * run first.
     */
    BeldelinProxy proxy;
    Beldelin.LoginListener loginListener;
    Activity activity;
    /**
     * Read from the "Beldelin.maowan.appId" metadata in init and sent both in the login JSON and
     * in the pay extension.
     */
    int appId;
    /**
     * Written only by submitRoleInfo, as "s" plus the Beldelin server id unless the role Bundle
     * has zoneName; null before the first submit.
     */
    String serverName;
    /**
     * Starts empty so doPay uses its defaults before any role is submitted; submitRoleInfo then
     * replaces it with the caller's own Bundle reference.
     */
    Bundle roleData = new Bundle();

    // Exchanges the U8 login token for a Beldelin account login
    static void loginWithToken(BeldelinProxyStubImpl4maowan stub, Activity activity, UToken token) {
        // The "" + concatenation turns whatever getUserID returns into text for the JSON entry.
        String userId = "" + token.getUserID();
        String tokenValue = token.getToken();
        List<String> list = new ArrayList<>();
        // Each entry is written as key":"value, and BeldelinUtil.listToJson is relied on to supply
        // the outer quotes and braces.
        list.add("appId\":\"" + stub.appId);
        list.add("userId\":\"" + userId);
        list.add("token\":\"" + tokenValue);
        // The login result is handed to a MaowanRegistListener that is given this stub.
        Beldelin.thirdPartyLogin(activity, BeldelinUtil.listToJson(list), "maowan", Beldelin.isDebug(),
                new MaowanRegistListener(stub));
    }

    // Builds the pay parameters from the last submitted role data and starts the U8 payment
    static void doPay(BeldelinProxyStubImpl4maowan stub, Activity activity, String productName, int price,
            String orderId) {
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "doPay");
        String currencyName = stub.proxy.getMetaData().getString("Beldelin.maowan.currencyname");
        PayParams params = new PayParams();
        params.setBuyNum(1);
        // The extension joins order id and app id with three underscores, e.g. order "A100" and
        // appId 7 give "A100___7".
        params.setExtension(orderId + "___" + stub.appId);
        params.setOrderID(orderId);
        params.setPrice(price);
        // The product id is the price as text, so a price of 600 gives product id "600"; the
        // product name is the configured currency name, and the caller's product name goes in the
        // description.
        params.setProductId(String.valueOf(price));
        params.setProductName(currencyName);
        params.setProductDesc(productName);
        // Read with BeldelinUtil.parseInt because submitRoleInfo stores the caller's Bundle as it
        // came, so roleBalance may not be a String.
        params.setCoinNum(stub.roleData.containsKey("roleBalance")
                ? BeldelinUtil.parseInt(stub.roleData.get("roleBalance")) : 0);
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "setCoinNum");
        // Missing keys fall back to role id "1", level 1, empty name and vip "0", the same
        // defaults submitRoleInfo reports.
        params.setRoleId(stub.roleData.containsKey("roleId") ? stub.roleData.getString("roleId") : "1");
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "setRoleId");
        // Integer.parseInt throws NumberFormatException if roleLevel is not a String of decimal
        // digits, since getString yields null for a value of another type.
        params.setRoleLevel(Integer.parseInt(stub.roleData.containsKey("roleLevel")
                ? stub.roleData.getString("roleLevel") : "1"));
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "setRoleLevel");
        params.setRoleName(stub.roleData.containsKey("roleName") ? stub.roleData.getString("roleName") : "");
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "setRoleName");
        // The server id comes from Beldelin at pay time, while the server name is the one saved by
        // the last submitRoleInfo.
        params.setServerId(Beldelin.getServerId());
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "setServerId");
        params.setServerName(stub.serverName);
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "setServerName");
        params.setVip(stub.roleData.containsKey("vipLevel") ? stub.roleData.getString("vipLevel") : "0");
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "setVip");
        params.setPayNotifyUrl("http://pay.example/proxy/maowan/payinterface.php");
        U8Platform.getInstance().pay(activity, params);
    }

    @Override
    public void init(Activity activity, Beldelin.initCallback callback) {
        proxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "init");
        this.activity = activity;
        // getInt returns 0 when the metadata key is absent, and that 0 would then be sent as the
        // app id.
        appId = proxy.getMetaData().getInt("Beldelin.maowan.appId");
        // The init result is reported through MaowanInitListener, which receives this stub, the
        // caller's callback and the activity; the callback is not called here.
        U8Platform.getInstance().init(activity, new MaowanInitListener(this, callback,activity));

    }

    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "login");
        // Saved before the U8 login starts, so a login result delivered later can reach it through
        // the stub.
        this.loginListener = loginListener;
        U8Platform.getInstance().login(activity);
    }
    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan","relogin");
        // Only asks U8 to log out; nothing here starts a new login.
        U8Platform.getInstance().logout();
    }

    @Override
    public void purchase(Activity activity, String productName, int amount, int count, String orderId,
                         Beldelin.PurchaseDialogListener purchaseListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "purchase:" + productName + "," + amount + "," + count + "," + orderId);
        // Kept on the stub and also passed to MaowanOrderListener.
        this.purchaseListener = purchaseListener;

        Beldelin.prepareSingleChannelPurchase(activity, orderId, purchaseListener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        // The amount, product name and count travel inside MaowanOrderListener, and nothing is
        // paid until Beldelin returns an order.
        Beldelin.getOrder("maowan", new MaowanOrderListener(this, activity, amount, productName, count, purchaseListener));

    }

    Beldelin.PurchaseDialogListener purchaseListener;
    public void submitRoleInfo(Activity activity, Bundle roleInfo) {
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "submitRoleInfo" + roleInfo.toString());
        int scene;

        // Maps submitType to the U8 data type: "createRole" gives 2, "upgrade" gives 4, and a
        // missing key or any other value gives 3.
        if (!roleInfo.containsKey("submitType")) {
            BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "beldelin err：" + "please set SUBMIT_TYPE");
            scene = 3;
        } else {
            String submitType = roleInfo.getString("submitType");
            if ("createRole".equals(submitType)) {
                scene = 2;
            }else if ("upgrade".equals(submitType)) {
                scene = 4;
            }else{
                scene = 3;
            }
        }
        extraData = new UserExtraData();

        int money = 0;//纯数字表示，该角色拥有虚拟币数量
        if (roleInfo.containsKey("roleBalance")){
            // Read as a raw value and parsed by BeldelinUtil.parseInt, so the balance need not be
            // stored as an int.
            money = BeldelinUtil.parseInt(roleInfo.get("roleBalance"));
        }

        long createNewRoleTime = 1L;//纯数字表示，该角色创建时间，缺省为1
        if (roleInfo.containsKey("roleCTime")){
            // getLong needs roleCTime stored as a long; Bundle returns 0 for a value of another
            // type.
            createNewRoleTime = roleInfo.getLong("roleCTime");
        }

        String roleID = "1"; //该角色id
        if (roleInfo.containsKey("roleId")){
            roleID = roleInfo.getString("roleId");
        }

        String roleName = "";
        if (roleInfo.containsKey("roleName")){
            roleName = roleInfo.getString("roleName");
        }

        String roleLevel = "1"; //该角色等级
        if (roleInfo.containsKey("roleLevel")){
            roleLevel = roleInfo.getString("roleLevel");
        }

        String vipLevel = "0"; //该角色VIP等级
        if (roleInfo.containsKey("vipLevel")){
            vipLevel = roleInfo.getString("vipLevel");
        }
        // Stored on the stub as well, because doPay reuses this server name.
        serverName = "s" + Beldelin.getServerId();
        if (roleInfo.containsKey("zoneName")){
            serverName = roleInfo.getString("zoneName");
        }

        extraData.setDataType(scene);
        extraData.setMoneyNum(money);
        extraData.setRoleCreateTime(createNewRoleTime);
        extraData.setRoleID(roleID);
        extraData.setRoleName(roleName);
        extraData.setRoleLevel(roleLevel);
        // The level-change time is always the current time in whole seconds, e.g. 5000123 ms
        // becomes 5000.
        extraData.setRoleLevelUpTime(System.currentTimeMillis() / 1000L);  //等级变化时间
        // Integer.parseInt requires the Beldelin server id to be decimal digits; otherwise
        // NumberFormatException is thrown before anything reaches U8.
        extraData.setServerID(Integer.parseInt(Beldelin.getServerId()));//该角色服务器ID
        extraData.setServerName(serverName);//该角色服务器名称
        extraData.setVip(vipLevel);
        // Assigned only after every parse above has succeeded, so a failed submit leaves the
        // previous role data for doPay.
        this.roleData = roleInfo;
        U8Platform.getInstance().submitExtraData(extraData);
    }
    private UserExtraData extraData;

    @Override
    public void exit(Activity activity, Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "exit");
        // The exit result goes to MaowanExitListener together with the caller's callback.
        U8Platform.getInstance().exitSDK(new MaowanExitListener(this,callback));
    }


    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "onCreate");
    }
    protected void onStart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "onStart");
        U8SDK.getInstance().onStart();
    }
    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "onStop");
        U8SDK.getInstance().onStop();
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "onResume");
        U8SDK.getInstance().onResume();
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "onPause");
        U8SDK.getInstance().onPause();
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4maowan", "onRestart");
        U8SDK.getInstance().onRestart();
    }

    @Override
    public void onDestroy(Activity activity) {
        U8SDK.getInstance().onDestroy();
    }
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent intent) {
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, intent);
    }
    public void onNewIntent(Activity activity, Intent intent) {
        U8SDK.getInstance().onNewIntent(intent);
        // New intents go to both U8SDK and KPSuperSDK, in that order.
        KPSuperSDK.onNewIntent(intent);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        U8SDK.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

}
