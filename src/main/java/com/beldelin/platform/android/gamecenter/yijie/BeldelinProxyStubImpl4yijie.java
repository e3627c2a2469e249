/*
 * Connects the platform layer to the SFOnlineHelper SDK. init registers the SDK's init and login
 * listeners once, and doLogin and reLogin only replace the loginListener field before asking the
 * SDK to log in or out; reLogin also notifies the proxy's logoutListener. purchase requests a
 * yijie order, and doPay pays for one item with the order id and a pay interface URL.
 * submitRoleInfo sends role data twice: through setRoleData, then as a JSON record tagged
 * enterServer, createrole or levelup. Most lifecycle hooks forward to the SDK.
 */
package com.beldelin.platform.android.gamecenter.yijie;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 渠道的代理类，负责跟渠道sdk的对接工作。
 */
public class BeldelinProxyStubImpl4yijie implements BeldelinProxyStub {
    /**
     * Assigned in init; reLogin reads its logoutListener, so init must run before reLogin.
     */
    BeldelinProxy proxy;
    /**
     * Kept so the login listener registered in init can report the result of the latest doLogin or
     * reLogin.
     */
    Beldelin.LoginListener loginListener;

    // Starts the SDK payment for one item, with the order id as callback info
    static void doPay(BeldelinProxyStubImpl4yijie stub, Activity activity, String itemName, int price, String orderId,
            Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yijie", "doPay");
        // Quantity is fixed at 1 and price is passed unchanged; the callback URL comes from
        // Beldelin.getPayInterfaceUrl for the path yijie/payinterface.php.
        SFOnlineHelper.pay(activity, price, itemName, 1, orderId, Beldelin.getPayInterfaceUrl("yijie/payinterface.php"),
                new YijiePayListener(stub, purchaseDialogListener));
    }

    @Override
    public void init(final Activity activity, final Beldelin.initCallback initCallback) {
        proxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4yijie", "init");
        // The login listener is registered only here, so login results can be delivered only after
        // init has run.
        SFOnlineHelper.onCreate(activity, new YijieInitListener(this, initCallback));
        SFOnlineHelper.setLoginListener(activity, new YijieLoginListener(this, activity));

    }

    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {

        BeldelinUtil.logd("KunlunProxyStubImpl4yijie", "login");
        // Stored before the SDK call so the listener registered in init finds it when the result
        // arrives.
        this.loginListener = loginListener;
        SFOnlineHelper.login(activity, "Login");

    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yijie", "relogin");
        // The listener is replaced first, then the SDK logs out, then the proxy's logoutListener,
        // if set, is told with the reason "reLogin".
        this.loginListener = loginListener;
        SFOnlineHelper.logout(activity, "LoginOut");
        if (proxy.logoutListener != null)
            proxy.logoutListener.onLogout("reLogin");
    }

