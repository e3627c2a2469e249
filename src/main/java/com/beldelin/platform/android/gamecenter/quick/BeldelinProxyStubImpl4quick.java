/*
 * Connects the game to QuickSDK. init reads the product code, product key and landscape flag from
 * the proxy metadata, registers the init, logout and switch-account notifiers, then starts the
 * Sdk. doLogin sets a login notifier before calling login, and doBeldelinLogin posts the returned
 * uid and token with the product code for server verification. submitRoleInfo builds the
 * GameRoleInfo kept on the instance, which doPay hands to Payment with each order, so until it
 * runs doPay passes a null role. Activity lifecycle calls are forwarded to Sdk, while
 * onCreate(Application) only logs.
 */
package com.beldelin.platform.android.gamecenter.quick;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.widget.BeldelinDialog;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapts the Beldelin channel interface to QuickSDK. It covers init, login, switching accounts, role
 * reporting, payment, exit and lifecycle forwarding.
 */
public class BeldelinProxyStubImpl4quick implements BeldelinProxyStub {

    BeldelinProxy proxy;
    /**
     * Set by doLogin and reLogin. Callbacks built with this instance can read it.
     */
    Beldelin.LoginListener loginListener;
    /**
     * Null until submitRoleInfo runs. doPay passes it to Payment.pay as it is.
     */
    GameRoleInfo roleInfo;
    /**
     * Empty until init reads both values from metadata. productCode goes into the login check, and
     * productKey goes into each payment's extras.
     */
    String productCode = "";
    String productKey = "";

    // 拿到订单号后调起quick支付，商品名中的数字作为购买数量
    static void doPay(BeldelinProxyStubImpl4quick impl4quick, Activity activity, String productName, double amount,
            String orderId, Beldelin.PurchaseDialogListener listener) {
        // The pay notifier is replaced on every payment, so PayCallback is tied to this call's
        // listener.
        QuickSDK.getInstance().setPayNotifier(new PayCallback(impl4quick, listener));
        // The first run of digits in the name is the count, and every digit is stripped from the
        // goods name. "Gem60" gives count 60 and "Gem". "Pack2x10" gives count 2 and "Packx". A
        // name without digits gives count 1. A digit run too large for an int makes parseInt throw
        // NumberFormatException.
        Matcher matcher = Pattern.compile("[0-9]+").matcher(productName);
        String count = matcher.find() ? matcher.group() : "1";
        String goodsName = productName.replaceAll("[0-9]", "");
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(orderId);
        orderInfo.setGoodsName(goodsName);
        // The goods id is the amount truncated to an int, so 6.5 becomes "6".
        orderInfo.setGoodsID("" + (int) amount);
        orderInfo.setCount(Integer.parseInt(count));
        orderInfo.setAmount(amount);
        // The extras carry the order id and productKey joined by three underscores.
        orderInfo.setExtrasParams(orderId + "___" + impl4quick.productKey);
        Payment.getInstance().pay(activity, orderInfo, impl4quick.roleInfo);
    }

    // quick登录成功后提交参数进行校验
    static void doBeldelinLogin(BeldelinProxyStubImpl4quick impl4quick, UserInfo userInfo, Activity activity,
            Beldelin.LoginListener listener) {
        // A null userInfo ends the method with no dialog and no call to the listener.
        if (userInfo != null) {
            List<String> parameters = new ArrayList<String>();
            // Each entry is the inner part of a JSON pair, key":"value, without its outer quotes.
            parameters.add("uid\":\"" + userInfo.getUID());
            parameters.add("token\":\"" + userInfo.getToken());
            parameters.add("product_code\":\"" + impl4quick.productCode);
            String parameterset = BeldelinUtil.listToJson(parameters);
            BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
            Beldelin.thirdPartyLogin(activity, parameterset, "quick", Beldelin.isDebug(), new RegistCallback(impl4quick, listener));
        }
    }

