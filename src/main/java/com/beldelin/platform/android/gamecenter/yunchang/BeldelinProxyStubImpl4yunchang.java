/*
 * Adapts the Beldelin platform interface to SuperSDK for one channel. init reads the app
 * credentials from manifest metadata and starts SuperSDK with an init listener and an event
 * listener, both of which hold this instance. doLogin, reLogin and exit hand their work to
 * SuperSDK. purchase asks Beldelin for an order through a listener that also carries this
 * instance, while pay and submitOrderData send order details to SuperSDK. roleInfo is shared
 * state: submitRoleInfo replaces it, and pay, submitOrderData and reLogin read role fields from
 * it, using defaults when keys are absent. Lifecycle callbacks are forwarded to SuperSDKWrapper.
 */
package com.beldelin.platform.android.gamecenter.yunchang;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.hutong.libsupersdk.SuperSDK;
import com.hutong.libsupersdk.SuperSDKWrapper;
import com.hutong.libsupersdk.isdk.ISDKListener;
import com.hutong.libsupersdk.model.SSDKPayInfo;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.widget.BeldelinDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeldelinProxyStubImpl4yunchang implements BeldelinProxyStub {
    /**
     * Package-private fields are reachable from the listener classes, and each of those listeners
     * is built with this instance.
     */
    BeldelinProxy proxy;
    public Activity mActivity;
    String appId = "";
    private String appSecret = "", privateKey = "";
    Beldelin.LoginListener loginListener = null;
    Beldelin.PurchaseDialogListener purchaseListener = null;
    Beldelin.ExitCallback exitCallback = null;
    /**
     * pay sends uid as the SuperSDK uid; within this class only its initializer assigns it.
     */
    String uid = "", sessionToken = "",orderToken="";
    /**
     * Starts empty, so every role lookup falls back to its default until submitRoleInfo supplies a
     * bundle.
     */
    Bundle roleInfo= new Bundle();
	Beldelin.initCallback initCallback = null;

    // Builds the SuperSDK pay request for an order created on the Beldelin side
    void pay(String productName, int amount, String orderId) {
        SSDKPayInfo info = new SSDKPayInfo();
        // The order id goes out both as app data and as the CP order id, so the notice callback
        // can match the payment to the Beldelin order.
        info.setAppData(orderId);
        info.setUid(uid);
        info.setGameUid(Beldelin.getUserId());
        info.setServerId(Beldelin.getServerId());
        String uname = Beldelin.getUname();
        // Each role field uses the last bundle from submitRoleInfo when that bundle has the key;
        // otherwise name and id fall back to the Beldelin account, and grade and balance fall back
        // to "0".
        info.setRoleName(roleInfo.containsKey("roleName") ? roleInfo.getString("roleName") : uname);
        String userId = Beldelin.getUserId();
        info.setRoleId(roleInfo.containsKey("roleId") ? roleInfo.getString("roleId") : userId);
        info.setRoleGrade(roleInfo.containsKey("roleLevel") ? roleInfo.getString("roleLevel") : "0");
        info.setRoleBalance(roleInfo.containsKey("roleBalance") ? roleInfo.getString("roleBalance") : "0");
        info.setCurrency("CNY");
        info.setNoticeUrl(Beldelin.getPayInterfaceUrl("yunchang/payinterface.php"));
        info.setCpOrderId(orderId);
        info.setProductName(productName);
        info.setProductCount("1");
        // The amount is sent as a plain decimal string, so 6 becomes "6"; the product id comes
        // from the static BeldelinProxy.goodsID, not from a parameter.
        info.setOrderAmount(String.valueOf(amount));
        info.setProductId(BeldelinProxy.goodsID);
        SuperSDK.pay(info);
    }

    // Reports order data to SuperSDK; payStep 0 means the order was just created
    void submitOrderData(String orderId, int amount, String productName, String productId, int payStep) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", orderId);
        map.put("orderAmount", String.valueOf(amount));
        map.put("currency", "CNY");
        map.put("productName", productName);
        map.put("productId", productId);
        map.put("virtualProductCount", "1");
        map.put("roleLevel", roleInfo.containsKey("roleLevel") ? roleInfo.getString("roleLevel") : "0");
        String defaultRoleId = "" + Beldelin.getUserId();
        map.put("roleId", roleInfo.containsKey("roleId") ? roleInfo.getString("roleId") : defaultRoleId);
        map.put("zoneId", Beldelin.getServerId());
        map.put("virtualCurrencyAmount", String.valueOf(amount));
        // Any other step value, such as 1, is tagged Pay.
        if (payStep == 0) {
            map.put("ext", "CreateOrder");
        } else {
            map.put("ext", "Pay");
        }
        SuperSDK.call("submitData", map);
    }

    // Logs in to Beldelin with the SuperSDK login result
    void beldelinLogin(String token, String superSdkUid, String sdkUid) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yunchang", "Beldelin login");
        List<String> list = new ArrayList<String>();
        // Each entry is a key and a value already joined by the quote-colon-quote separator
        // expected by listToJson; values are inserted exactly as given.
        list.add("app_id\":\"" + appId);
        list.add("supersdk_token\":\"" + token);
        list.add("supersdk_uid\":\"" + superSdkUid);
        list.add("sdk_uid\":\"" + sdkUid);
        String loginData = BeldelinUtil.listToJson(list);
        // The listener keeps the SuperSDK uid alongside this instance for use once the Beldelin
        // login answers.
        Beldelin.thirdPartyLogin(mActivity, loginData, "yunchang", Beldelin.isDebug(), new ThirdPartyLoginListener(this, superSdkUid));
    }

    @Override
    public void init(final Activity activity, final Beldelin.initCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yunchang", "init");
        proxy = BeldelinProxy.getInstance();
        mActivity = activity;
        initCallback = callback;

        //获取appId
        appId = BeldelinUtil.getMetadata(mActivity, "Beldelin.yunchang.appid");
        BeldelinUtil.logd("KunlunProxyStubImpl4yunchang", "appId:" + appId);
		appSecret = BeldelinUtil.getMetadata(mActivity, "Beldelin.yunchang.appSecret");
        privateKey = BeldelinUtil.getMetadata(mActivity, "Beldelin.yunchang.privateKey");

        // Both listeners are field initializers, so they already exist when init runs even though
        // they are declared below it.
        SuperSDK.init(appId,appSecret,privateKey,sdkInitListener, sdkEventListener);
        // init adopts the proxy's login listener; doLogin later replaces it with the listener it
        // is given.
        loginListener = proxy.loginListener;
    }

    ISDKListener sdkInitListener = new SdkInitListener(this);

    @Override
    public void doLogin(Activity activity, final Beldelin.LoginListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yunchang", "login");
        // Refreshing mActivity matters because beldelinLogin hands this field to
        // Beldelin.thirdPartyLogin.
        mActivity = activity;
    	loginListener = listener;
        SuperSDK.login("");
    }
    
    ISDKListener sdkEventListener = new SdkEventListener(this);

	int priceYuan = 0;
	String productId = "";
	String extraData = "";
	@Override
	public void purchase(Activity activity, final String productId, final int priceFen, final int count, String extraData, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yunchang", "purchase");
		this.purchaseListener = listener;
		Beldelin.prepareSingleChannelPurchase(activity, extraData, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// Integer division drops fractional yuan: 650 fen gives 6, and any price under 100 fen
		// gives 0.
		this.priceYuan = priceFen / 100;
		this.productId = productId;
		// The pay order extension list is reset to empty before the order request, so no earlier
		// extras are sent with it.
		Beldelin.setPayOrderExt(new ArrayList<String>());
		// GetOrderListener receives this instance along with the product id and the caller's
		// listener.
		Beldelin.getOrder("yunchang", new GetOrderListener(this, productId, listener));
	}

    @Override
    public void purchase(Activity activity, String goodsName, String productId,
                         int payAmount, int unit, String extData,
                         Beldelin.PurchaseDialogListener purchaseListener) {
        // goodsName is dropped and payAmount is passed on as a fen price, so this overload behaves
        // the same as the main purchase.
        purchase(activity, productId, payAmount, unit, extData, purchaseListener);
    }

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yunchang", "reLogin");
		this.loginListener = loginListener;
		// logout is tried first; switchAccount is used only when the channel lacks logout.
		if (SuperSDK.isSupported("logout")) {
			SuperSDK.call("logout");
		}
		else if (SuperSDK.isSupported("switchAccount")) {
			SuperSDK.call("switchAccount");
		}
		else {
			//不支持logout和switchAccount的渠道，本地触发登出
			if(proxy.logoutListener != null){
				proxy.logoutListener.onLogout("success");
			}
			// Channels that support neither call end the session locally. The shared roleInfo is
			// retagged as logout and stays tagged that way for later submits until a new bundle
			// arrives. Passing the same bundle to submitRoleInfo leaves this.roleInfo pointing at
			// it.
			roleInfo.remove("submitType");
			roleInfo.putString("submitType", "logout");
			submitRoleInfo(mActivity,roleInfo);
		}
	}

    @Override
    public void exit(final Activity activity, Beldelin.ExitCallback exitCallback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yunchang", "exit");
        this.exitCallback = exitCallback;
        if (SuperSDK.isSupported("exit")) {
            // When SuperSDK has its own exit dialog, the exit call alone is enough. Otherwise a
            // local confirm dialog is shown; its cancel button has no listener and its confirm
            // button goes to ExitDialogListener.
            if (SuperSDK.hasExitDialog()) {
                SuperSDK.call("exit");
            } else {
                BeldelinDialog dialog = new BeldelinDialog(activity);
                dialog.setTitle("您确定要退出游戏吗？");
                dialog.setNegativeButton("取消", null);
                dialog.setPositiveButton("确定", new ExitDialogListener(this));
                dialog.show();
            }
        } else {
            // Without SDK exit support, onNodialog leaves the exit prompt to the game.
            exitCallback.onNodialog();
        }
    }

    @Override
    public void onCreate(Application application) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yunchang", "onCreate");
    }

    @Override
    public void onStop(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yunchang", "onStop");
        SuperSDKWrapper.onStop();
    }


    @Override
    public void onResume(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yunchang", "onResume");
        SuperSDKWrapper.onResume();
    }

    @Override
    public void onPause(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yunchang", "onPause");
        SuperSDKWrapper.onPause();
    }

    @Override
    public void onRestart(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yunchang", "onRestart");
        SuperSDKWrapper.onRestart();
    }

    @Override
    public void onDestroy(Activity activity) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yunchang", "onDestroy");
        SuperSDKWrapper.onDestroy();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode,
                                 int resultCode, Intent data) {
        BeldelinUtil.logd("KunlunProxyStubImpl4yunchang", "onActivityResult");
        SuperSDKWrapper.onActivityResult(requestCode, resultCode, data);
    }


	public void submitRoleInfo(final Activity activity, final Bundle roleInfo) {
		// Stored for pay and submitOrderData, which later read roleId, roleName, roleLevel and
		// roleBalance from it.
		this.roleInfo = roleInfo;
		Map<String, Object> param = new HashMap<String, Object>();

		param.put("roleId", roleInfo.containsKey("roleId") ? roleInfo.getString("roleId") : "");
		param.put("roleName", roleInfo.containsKey("roleName") ? roleInfo.getString("roleName") : "无");
		// A non-empty level is parsed and turned back into text, so "12" gives "12"; a missing or
		// empty level gives "0".
		param.put("roleLevel", String.valueOf(roleInfo.containsKey("roleLevel")
				&& !TextUtils.isEmpty(roleInfo.getString("roleLevel")) ?
				BeldelinUtil.parseInt(roleInfo.getString("roleLevel")) : 0));
		param.put("roleBalance", roleInfo.containsKey("roleBalance") ? roleInfo.getString("roleBalance") : "0");
		param.put("roleVip", roleInfo.containsKey("vipLevel") ? roleInfo.getString("vipLevel") : "0");
		param.put("zoneId", Beldelin.getServerId());
		// The fallback zone name puts "s" before the server id, so server 3 gives "s3".
		String defaultZoneName = "s" + Beldelin.getServerId();
		param.put("zoneName", roleInfo.containsKey("zoneName") ? roleInfo.getString("zoneName") : defaultZoneName);
		param.put("userGender", "2");
		param.put("userAge", "-1");

		if (roleInfo.containsKey("roleCTime")) {
			param.put("role_create_time", roleInfo.getString("roleCTime"));
		}

		if (roleInfo.containsKey("roleUptime")) {
			param.put("role_level_up_time", roleInfo.getString("roleUptime"));
		}

		// Without submitType only a log line is written and the data goes out with no ext; any
		// unrecognised type is sent as login.
		if (!roleInfo.containsKey("submitType")) {
			BeldelinUtil.logd("KunlunProxyStubImpl4yunchang", "beldelin err：please set SUBMIT_TYPE");
		} else if ("createRole".equals(roleInfo.getString("submitType"))) {
			param.put("ext", "CreateRole");
		} else if ("upgrade".equals(roleInfo.getString("submitType"))) {
			param.put("ext", "LevelUp");
		} else if ("logout".equals(roleInfo.getString("submitType"))) {
			param.put("ext", "Logout");
		} else if ("exit".equals(roleInfo.getString("submitType"))) {
			param.put("ext", "Exit");
		} else if ("userCode".equals(roleInfo.getString("submitType"))) {
			param.put("ext", "extend");
			param.put("type","GIFT_CODE");
			// Gift code submissions also carry codeId as giftId.
			param.put("giftId",roleInfo.getString("codeId"));
		} else {
			param.put("ext", "login");
		}
		SuperSDK.call("submitData", param);
	}
}