    @Override
    public void purchase(Activity activity, String product_id, int product_price, int product_count, String productName, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yijie", "purchase:" + product_id + "," + product_price + "," + product_count + "," + productName);
        Beldelin.prepareSingleChannelPurchase(activity, productName, purchaseDialogListener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        // Unlike the role-based check elsewhere, the order is requested at once, with price and
        // count handed to the listener unchanged.
        Beldelin.getOrder("yijie", new YijieOrderListener(this, activity, product_id, product_price, product_count, purchaseDialogListener));
    }

    public void submitRoleInfo(Activity activity, Bundle bundle) {
        // Defaults for missing keys: empty name and level, zone name built as "s" plus the server
        // id (server 12 gives "s12"), zero balance and vip, and a fixed part name.
        String roleName = "";
        String roleLevel = "";
        String zoneId = Beldelin.getServerId();
        String zoneName = "s" + zoneId;
        int balance = 0;
        int vip = 0;
        String part = "无";

        // Read without a containsKey check, so a missing roleId is null; JSONObject.put with a
        // null value leaves the key out of the record.
        String roleId = bundle.getString("roleId");
        if (bundle.containsKey("roleName")) {
            roleName = bundle.getString("roleName");
        }
        if (bundle.containsKey("roleLevel")) {
            roleLevel = bundle.getString("roleLevel");
        }
        if (bundle.containsKey("zoneName")) {
            zoneName = bundle.getString("zoneName");
        }
        // Role data goes to the SDK before the JSON record below is sent.
        SFOnlineHelper.setRoleData(activity, roleId, roleName, roleLevel, zoneId, zoneName);


        String createTime = "";
        if (bundle.containsKey("roleCTime")) {
            // Must be stored as a long; a value of 1500 becomes the string "1500", and a missing
            // key leaves it empty.
            createTime = "" + bundle.getLong("roleCTime");
        }
        boolean hasBalance = bundle.containsKey("roleBalance");
        // String.valueOf lets a value of any type be checked for emptiness; a null value becomes
        // "null", which passes the check.
        if (hasBalance && !TextUtils.isEmpty(String.valueOf(bundle.get("roleBalance")))) {
            balance = BeldelinUtil.parseInt(bundle.get("roleBalance"));
        }
        if (bundle.containsKey("vipLevel") && !TextUtils.isEmpty(bundle.getString("vipLevel"))) {
            // A non-numeric vipLevel makes Integer.parseInt throw, and nothing in this method
            // catches it.
            vip = Integer.parseInt(bundle.getString("vipLevel"));
        }

        // A bundle without a recognized submitType is sent as enterServer, with the level time
        // equal to the create time.
        String dataType = "enterServer";
        String levelTime = createTime;

        if (!bundle.containsKey("submitType")) {
            BeldelinUtil.logd("KunlunProxyStubImpl4yijie", "beldelin err：" + "please set SUBMIT_TYPE");
        } else {
            // createRole maps to createrole; upgrade maps to levelup and stamps the level time
            // with the current epoch milliseconds; any other value stays enterServer.
            if ("createRole".equals(bundle.getString("submitType"))) {
                dataType = "createrole";
            } else if ("upgrade".equals(bundle.getString("submitType"))) {
                dataType = "levelup";
                levelTime = String.valueOf(System.currentTimeMillis());
            }
        }


        // If a put throws, the message is logged and the partly filled object is still sent.
        JSONObject jo = new JSONObject();
        try {
            jo.put("roleId", roleId);
            jo.put("roleName", roleName);
            jo.put("roleLevel", roleLevel);
            jo.put("zoneId", zoneId);
            jo.put("zoneName", zoneName);
            jo.put("balance", balance);
            jo.put("vip", vip);
            jo.put("partName", part);
            jo.put("roleCTime", createTime);
            jo.put("roleLevelMTime", levelTime);
        } catch (JSONException e) {
            BeldelinUtil.logd("KunlunProxyStubImpl4yijie", e.getMessage());
        }
        SFOnlineHelper.setData(activity, dataType, jo.toString());
    }

    @Override
    public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yijie", "exit");
        // Exit handling is left to the SDK, which reports back through YijieExitListener with the
        // caller's callback.
        SFOnlineHelper.exit(activity, new YijieExitListener(this, exitCallback));
    }

    @Override
    public void onCreate(Application app) {
        // Only logs; no SDK call is needed at application creation.
        BeldelinUtil.logd("KunlunProxyStubImpl4yijie", "onCreate");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yijie", "onStop");
        // This hook and the resume, pause, restart and destroy hooks forward the activity to the
        // matching SDK call after logging.
        SFOnlineHelper.onStop(activity);
    }


    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yijie", "onResume");
        SFOnlineHelper.onResume(activity);
    }


    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yijie", "onPause");
        SFOnlineHelper.onPause(activity);
    }


    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yijie", "onRestart");
        SFOnlineHelper.onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yijie", "onDestroy");
        SFOnlineHelper.onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent resultData) {
        // Only logs; activity results are not forwarded to the SDK.
        BeldelinUtil.logd("KunlunProxyStubImpl4yijie", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + resultData);
    }


}
