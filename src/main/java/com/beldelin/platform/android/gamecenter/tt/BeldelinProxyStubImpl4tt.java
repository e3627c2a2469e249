/*
 * Connects the Beldelin platform to the TT SDK, forwarding init, login, role reporting, payment,
 * exit and Activity lifecycle events to the TTSDKV2 singleton. init stores the BeldelinProxy and
 * must run before anything else reads metadata. submitRoleInfo fills the roleId, roleName and
 * serverName fields, and startPay later copies them into the payment info. Purchase first requests
 * an order from the Beldelin server, and its OrderCallback receives the price and product name.
 * The SDK's floating view is shown on resume only while logged in and hidden again on pause.
 */
package com.beldelin.platform.android.gamecenter.tt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinUtil;
import com.wett.cooperation.container.TTSDKV2;
import com.wett.cooperation.container.bean.GameInfo;
import com.wett.cooperation.container.bean.PayInfo;

import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

public class BeldelinProxyStubImpl4tt implements BeldelinProxyStub {
    BeldelinProxy proxy;
    /**
     * Stored on each doLogin so that the listener outlives the call itself.
     */
    Beldelin.LoginListener loginListener;
    /**
     * These three default to empty strings and keep the values from the most recent
     * submitRoleInfo, so a payment made before any role report sends empty role data.
     */
    String roleId = "";
    String roleName = "";
    String serverName = "";

    // Builds the payment info for the order and hands it over to the TT SDK.
    static void startPay(BeldelinProxyStubImpl4tt impl4tt, Context context, int productPrice, String productName,
            String orderId, Beldelin.PurchaseDialogListener listener) {
        PayInfo info = new PayInfo();
        info.setRoleId(impl4tt.roleId);
        info.setRoleName(impl4tt.roleName);
        info.setBody(productName);
        // The price arrives in cents and is sent to TT in units, so 600 becomes 6.0.
        info.setCpFee(productPrice / 100.0);
        info.setCpTradeNo(orderId);
        // The Beldelin server id must be a numeric string, because a non-numeric id makes parseInt
        // throw before the pay call.
        info.setServerId(Integer.parseInt(Beldelin.getServerId()));
        info.setServerName(impl4tt.serverName);
        // The Beldelin order id is sent both as the trade number and as the extra info.
        info.setExInfo(orderId);
        info.setSubject(productName);
        info.setPayMethod("ALL");
        info.setCpCallbackUrl(Beldelin.getPayInterfaceUrl("tt/payinterface.php"));
        info.setChargeDate(new Date().getTime());
        // The context is cast to Activity, so callers must pass an Activity.
        TTSDKV2.getInstance().pay((Activity) context, info, new PurchaseSdkCallback(impl4tt, orderId, listener));
    }

    @Override
    public void init(final Activity activity, final Beldelin.initCallback callback) {
        this.proxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4tt", "init");
        // The orientation is 1 by default and 2 only when the isLandScape metadata flag is true,
        // since a missing flag reads as false.
        int orientation = 1;
        if (this.proxy.getMetaData().getBoolean("Beldelin.tt.isLandScape")) {
            orientation = 2;
        }
        GameInfo gameInfo = new GameInfo();
        // The caller's init callback is completed from InitSdkCallback, not here.
        TTSDKV2.getInstance().init(activity, gameInfo, false, orientation, new InitSdkCallback(this,callback,activity));
    }

    @Override
    public void doLogin(final Activity activity,
            final Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4tt", "login");
        loginListener = listener;
        TTSDKV2.getInstance().login(activity, "TT",
                new LoginSdkCallback(this,activity,listener));
    }

