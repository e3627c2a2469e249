/*
 * Adapts the Beldelin channel interface to the Huawei HMS agent. init connects the agent, and
 * login and payment run through HMS and then through Beldelin's server calls. Activity lifecycle
 * events show or hide the HMS float window and tear the agent down. Callback classes keep a
 * reference to this stub and share its fields: cpId, appId, loginListener and orderSign. init must
 * run before login or purchase, because both read the ids it parses.
 */
package com.beldelin.platform.android.gamecenter.huaweimobile;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("HandlerLeak")
public class BeldelinProxyStubImpl4huaweimobile implements BeldelinProxyStub {
    /**
     * Shared Beldelin proxy, set in init; the callback classes reach its metadata and its logout
     * and purchase listeners through this field.
     */
    BeldelinProxy proxy;
    /**
     * Ids parsed from metadata in init; they go into login parameters, order extras and the HMS
     * pay request, and stay empty until init has run.
     */
    String cpId = "";
    String appId = "";
    /**
     * Listener of the latest doLogin; the failure branch of LoginResultHandler reports through
     * this field rather than its own copy.
     */
    Beldelin.LoginListener loginListener;
    /**
     * Signature of the most recent server order, written by OrderListener and read by
     * PayStartTask; each new order overwrites it.
     */
    String orderSign = "";

    @Override
    public void init(Activity activity, Beldelin.initCallback callback) {
        proxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei","init");
        // Marks account switching as unsupported for this channel in the shared metadata.
        proxy.getMetaData().putBoolean("Beldelin.canChangeAccount",false);
        // 元数据的值形如 "xxx=值"，取等号后的部分
        cpId = proxy.getMetaData().getString("com.huawei.hms.client.cpid");
        // The entry must exist and contain '=', otherwise this throws; for example "cpid=123 "
        // becomes "123".
        cpId = cpId.split("=")[1].trim();
        appId = proxy.getMetaData().getString("com.huawei.hms.client.appid");
        appId = appId.split("=")[1].trim();

        // Initialization completes asynchronously: callback is invoked only after ConnectListener
        // sees a successful connection.
        HMSAgent.connect(activity, new ConnectListener(this, activity, callback));
    }



    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei","login");
        this.loginListener = listener;
        // The dialog stays up until LoginResultHandler or ThirdPartyLoginListener hides it.
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        HMSAgent.Game.login(new LoginResultHandler(this, listener, activity), 1);
    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei","relogin");
    }

    @Override
    public void purchase(Activity activity, String productId, int amount, int count, String callbackInfo,
            Beldelin.PurchaseDialogListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei",
                "purchase:" + productId + "," + amount + "," + count + "," + callbackInfo);
        Beldelin.prepareSingleChannelPurchase(activity, callbackInfo, listener);
        // Each entry is a key and value written as key":"value without the outer quotes; these
        // extras go along with the order request below.
        List params = new ArrayList<>();
        params.add("productNo\":\"" + productId);
        params.add("merchantId\":\"" + cpId);
        params.add("applicationID\":\"" + appId);
        params.add("sdkChannel\":\"3");
        params.add("urlver\":\"2");
        Beldelin.setPayOrderExt(params);
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        // Payment continues in OrderListener, which hides the dialog and, on success, starts the
        // HMS payment on the UI thread.
        Beldelin.getOrder("huaweimobile", new OrderListener(this, activity, productId, listener));
    }

    public void submitRoleInfo(Activity activity, Bundle outInfo) {
        GamePlayerInfo playerInfo = new GamePlayerInfo();
        // Fallback zone name, for example server id 5 gives "s5"; each missing Bundle key falls
        // back to a default instead of null.
        String defaultServerName = "s" + Beldelin.getServerId();
        playerInfo.area = outInfo.containsKey("zoneName") ? outInfo
                .getString("zoneName") : defaultServerName;
        playerInfo.rank = outInfo.containsKey("roleLevel") ? outInfo
                .getString("roleLevel") : "0";
        playerInfo.role = outInfo.containsKey("roleName") ? outInfo
                .getString("roleName") : "";
        playerInfo.sociaty = outInfo.containsKey("remark") ? outInfo
                .getString("remark") : "";
        // The result is only logged by SaveInfoResultHandler; nothing is reported back to the
        // game.
        HMSAgent.Game.savePlayerInfo(playerInfo,
                new SaveInfoResultHandler(this));
    }

    @Override
    public void exit(Activity activity, Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei","exit");
        // Hands exit straight back to the game without showing an exit dialog.
        callback.onNodialog();
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei","onCreate");
        HMSAgent.init(application);
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei","onStop");
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei","onResume");
        // Paired with onPause so the float window only shows while the activity is in the
        // foreground.
        HMSAgent.Game.showFloatWindow(activity);

    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei","onPause");
        HMSAgent.Game.hideFloatWindow(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei","onRestart");
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei","onDestroy");
        // Counterpart of HMSAgent.init in onCreate.
        HMSAgent.destroy();
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "onActivityResult: requestCode=" + requestCode + ",resultCode="
                + resultCode + ",data=" + data);
    }
}
