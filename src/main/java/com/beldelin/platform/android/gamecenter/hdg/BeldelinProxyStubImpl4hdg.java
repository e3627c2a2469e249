/*
 * Adapts the Beldelin channel interface to HDSDK. Each lifecycle hook forwards to the matching
 * HDSDK call, while login, account change, exit and purchase pass HDSDK or Beldelin a listener
 * object that carries this stub along. A purchase first asks Beldelin for an order through
 * HdgOrderListener, which then opens HDSDK payment through HdgOpenPaymentTask and HdgPayListener.
 * The stub holds state shared by those listeners: beldelinProxy from init, appid written by
 * HdgLoginListener and roleName written by submitRoleInfo, all read when paying.
 */
package com.beldelin.platform.android.gamecenter.hdg;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.hdsdk.HDSDK;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

/**
 * Beldelin proxy stub for the HDSDK channel. init must run first, since it sets beldelinProxy, which
 * reLogin and payment success read.
 */
public class BeldelinProxyStubImpl4hdg implements BeldelinProxyStub {

    /**
     * Log tag shared by every hdg listener class.
     */
    static final String TAG = "KunlunProxyStubImpl4hdg";

    /**
     * Set only in init; reLogin and HdgPayListener dereference it, so init must come before them.
     */
    BeldelinProxy beldelinProxy;
    String roleName = ""; // 最近一次提交的角色名，下单时使用
    /**
     * Starts empty and is filled from the HDAppId metadata on a successful login; account change
     * and the payment order id both read it.
     */
    String appid = "";

    @Override
    public void init(Activity activity, Beldelin.initCallback callback) { // 初始化
        beldelinProxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd(TAG, "init");
        HDSDK.init(activity, new HdgInitListener(this, callback));
    }

    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener listener) { // do登录
        BeldelinUtil.logd(TAG, "login");
        HDSDK.Login(new HdgLoginListener(this, activity, listener));
    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener listener) { // 重新登录
        BeldelinUtil.logd(TAG, "relogin");
        // The logout listener is told before the account switch starts, and is skipped when none
        // is registered.
        if (beldelinProxy.logoutListener != null) {
            beldelinProxy.logoutListener.onLogout("reLogin");
        }
        HDSDK.ChangeAccount(new HdgChangeAccountListener(this, activity, listener));
    }

    @Override
    public void purchase(Activity activity, // 充值
                         String productId, // 产品编号
                         int amountFen, // 产品价格（分）
                         int xiangouNum,
                         String extraInfo, // 扩展信息
                         Beldelin.PurchaseDialogListener listener) { // 充值回调接口
        BeldelinUtil.logd(TAG, "purchase:" + productId + "," + amountFen + "," + xiangouNum + ","
                + extraInfo);
        // Order creation follows the parameter check; the progress dialog shown next is hidden by
        // HdgOrderListener when the order reply arrives.
        Beldelin.prepareSingleChannelPurchase(activity, extraInfo, listener); // 检测充值参数
        // 显示等待充值的提示框
        BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
        // 生成订单
        Beldelin.getOrder("hdg", new HdgOrderListener(this, activity, productId, amountFen,
                xiangouNum, listener));
    }

    /**
     * Reports role data to HDSDK from the bundle. Absent keys keep their defaults: the zone name
     * is "s" plus the server id, so server 7 gives "s7", and the level is "1". roleName is kept on
     * the stub for later orders.
     */
    public void submitRoleInfo(Activity activity, Bundle bundle) { // 提交角色信息
        String userId = Beldelin.getUserId(); // 用户ID
        String role_level = "1"; // 角色等级
        long ctime = 0; // 角色创建时间
        String zoneid = Beldelin.getServerId(); // 游戏区号(区域id)
        String zonename = "s" + zoneid; // 游戏分区名字
        // 输入角色扩展信息
        if (bundle.containsKey("zoneName")) {
            zonename = bundle.getString("zoneName");
        }
        if (bundle.containsKey("roleName")) {
            roleName = bundle.getString("roleName");
        }
        if (bundle.containsKey("roleLevel")) {
            role_level = bundle.getString("roleLevel");
        }
        if (bundle.containsKey("roleCTime")) {
            ctime = bundle.getLong("roleCTime");
        }
        String roleId = ""; // 角色ID
        if (bundle.containsKey("roleId")) {
            roleId = bundle.getString("roleId");
        }

        // Without submitType the call logs a hint and falls back to a login report; unknown types
        // also send a login report.
        if (!bundle.containsKey("submitType")) {
            BeldelinUtil.logd(TAG, "beldelin err：please set SUBMIT_TYPE"); // 请设置数据上报类型
            HDSDK.LoginReport(Beldelin.getUserId(), Beldelin.getServerId());
        } else {
            String submitType = bundle.getString("submitType");
            if ("upgrade".equals(submitType)) {
                // Both the upgrade and create-role reports pass the user id as the first two
                // arguments.
                HDSDK.UpGradeReport(userId, userId, role_level);
            } else if ("createRole".equals(submitType)) {
                HDSDK.CreateRoleReport(userId, userId, zonename, roleName);
            } else {
                HDSDK.LoginReport(Beldelin.getUserId(), Beldelin.getServerId());
            }
        }

        // Runs for every submit type. Long.parseLong throws NumberFormatException if roleLevel is
        // not a whole number, and ctime stays 0 when roleCTime is absent.
        HDSDK.SubmitData(roleId, roleName, Long.parseLong(role_level), ctime, zoneid, zonename);

    }

    @Override
    public void exit(Activity activity, Beldelin.ExitCallback callback) { // 退出
        BeldelinUtil.logd(TAG, "exit");
        // HdgExitListener chooses between the game's own exit dialog and a direct exit.
        HDSDK.Exit(new HdgExitListener(this, callback));
    }

    @Override
    public void onCreate(Application app) { // Application onCreate
        BeldelinUtil.logd(TAG, "onCreate");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd(TAG, "onStop");
        HDSDK.Stop();
    }

    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd(TAG, "onResume");
        HDSDK.Resume();
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd(TAG, "onPause");
        HDSDK.Pause();
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd(TAG, "onRestart");
        HDSDK.ReStart();
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd(TAG, "onDestroy");
        HDSDK.Destroy();
    }

    /**
     * Optional hooks, found by BeldelinProxy through reflection.
     */
    protected void onNewIntent(Activity activity, Intent intent) {
        BeldelinUtil.logd(TAG, "onNewIntent");
        HDSDK.NewInstance(intent);
    }

    protected void onStart(Activity activity) {
        BeldelinUtil.logd(TAG, "onStart");
        HDSDK.Start();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        BeldelinUtil.logd(TAG, "onActivityResult: requestCode=" + requestCode + ",resultCode="
                + resultCode + ",data=" + data);
        HDSDK.ActivityResult(requestCode, resultCode, data);

    }
}
