/*
 * Connects Beldelin's channel calls to CHSdk. init passes an orientation code and two callback
 * objects. Login and account switching go through CHSdk with adapter objects, and
 * doThirdPartyLogin turns the channel's user id and token into a Beldelin login. Purchase gets a
 * Beldelin order under "caohua", and doPay pays it through CHSdk. Each doLogin sets isFirstLogin,
 * so the next submitRoleInfo reports entering the game, and later calls only update the level.
 */
package com.beldelin.platform.android.gamecenter.caohua;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.chsdk.api.CHSdk;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter between the Beldelin proxy and CHSdk; beldelinProxy is only set in init.
 */
public class BeldelinProxyStubImpl4caohua implements BeldelinProxyStub {

	/**
	 * True from doLogin until the next role submission.
	 */
	private boolean isFirstLogin;
	private boolean isInited = false;
	BeldelinProxy beldelinProxy;

	static void doPay(BeldelinProxyStubImpl4caohua stub, Activity activity, int amount, int quantity,
			String orderId, Beldelin.PurchaseDialogListener listener) {
		// The amount is converted from fen to yuan (600 becomes 6.0F), and the per-unit price uses
		// integer division (600 / 3 = 200). A quantity of 0 throws ArithmeticException. The extra
		// field is the order id, then "___", then the CHSdk app id.
		CHSdk.onlinePay(activity, orderId, amount / 100.0F, amount / quantity,
				stub.beldelinProxy.getMetaData().getString("Beldelin.caohua.currencyName"),
				orderId + "___" + CHSdk.getAppId(), new PayCallbackImpl(stub, listener));
	}

	static void doThirdPartyLogin(BeldelinProxyStubImpl4caohua stub, String username, String userId,
			String token, Activity activity, Beldelin.LoginListener listener) {
		// Each entry already holds its key and value, joined by a quote-colon-quote fragment,
		// before it goes to listToJson.
		List<String> list = new ArrayList<String>();
		list.add("appid\":\"" + stub.beldelinProxy.getMetaData().get("CH_AppID"));
		list.add("userid\":\"" + userId);
		list.add("token\":\"" + token);
		list.add("username\":\"" + username);
		// The debug flag comes from the proxy metadata key Beldelin.debugMode.
		Beldelin.thirdPartyLogin(activity, BeldelinUtil.listToJson(list), "caohua",
				stub.beldelinProxy.getMetaData().getBoolean("Beldelin.debugMode"),
				new RegistCallbackAdapter(stub, listener));
	}

	@Override
	public void init(Activity activity, Beldelin.initCallback listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", "init");
		beldelinProxy = BeldelinProxy.getInstance();
		// 2: landscape, 1: portrait
		int ori = (beldelinProxy.getMetaData().getBoolean("Beldelin.baidu.isLandScape")) ? 2 : 1;
		// init never calls listener.onComplete itself; the listener is handed to
		// SplashDismissCallback.
		CHSdk.init(activity, ori, new SplashDismissCallback(this, listener),
				new UpdateGameDismissListener(this));
	}

	@Override
	public void doLogin(Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", "login");
		// Set before the login call, so the first role submission after this login goes to
		// enterGame.
		isFirstLogin = true;
		CHSdk.login(activity, new LoginCallbackAdapter(this, activity,
				listener), true);

	}

	public void submitRoleInfo(Activity activity, Bundle roleInfo) {
		String serverId = Beldelin.getServerId();
		// The area label is the server id with an "s" prefix, for example "s12" for server "12".
		String area = "s" + serverId;
		String playerId = roleInfo.getString("roleId");
		int level = 0;
		// The level stays 0 when roleLevel is missing or empty. A non-numeric value makes parseInt
		// throw NumberFormatException.
		if (roleInfo.containsKey("roleLevel")
				&& !TextUtils.isEmpty(roleInfo.getString("roleLevel"))) {
			level = Integer.parseInt(roleInfo.getString("roleLevel"));
		}
		String roleName = roleInfo.getString("roleName");
		// Only the first submission after a login enters the game. Every later one just reports
		// the name and level.
		if (isFirstLogin) {
			isFirstLogin = false;
			CHSdk.enterGame(serverId, area, playerId, roleName, level,
					new EnterGameLogger(this));
		} else {
			CHSdk.updateLevel(roleName, level, new UpdateRoleLogger(this));
		}
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", "reLogin");
		// The account switch runs inside CHSdk, and the adapter gets the activity and the caller's
		// listener.
		CHSdk.switchAccount(activity, new SwitchAccountCallbackImpl(this,
				activity, listener));
	}


	@Override
	public void purchase(final Activity activity, final String productName,
			final int amountFen, final int quantity, final String extra,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", "purchase:" + productName + ","
				+ amountFen + "," + quantity + "," + extra);
		Beldelin.prepareSingleChannelPurchase(activity, extra, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		Beldelin.getOrder("caohua", new OrderCallbackImpl(this, activity,
				productName, amountFen, quantity, listener));
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", "exit");
		// The back action goes to CHSdk, and the caller's exit listener is wrapped in
		// ExitCallbackAdapter.
		CHSdk.handleBackAction(activity, new ExitCallbackAdapter(this,
				listener));
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", "onCreate");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", "onStop");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", "onResume");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", "onRestart");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", "onDestroy");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua",
				"onActivityResult: requestCode=" + requestCode + ",resultCode="
						+ resultCode + ",data=" + data);
	}

}