    @Override
    public void init(Activity activity, final Beldelin.initCallback callback) {
        proxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4quick", "init");
        BeldelinToastUtil.showProgressDialog(activity, "", "正在初始化资源");
        // Bundle.getString returns null for a missing key, so an absent setting leaves these
        // fields null rather than empty.
        productCode = proxy.getMetaData().getString("Beldelin.quick.productCode");
        productKey = proxy.getMetaData().getString("Beldelin.quick.productKey");

        boolean isLandscape = proxy.getMetaData().getBoolean("Beldelin.quick.isLandscape");
        QuickSDK.getInstance().setIsLandScape(isLandscape);

        // 设置初始化、登出、切换账号回调
        QuickSDK.getInstance()
                .setInitNotifier(new InitCallback(this,callback))
                .setLogoutNotifier(new LogoutCallback(this))
                .setSwitchAccountNotifier(new SwitchAccountCallback(this,activity));

        // The notifiers are registered before Sdk.init, so they are in place when init runs.
        // Sdk.onCreate is called here because onCreate(Application) only logs.
        Sdk.getInstance().init(activity, productCode, productKey);
        Sdk.getInstance().onCreate(activity);
    }

    @Override
    public void doLogin(Activity activity, final Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4quick", "login");
        loginListener = listener;
        // A new login notifier, bound to this activity and listener, is set on every login before
        // User.login starts the flow.
        QuickSDK.getInstance().setLoginNotifier(new LoginCallback(this,activity,listener));
        User.getInstance().login(activity);
    }

    @Override
    public void reLogin(final Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4quick", "relogin");
        loginListener = listener;

        // When QuickSDK reports support for function 107, that function is called; otherwise the
        // user is logged out. Either way reLogin returns nothing itself, and the listener has
        // already been stored in loginListener.
        if(Extend.getInstance().isFunctionSupported(107)){
            // 切换账号
            Extend.getInstance().callFunction(activity, 107);
        }else{
            // 登出
            User.getInstance().logout(activity);
        }
    }

