/*
 * Connects Beldelin proxy calls to JugameSDK, and keeps the state that the Ju listener classes
 * read through this instance: the login listener, the activity, the role id and the relogin flag.
 * init chooses portrait or landscape and the cp and game ids from the manifest metadata before
 * starting the SDK. purchase asks the Beldelin server for an order through JuOrderListener. doPay
 * turns an amount in fen into yuan and pays with the role id stored by submitRoleInfo and the
 * current server id. reLogin sets isRelogin before logging out, and clearRelogin resets it.
 */
package com.beldelin.platform.android.gamecenter.jugame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import cn.jugame.sdk.JugameSDK;
import cn.jugame.sdk.SDKOrientation;
import cn.jugame.sdk.entity.GameParams;
import cn.jugame.sdk.entity.PayParams;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.text.DecimalFormat;

/**
 * Adapter from the Beldelin proxy to JugameSDK; screen orientation and cp/game ids come from the
 * manifest metadata.
 */
public class BeldelinProxyStubImpl4jugame implements BeldelinProxyStub {

	BeldelinProxy proxy;
	/**
	 * True from reLogin until clearRelogin runs, so listeners can tell a relogin from a first
	 * login.
	 */
	boolean isRelogin = false;
	/**
	 * Held from doLogin so that later SDK callbacks can reach the caller.
	 */
	Beldelin.LoginListener loginListener;
	Beldelin.initCallback initCallback;
	Activity activity;
	/**
	 * Null until submitRoleInfo runs; doPay sends it as the role id.
	 */
	String roleId;
	@Override
	public void init(final Activity activity, Beldelin.initCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ju", "init");
		proxy = BeldelinProxy.getInstance();
		this.initCallback = callback;
		
		// Bundle.getBoolean gives false for a missing key, so the orientation defaults to
		// portrait.
		boolean isLandScape = proxy.getMetaData().getBoolean("Beldelin.ju.isLandScape");
		
		// Bundle.getInt gives 0 for a missing key; both ids are stored in fields declared below
		// init.
		cpId = proxy.getMetaData().getInt("Beldelin.ju.cpid");
		gameId = proxy.getMetaData().getInt("Beldelin.ju.gameid");
		SDKOrientation orientationParams = SDKOrientation.PORTRAIT;
		if(isLandScape)
		{
			orientationParams =SDKOrientation.LANDSCAPE;
		}
		GameParams gameParams = new GameParams();
		gameParams.setCpId(cpId);
		gameParams.setGameId(gameId);
		try{
			// Any exception thrown by initSDK is reported to the callback as code -1, so init
			// itself does not throw.
			JugameSDK.getInstance().initSDK(activity,false, orientationParams, gameParams, new JuInitListener(this, callback, activity));
	    }
	    catch (Exception e)
		{
	    	callback.onComplete(-1, "error");
	    	BeldelinUtil.logd("KunlunProxyStubImpl4ju", "error:"+e.getMessage());
		}
	}
	int gameId;
	
	private int cpId;
	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ju", "login");
		this.activity = activity;
		this.loginListener = callback;
		// The progress dialog is shown before the SDK login starts.
		BeldelinToastUtil.showProgressDialog(this.activity, "", "加载中……");
		JugameSDK.getInstance().login(activity, new JuLoginListener(this, callback));
	}

	public void submitRoleInfo(Activity activity, Bundle bundle) {
		// Each call overwrites the stored role id; a bundle without roleId sets it to null.
		roleId = bundle.getString("roleId");
	}
	@Override
	public void purchase(final Activity activity, String order, final int amount, final int productId, String productCode,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ju", "purchase:" + order + ","+ amount + "," + productId + "," + productCode);
		Beldelin.prepareSingleChannelPurchase(activity, productCode, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// JuOrderListener receives the caller's order, the amount and the listener.
		Beldelin.getOrder("jugame", new JuOrderListener(this, activity, order, amount, listener));
	}

	// Builds the SDK payment parameters (amount in yuan) and starts the payment.
	static void doPay(BeldelinProxyStubImpl4jugame impl, Activity activity, String ext, String payInfo, int amount,
			Beldelin.PurchaseDialogListener listener) {
		DecimalFormat format = new DecimalFormat("######0.00");
		PayParams payParams = new PayParams();
		// The amount in fen becomes yuan with two decimals, e.g. 650 gives 6.5, formatted as
		// "6.50" and parsed back to 6.5.
		payParams.setAmount(Double.parseDouble(format.format(amount / 100.0)));
		payParams.setPayInfo(payInfo);
		payParams.setRoleId(impl.roleId);
		// A server id that is not numeric throws here, before the try, so that exception reaches
		// the caller instead of the listener.
		payParams.setServerId(Integer.parseInt(Beldelin.getServerId()));
		payParams.setExt(ext);
		// An exception from the SDK pay call is reported to the listener as code -1.
		try {
			JugameSDK.getInstance().pay(activity, payParams, new JuPayListener(impl, listener, activity, ext));
		} catch (Exception e) {
			BeldelinUtil.logd("KunlunProxyStubImpl4ju", "支付异常:" + e.getMessage());
			listener.onComplete(-1, "异常");
		}
	}

	// Clears the relogin flag and returns its new value.
	static boolean clearRelogin(BeldelinProxyStubImpl4jugame impl) {
		impl.isRelogin = false;
		// The result is always false.
		return false;
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener callback) {
		isRelogin = true;
		BeldelinUtil.logd("KunlunProxyStubImpl4ju", "relogin");
		// The callback argument is not stored here; the logout listener gets only this instance
		// and the activity.
		JugameSDK.getInstance().logout(activity, new JuReloginLogoutListener(this, activity));
	}
	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		// With a null callback nothing happens; otherwise the caller is told there is no exit
		// dialog, and the SDK is not asked.
		if (callback!=null) {
			BeldelinUtil.logd("KunlunProxyStubImpl4ju", "exit");
			callback.onNodialog();
		}
		
	}
	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ju", "onResume");
		JugameSDK.getInstance().onResume();
	}
	@Override
	public void onPause(Activity activity) {
		JugameSDK.getInstance().onPause();
		BeldelinUtil.logd("KunlunProxyStubImpl4ju", "onPause");
	}
	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ju", "onRestart");
	}
	@Override
	public void onDestroy(final Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ju", "onDestroy");
		// The SDK session is logged out when the activity is destroyed.
		JugameSDK.getInstance().logout(activity, new JuDestroyLogoutListener(this, activity));
	}
	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ju", "onActivityResult: requestCode="+requestCode+",resultCode="+resultCode+",data="+data);
	}
	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ju", "onStop");
	}
	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4ju", "onCreate");
	}
	
}
