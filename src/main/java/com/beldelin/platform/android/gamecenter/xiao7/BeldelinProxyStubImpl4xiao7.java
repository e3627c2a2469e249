/*
 * Connects the game's platform layer to the SMPlatformManager SDK. init reads an app key and a pay
 * id from the proxy metadata and initializes the SDK. doLogin and reLogin forward to its Login and
 * Logout, and exit answers the callback without a dialog. A purchase runs in two steps: purchase
 * records pay parameters and requests an order, and doPay builds a PayInfo from the same stored
 * state. submitRoleInfo supplies the role bundle that both steps read.
 */
package com.beldelin.platform.android.gamecenter.xiao7;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.smwl.smsdk.app.SMPlatformManager;
import com.smwl.smsdk.bean.PayInfo;

import java.util.ArrayList;
import java.util.List;

public class BeldelinProxyStubImpl4xiao7 implements BeldelinProxyStub {
    /**
     * Singleton proxy captured in init and used to read the channel metadata.
     */
    BeldelinProxy proxy;
    SMPlatformManager platformManager;
    /**
     * Last bundle given to submitRoleInfo, null until then; its roleId, roleName and roleLevel
     * strings feed both the order parameters and PayInfo.
     */
    Bundle roleInfo;
    /**
     * Package-visible value sent as game_guid in both the order parameters and PayInfo.
     */
    String guid;
    /**
     * Set in init from metadata; it goes into the order parameters but not into PayInfo.
     */
    int payId;

    // Builds the pay request from the submitted role info and starts the SDK payment
    static void doPay(BeldelinProxyStubImpl4xiao7 stub, Activity activity, int price, String subject,
            String orderId, String sign, String extendsInfo, Beldelin.PurchaseDialogListener purchaseDialogListener) {
        // roleInfo is read directly here, so submitRoleInfo must have run before a payment is
        // started.
        PayInfo payInfo = new PayInfo();
        payInfo.extends_info_data = extendsInfo;
        payInfo.game_area = Beldelin.getServerId();
        payInfo.game_level = stub.roleInfo.getString("roleLevel");
        payInfo.game_role_id = stub.roleInfo.getString("roleId");
        payInfo.game_role_name = stub.roleInfo.getString("roleName");
        payInfo.game_guid = stub.guid;
        payInfo.game_orderid = orderId;
        // Sent as a decimal string, so a price of 6 becomes "6".
        payInfo.game_price = String.valueOf(price);
        // Fixed at "-1", the same value purchase puts in the order parameters.
        payInfo.notify_id = "-1";
        payInfo.subject = subject;
        payInfo.game_sign = sign;
        stub.platformManager.Pay(activity, payInfo, new Xiao7PayListener(stub, purchaseDialogListener, orderId));
    }

    @Override
    public void init(final Activity activity, final Beldelin.initCallback initCallback) {
        proxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "init");

        // Both values come from the proxy's metadata under these keys, so proxy must be assigned
        // on the line above first.
        String app_key = proxy.getMetaData().getString("Beldelin.Xiao7.appKey");
        payId = proxy.getMetaData().getInt("Beldelin.Xiao7.payId");

        // Stored before the SDK is initialized because doLogin, reLogin and doPay all call through
        // platformManager, so none of them can run before init.
        platformManager = SMPlatformManager.getInstance();
        platformManager.init(activity, app_key, new Xiao7InitListener(this, initCallback));
    }

    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener loginListener) {

        BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "login");

        // The login result arrives at Xiao7LoginListener, which receives this stub, the activity
        // and the caller's listener.
        platformManager.Login(activity, new Xiao7LoginListener(this, activity, loginListener));

    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "logout");
        // Only the SDK's Logout is called; the loginListener argument is not passed on.
        platformManager.Logout();
    }

    @Override
    public void purchase(Activity activity, String product_id, int product_price, int product_count, String productName, final Beldelin.PurchaseDialogListener purchaseDialogListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "purchase:" + product_id + "," + product_price + "," + product_count + "," + productName);
        // The purchase is prepared and a progress dialog shown before any role check, so both
        // happen even when no order is requested.
        Beldelin.prepareSingleChannelPurchase(activity, productName, purchaseDialogListener);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        // Integer division drops the remainder: 650 becomes 6 and 99 becomes 0.
        product_price = product_price / 100;
        // Without submitted role info no order is requested and the method returns after showing
        // the dialog.
        if (roleInfo != null) {

            // Each entry joins a key and a value with a quote, colon, quote sequence, so a pay id
            // of 12 gives payId":"12.
            final List<String> params = new ArrayList<String>();
            params.add("payId\":\"" + payId);
            params.add("game_area\":\"" + Beldelin.getServerId());
            params.add("game_guid\":\"" + guid);
            params.add("game_level\":\"" + roleInfo.getString("roleLevel"));
            params.add("game_price\":\"" + product_price);
            params.add("game_role_id\":\"" + roleInfo.getString("roleId"));
            params.add("game_role_name\":\"" + roleInfo.getString("roleName"));
            params.add("notify_id\":\"" + -1);
            params.add("subject\":\"" + product_id);

            Beldelin.setPayOrderExt(params);

            // The order listener gets the already divided price and product_id, which is also sent
            // as subject.
            Beldelin.getOrder("xiao7", new Xiao7OrderListener(this, activity, product_price, product_id, purchaseDialogListener));
        }

    }

    @Override
    public void exit(Activity activity, Beldelin.ExitCallback exitCallback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "exit");
        // Reports no exit dialog straight away; the SDK is not asked to show one.
        exitCallback.onNodialog();
    }

    public void submitRoleInfo(Activity activity, Bundle bundle) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", bundle.toString());
        // The bundle reference replaces any earlier one; later purchases use whatever it holds
        // then.
        roleInfo = bundle;
    }

    /**
     * Lifecycle hooks in this class only log and pass nothing to the SDK.
     */
    @Override
    public void onCreate(Application app) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "onCreate");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "onStop");
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "onResume");
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "onPause");
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "onRestart");
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "onDestroy");
    }

    protected void onStart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "onStart");
    }

    protected void onNewIntent(Activity activity, Intent intent) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "onNewIntent");
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent resultData) {
        BeldelinUtil.logd("KunlunProxyStubImpl4xiao7", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + resultData);
    }


}
