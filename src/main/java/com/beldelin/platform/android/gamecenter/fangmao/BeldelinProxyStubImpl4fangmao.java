/*
 * Connects Beldelin's channel calls to GZCubeCat. init registers an app key taken from metadata
 * and completes at once. Login and relogin open GZCubeCat views whose callbacks receive this stub.
 * doThirdPartyLogin turns a channel token into a Beldelin login, using the package name as the app
 * id. Purchase gets an order under "fangmao" and passes it to FangmaoOrderCallback. gameActivity,
 * stored by init, is the activity doThirdPartyLogin uses, so init must run before any login
 * completes.
 */
package com.beldelin.platform.android.gamecenter.fangmao;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.zecek.gzcubecatlib.GZCubeCat;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter between the Beldelin proxy and GZCubeCat; it keeps the activity from init for use in later
 * callbacks.
 */
public class BeldelinProxyStubImpl4fangmao implements BeldelinProxyStub{

	/**
	 * The activity from the latest init call. doThirdPartyLogin uses it for the package name and
	 * as the login context.
	 */
	Activity gameActivity;
	BeldelinProxy beldelinProxy;

	static void doThirdPartyLogin(BeldelinProxyStubImpl4fangmao stub, String token, Beldelin.LoginListener listener) {
		List<String> list = new ArrayList<String>();
		// The game's package name is sent as the app id, not a configured value.
		list.add("appId\":\"" + stub.gameActivity.getPackageName());
		list.add("token\":\"" + token);
		String loginData = BeldelinUtil.listToJson(list);
		// The debug flag comes from Beldelin.isDebug, not from the proxy metadata.
		Beldelin.thirdPartyLogin(stub.gameActivity, loginData, "fangmao", Beldelin.isDebug(),
				new FangmaoRegistCallback(stub, listener));
	}

	public void onNewIntent(Activity activity, Intent intent) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fangmao", "onNewIntent");
	}
	
	@Override
	public void init(Activity activity, Beldelin.initCallback listener) {
		beldelinProxy = BeldelinProxy.getInstance();
		gameActivity = activity;
		BeldelinUtil.logd("KunlunProxyStubImpl4fangmao", "init");
		// String.valueOf accepts a non-string entry such as a number, and turns a null into the
		// text "null".
		String appKey = String.valueOf(beldelinProxy.getMetaData().get("Beldelin.wxAppId"));
		GZCubeCat.sharedInstance().registerApp(activity, appKey);
		listener.onComplete(0, "init finish");
	}

	@Override
	public void doLogin(Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fangmao", "login");
		GZCubeCat.sharedInstance().openLoginView(new FangmaoLoginViewCallback(this,listener));
	}

	/**
	 * Role info is only logged; nothing is sent to GZCubeCat.
	 */
	public void submitRoleInfo(Activity activity, Bundle roleInfo) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fangmao", "submitRoleInfo");
	}
	
	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fangmao", "relogin");
		// Relogin opens the GZCubeCat user center, and its callback gets the activity and the
		// caller's listener.
		GZCubeCat.sharedInstance().openUserCenterView(new FangmaoUserCenterCallback(this, activity ,listener));
	}

	@Override
	public void purchase(final Activity activity, final String productName,
			final int amountFen, final int quantity, final String extra,
			final  Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fangmao", "purchase:" + productName + "," + amountFen + ","
				+ quantity + "," + extra);
		Beldelin.prepareSingleChannelPurchase(activity, extra, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		
		// The quantity is not passed on; the callback gets only the activity, the amount, the name
		// and the listener.
		Beldelin.getOrder("fangmao",new FangmaoOrderCallback(this, activity, amountFen, productName,listener));
	}
	
	@Override
	public void exit(Activity activity, final Beldelin.ExitCallback listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fangmao", "exit");
		// No GZCubeCat call is made; the caller is answered only through onNodialog.
		listener.onNodialog();
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fangmao", "onCreate");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fangmao", "onStop");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fangmao", "onResume");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fangmao", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fangmao", "onRestart");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fangmao", "onDestroy");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4fangmao",
				"onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}

}