    public void submitRoleInfo(Activity activity, Bundle roleInfo) {
        // Without a submitType the scene stays "enterServer". "createRole" maps to "create",
        // "upgrade" to "upgrade", and any other value to "enter".
        String sceneId = "enterServer";
        if (!roleInfo.containsKey("submitType")) {
            BeldelinUtil.logd("KunlunProxyStubImpl4tt", "beldelin err：please set SUBMIT_TYPE");
        } else {
            if ("createRole".equals(roleInfo
                    .getString("submitType"))) {
                sceneId = "create";
            } else if ("upgrade".equals(roleInfo
                    .getString("submitType"))) {
                sceneId = "upgrade";
            } else {
                sceneId = "enter";
            }
        }
        int zoneId = Integer.parseInt(Beldelin.getServerId());
        // Uses "s" plus the server id as the default, so server "12" gives "s12", and a zoneName
        // in the bundle replaces it.
        serverName = "s" + zoneId;
        if (roleInfo.containsKey("zoneName")) {
            serverName = roleInfo.getString("zoneName");
        }
        if (roleInfo.containsKey("roleId")) {
            roleId = roleInfo.getString("roleId");
        }
        if (roleInfo.containsKey("roleName")) {
            roleName = roleInfo.getString("roleName");
        }
        int roleLevel = 0;
        // The level, VIP level and power values are stored in the bundle as strings and must be
        // numeric, or parsing throws.
        if (roleInfo.containsKey("roleLevel")) {
            roleLevel = Integer
                    .parseInt(roleInfo.getString("roleLevel"));
        }
        int vipLevel = 0;
        if (roleInfo.containsKey("vipLevel")) {
            vipLevel = Integer
                    .parseInt(roleInfo.getString("vipLevel"));
        }
        long rolePower = 0;
        if (roleInfo.containsKey("rolePower")) {
            rolePower = Long.parseLong(roleInfo.getString("rolePower"));
        }
        //scene_Id：场景id
        //zoneId：区服id
        //balance：在游戏内身上拥有的金额数量
        //Vip:角色VIP等级
        //partyName：帮派，公会的名称
        //createTime：角色创建的时间，只传入时间戳
        Map<String, String> extra = new ArrayMap<>();
        extra.put("scene_Id", sceneId);
        extra.put("zoneId", String.valueOf(zoneId));
        // balance, Vip and partyName are always sent as empty strings.
        extra.put("balance", "");
        extra.put("Vip", "");
        extra.put("partyName", "");
        if (roleInfo.containsKey("roleCTime")) {
            // roleCTime is read as a long, and Bundle.getLong gives 0 if the value was stored as
            // another type.
            extra.put("createTime", roleInfo.getLong("roleCTime") + "");
        } else {
            extra.put("createTime", "");
        }
        // The extra map is serialised into the JSON string that the SDK receives as its last
        // argument.
        String extend = new JSONObject(extra).toString();
        TTSDKV2.getInstance().submitGameRoleInfo(activity, sceneId, zoneId, serverName, roleId, roleName, roleLevel, vipLevel, rolePower, extend);
    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4tt", "logout");
        // Only asks the TT SDK to log out, without calling doLogin or using the listener passed
        // in.
        TTSDKV2.getInstance().logout(activity);
    }

    @Override
    public void purchase(final Activity activity, String productName,
            int productPrice, int productCount, String prepareOrderId,
            final Beldelin.PurchaseDialogListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4tt", "purchase:" + productName + "," +
                productPrice + "," + productCount + "," + prepareOrderId);

        // The purchase is prepared before the order request so that the order callback can build
        // the payment from it.
        Beldelin.prepareSingleChannelPurchase(activity, prepareOrderId, listener);
        // Carries the price and product name into OrderCallback, because the TT payment needs both
        // once the order id arrives.
        Beldelin.getOrder("tt", new OrderCallback(this,activity,productPrice,productName,listener));
    }

    @Override
    public void exit(final Activity activity, final Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4tt", "exit");
        // Exit goes through SDK uninit, and the caller's callback is completed from
        // ExitSdkCallback.
        TTSDKV2.getInstance().uninit(activity, new ExitSdkCallback(this,callback));
    }

    @Override
    public void onCreate(Application context) {
        BeldelinUtil.logd("KunlunProxyStubImpl4tt", "onCreate");
        // Gets the Application context, so the SDK is prepared before any Activity exists.
        TTSDKV2.getInstance().prepare(context);
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4tt", "onStop");
        TTSDKV2.getInstance().onStop(activity);
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4tt", "onResume");
        TTSDKV2.getInstance().onResume(activity);
        // The floating view appears only for a logged-in user, and onPause hides it again.
        if (TTSDKV2.getInstance().isLogin()) {
            TTSDKV2.getInstance().showFloatView(activity);
        }
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4tt", "onPause");
        TTSDKV2.getInstance().onPause(activity);
        TTSDKV2.getInstance().hideFloatView(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4tt", "onRestart");
        TTSDKV2.getInstance().onRestart(activity);
    }

    protected void onNewIntent(Activity activity, Intent intent) {
        BeldelinUtil.logd("KunlunProxyStubImpl4tt", "onNewIntent");
        // Only the intent is forwarded, since the SDK call does not take the activity.
        TTSDKV2.getInstance().onNewIntent(intent);
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4tt", "onDestroy");
        TTSDKV2.getInstance().onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
            int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4tt", "onActivityResult: " +
                "requestCode=" + requestCode +
                ",resultCode=" + resultCode +
                ",data=" + data);
        // Forwards every result to the SDK so that flows it started can finish.
        TTSDKV2.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
}
