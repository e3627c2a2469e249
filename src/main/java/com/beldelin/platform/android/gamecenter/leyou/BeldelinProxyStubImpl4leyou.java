/*
 * Adapts the platform's proxy-stub interface to a login and pay SDK. init stores the shared proxy
 * and starts the SDK. doLogin registers forwarders for user-info and pay-state events and sends
 * the login result on. Purchases go to AGPayApi with an extra string held in payExtra between the
 * call and its result. The lifecycle hooks only log.
 */
package com.beldelin.platform.android.gamecenter.leyou;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.arkgames.loginsdk.AGLoginApi;
import com.arkgames.loginsdk.AGPayApi;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinUtil;

public class BeldelinProxyStubImpl4leyou implements BeldelinProxyStub {
	/**
	 * Set on each doLogin, so the login callback always goes to the most recent listener.
	 */
	private Beldelin.LoginListener loginListener;
	/**
	 * Set only in init; reLogin dereferences it, so init must run first.
	 */
	private BeldelinProxy proxy;

	// 乐游版本的支付额外参数字串
	String payExtra = "";

	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		proxy = BeldelinProxy.getInstance();

		BeldelinUtil.logd("KunlunProxyStubImpl4leyou", "init");
 		AGLoginApi.init(activity);

		// The device-token result is only logged. Init does not wait for it and reports success
		// right away.
		Beldelin.getDeviceToken(activity, new Beldelin.DialogListener() {
			@Override
			public void onComplete(int code, String msg) {
				BeldelinUtil.logd("KunlunProxyStubImpl4leyou", "reLogin_getDeviceToken:" + code + msg);
			}
		});

		callback.onComplete(0, "初始化成功");
			}

	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leyou", "login");
		loginListener = listener;

		// The user-info listener is looked up on every event, so one registered after login still
		// receives them, and events are dropped while it is null.
		AGLoginApi.setBeldelinLoginUserInfoListener(new AGLoginApi.BeldelinLoginUserInfoListener() {

			public void callBack (int code, String msg, String data){
			if (Beldelin.getUserInfoListener() != null){
				Beldelin.getUserInfoListener().callBack(code, msg, data);
			}
		}

			public void payStateCallBack ( int code, String orderId, String goodsID, String money, int payWay, String extraMessage){
			if (Beldelin.getUserInfoListener() != null) {
				Beldelin.getUserInfoListener().payStateCallBack(code, orderId, goodsID, money, payWay, extraMessage);
			}
		}
		});



		// Forwards through the field instead of the parameter, so a later doLogin redirects this
		// callback as well.
		AGLoginApi.login(activity, new Beldelin.LoginListener() {

			@Override
			public void onComplete(int code, String msg, BeldelinEntity entity) {
				loginListener.onComplete(code, msg, entity);
			}
		});
	}

	@Override
	public void reLogin(final Activity activity, Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leyou", "reLogin");

		// Clients are told of the logout, the session is ended and the device token refreshed, all
		// before logging in again.
		if (proxy.logoutListener != null)
			proxy.logoutListener.onLogout("user logout");

		Beldelin.logout(activity);

		Beldelin.getDeviceToken(activity, new Beldelin.DialogListener() {
			@Override
			public void onComplete(int code, String msg) {
				BeldelinUtil.logd("KunlunProxyStubImpl4leyou", "reLogin_getDeviceToken:" + code + msg);
			}
		});

		doLogin(activity, listener);
	}

	@Override
	public void purchase(final Activity activity, String skuId, int amount, int goodsInfo, String cpOrder, final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leyou", "purchase:"+skuId+","+amount+","+goodsInfo+","+cpOrder);

		// The platform purchase is prepared with the client's order id before the SDK payment
		// starts.
		Beldelin.prepareSingleChannelPurchase(activity, cpOrder, listener);

        // goodsInfo is only logged and is not passed to the SDK. The result comes back through
        // onPurchaseResult.
        AGPayApi.purchage(activity,amount,cpOrder,payExtra,skuId,(retCode, retMsg) -> onPurchaseResult(listener, retCode, retMsg));

	}

	private void onPurchaseResult(final Beldelin.PurchaseDialogListener listener, int retCode, String retMsg) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leyou", "onComplete retCode:" + retCode + " retMsg:" + retMsg);
		// The SDK's code and message go to the listener unchanged.
		listener.onComplete(retCode, retMsg);

		// Clearing after the result keeps one purchase's extra from carrying over to the next.
		payExtra = "";
	}

	@Override
	public void purchase(final Activity activity, final String coinNameByUser, String skuId, int amount, int goodsInfo, String cpOrder, final Beldelin.PurchaseDialogListener listener) {
		// The extra is stored in the field first, because the shorter purchase reads it from there
		// when calling the SDK.
		payExtra = coinNameByUser;
		purchase(activity, skuId, amount, goodsInfo, cpOrder, listener);
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback cb) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leyou", "exit");
		// Exit shows no dialog of its own and hands control straight back to the caller.
		cb.onNodialog();
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leyou", "onCreate");
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leyou", "onStop");
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leyou", "onResume");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leyou", "onPause");
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leyou", "onRestart");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leyou", "onDestroy");
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leyou", "onActivityResult: requestCode=" + requestCode + ",resultCode=" + resultCode + ",data=" + data);
	}
}