    @Override
    public void purchase(final Activity activity, String productId, int amount,int qantity, String productName,
                         final Beldelin.PurchaseDialogListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4quick", "purchase:" + productId + "," + amount + "," + qantity + "," + productName);
        Beldelin.prepareSingleChannelPurchase(activity,productName, listener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        // OrderCallback receives the activity, the raw amount, the product id, the quantity and
        // the listener.
        Beldelin.getOrder("quick", new OrderCallback(this, activity, amount, productId, qantity, listener));    }

    /**
     * Each field falls back to a default when its key is absent. Most default to an empty string,
     * zoneName defaults to "s" plus the server id (server 3 gives "s3"), and rolePower defaults to
     * "1".
     */
    public void submitRoleInfo(Activity activity, Bundle data) {
        String roleLevel,roleName, roleId, remark, vipLevel, roleBalance, zoneName, roleCreateTime, rolePower;
        roleLevel = roleName = roleId = remark = vipLevel = roleBalance = roleCreateTime = rolePower = "";
        boolean isCreateRole = false;
        String submitType;

        String KL_SUBMIT_TYPE = "submitType";
        // A missing submitType is only logged, and the role is reported as not newly created. Only
        // the exact value createRole sets isCreateRole.
        if(!data.containsKey(KL_SUBMIT_TYPE)){
            BeldelinUtil.logd("KunlunProxyStubImpl4quick", "beldelin err：please set SUBMIT_TYPE");
        }else{
            submitType = data.getString(KL_SUBMIT_TYPE);
            if("createRole".equals(submitType)){
                isCreateRole = true;
            }
        }

        String KL_USER_LEVEL = "roleLevel";
        roleLevel = data.containsKey(KL_USER_LEVEL) ? data.getString(KL_USER_LEVEL) : roleLevel;

        String KL_USER_NAME = "roleName";
        roleName = data.containsKey(KL_USER_NAME) ? data.getString(KL_USER_NAME) : roleName;

        String KL_USER_ID = "roleId";
        roleId = data.containsKey(KL_USER_ID) ? data.getString(KL_USER_ID) : roleId;

        String KL_USER_PANTHOM_NAME = "remark";
        remark = data.containsKey(KL_USER_PANTHOM_NAME) ? data.getString(KL_USER_PANTHOM_NAME) : remark;

        String KL_USER_VIP = "vipLevel";
        vipLevel = data.containsKey(KL_USER_VIP) ? data.getString(KL_USER_VIP) : vipLevel;

        String KL_USER_BALANCE = "roleBalance";
        roleBalance = data.containsKey(KL_USER_BALANCE) ? data.getString(KL_USER_BALANCE) : roleBalance;

        String KL_SERVER_NAME = "zoneName";
        zoneName = data.containsKey(KL_SERVER_NAME) ? data.getString(KL_SERVER_NAME) : "s" + Beldelin.getServerId();

        String KL_USER_CREATE_TIME = "roleCTime";
        // roleCTime is read as a long and turned into a string, so 1700 becomes "1700".
        // Bundle.getLong gives 0 when the key holds another type.
        roleCreateTime = data.containsKey(KL_USER_CREATE_TIME) ? data.getLong(KL_USER_CREATE_TIME) + "" : roleCreateTime;

        String KL_USER_POWER = "rolePower";
        rolePower = data.containsKey(KL_USER_POWER) ? data.getString(KL_USER_POWER) : "1";

        // A new GameRoleInfo replaces the stored one on each call. The party, gender, profession
        // and friend-list fields are fixed values, not taken from data.
        roleInfo = new GameRoleInfo();
        roleInfo.setServerID(Beldelin.getServerId());
        roleInfo.setServerName(zoneName);
        roleInfo.setGameRoleName(roleName);
        roleInfo.setGameRoleID(roleId);
        roleInfo.setGameUserLevel(roleLevel);
        roleInfo.setVipLevel(vipLevel);
        roleInfo.setGameBalance(roleBalance);
        roleInfo.setPartyName(remark);
        roleInfo.setRoleCreateTime(roleCreateTime);
        roleInfo.setPartyId("0");
        roleInfo.setGameRoleGender("无");
        roleInfo.setGameRolePower(rolePower);
        roleInfo.setPartyRoleId("无");
        roleInfo.setPartyRoleName("无");
        roleInfo.setProfessionId("1");
        roleInfo.setProfession("法师");
        roleInfo.setFriendlist("无");

        // isCreateRole tells QuickSDK whether this report is a role creation.
        User.getInstance().setGameRoleInfo(activity, roleInfo, isCreateRole);
    }

    @Override
    public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4quick", "exit");

        // The exit notifier is set before either branch, so it is registered whichever dialog is
        // used.
        QuickSDK.getInstance().setExitNotifier(new QuickExitCallback(this,callback));

        // When QuickSDK shows its own exit dialog, Sdk.exit is called directly. Otherwise a local
        // confirm dialog is shown: its cancel button has no listener, and its confirm button goes
        // to ExitDialogClickListener.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(activity);
        } else {
            BeldelinDialog exitDialog = new BeldelinDialog(activity);
            exitDialog.setTitle("您确定要退出游戏吗？");

            exitDialog.setNegativeButton("取消", null);
            exitDialog.setPositiveButton("确定", new ExitDialogClickListener(this,activity));

            exitDialog.show();
        }
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4quick", "onCreate");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4quick", "onStop");
        // The lifecycle hooks from here on log and then forward straight to the matching Sdk call.
        Sdk.getInstance().onStop(activity);
    }

    public void onStart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4quick", "onStart");
        Sdk.getInstance().onStart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4quick", "onResume");
        Sdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4quick", "onPause");
        Sdk.getInstance().onPause(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4quick", "onRestart");
        Sdk.getInstance().onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4quick", "onDestroy");
        Sdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4quick", "onActivityResult: "+"requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
        // The request code, result code and data pass to Sdk unchanged.
        Sdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);

    }

    public void onNewIntent(Activity activity, Intent intent) {
        BeldelinUtil.logd("KunlunProxyStubImpl4quick", "onNewIntent");
        // Only the intent is forwarded, because Sdk.onNewIntent takes no activity.
        Sdk.getInstance().onNewIntent(intent);

    }

}
