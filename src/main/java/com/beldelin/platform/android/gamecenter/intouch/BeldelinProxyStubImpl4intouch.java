/*
 * Connects the Beldelin proxy's lifecycle, login, purchase and exit calls to the Commplatform SDK,
 * handing this instance to listener objects that receive the SDK's answers. init reads the app id
 * and key from the proxy metadata, starts the SDK and sends the SKU query at once, so the SKU list
 * may still be null when a purchase arrives. purchase records the item extension and asks the
 * Beldelin server for an order through CreateOrderListener. doPay takes the instance explicitly
 * and builds the SDK Payment from the cached SKU list, the order id and metadata read through
 * proxy, so init must have run before it.
 */
package com.beldelin.platform.android.gamecenter.intouch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.sdk.commplatform.Commplatform;
import com.sdk.commplatform.entry.AppInfo;
import com.sdk.commplatform.entry.Payment;
import com.sdk.commplatform.entry.SkuDetail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Adapter that connects the Beldelin proxy calls to the Commplatform SDK; SDK callbacks are handled
 * by the Intouch listener classes, which receive this instance.
 */
@SuppressLint("HandlerLeak")
public class BeldelinProxyStubImpl4intouch implements BeldelinProxyStub {

	private Activity activity;
	/**
	 * Set in init; doPay reads the product id metadata through it.
	 */
	BeldelinProxy proxy;
	/**
	 * Filled by SkuListListener after init; stays null until the SKU query answers, and doPay
	 * reads it to price the payment.
	 */
	List<SkuDetail> skuDetails;
	@Override
	public void init(Activity activity, Beldelin.initCallback initcallback) {
		// proxy is assigned before the metadata reads below, which go through it.
		proxy = BeldelinProxy.getInstance();
		this.activity = activity;
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "init");
		String appId = proxy.getMetaData().getString("Beldelin.intouch.appId");
		String appKey = proxy.getMetaData().getString("Beldelin.intouch.appKey");
		AppInfo app = new AppInfo();
	    app.setAppId(appId);
	    app.setAppKey(appKey);
	    app.setCtx(activity);
	    // InitResultListener gets this instance and the caller's callback, so the init result
	    // reaches the caller only through that listener.
	    Commplatform.getInstance().Init(0, app, new InitResultListener(this, initcallback));
	    // The SKU query is sent straight after Init, without waiting for the init result.
	    Commplatform.getInstance().getSkuDetails(activity, new SkuListListener(this));
	}


	@Override
	public void doLogin(Activity activity, final Beldelin.LoginListener callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "login");
		Bundle bundle = new Bundle();
		bundle.putString("nonce", "");
		Commplatform.getInstance().LoginEx(activity, bundle, new LoginBundleListener(this, activity, callback));
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "LoginEx complete");
	}

	
	@Override
	public void purchase(final Activity activity, final String order, final int amount, final int productId, final String productCode,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "purchase:" + order + ","+ amount + "," + productId + "," + productCode);
		// The product code and listener are registered before the order is requested.
		Beldelin.prepareSingleChannelPurchase(activity, productCode, listener);
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		List<String>list= new ArrayList<String>();
		// The extension entry carries the raw amount, not the product id; for example, amount 600
		// gives the text itemId":"600.
		list.add("itemId\":\""+amount);
		Beldelin.setPayOrderExt(list);
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "argument:"+list.toString());
		// CreateOrderListener receives the amount and the caller's listener, but not the product
		// id or product code.
		Beldelin.getOrder("intouch", new CreateOrderListener(this, activity, amount, listener));
	}

	// Looks up the SKU for the product id and starts the SDK payment for the order.
	static void doPay(BeldelinProxyStubImpl4intouch impl, Activity activity, int productId, String orderId,
			Beldelin.PurchaseDialogListener listener) {
		Payment payment = new Payment();
		// While the SKU list is still null, the payment goes ahead without subject, description or
		// amount; only the trade number, product id, note and notify URL are set.
		if (impl.skuDetails != null) {
			SkuDetail detail = null;
			Iterator<SkuDetail> iterator = impl.skuDetails.iterator();
			while (iterator.hasNext()) {
				SkuDetail sku = iterator.next();
				BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "skuDetail productId:" + sku.productId);
				// SKU ids are strings, so the product id is compared as its decimal text, e.g.
				// 1001 matches "1001"; the first match ends the search.
				if (sku.productId.equals(String.valueOf(productId))) {
					detail = sku;
					break;
				}
			}
			if (detail == null) {
				BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "商品ID有误");
				// When the product id matches no SKU, no payment is started and the listener is
				// told so.
				listener.onComplete(-2, "商品ID有误");
				return;
			}
			payment.setSubject(detail.title);
			payment.setDesc(detail.description);
			payment.setAmount(detail.price_amount);
		}
		payment.setTradeNo(orderId);
		payment.setProductId(String.valueOf(productId));
		// Note has the form <Beldelin.productId>___<productId>, e.g. 12 and 1001 give "12___1001".
		payment.setNote(impl.proxy.getMetaData().getInt("Beldelin.productId") + "___" + productId);
		payment.setNotifyURL(Beldelin.getPayInterfaceUrl("intouch/payinterface.php"));
		// PayResultListener gets the order id and the caller's listener, so the payment result is
		// reported per order.
		Commplatform.getInstance().UniPayExt(payment, activity, new PayResultListener(impl, orderId, listener));
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "relogin");
		// Logout is followed at once by a new login, without waiting for any logout result.
		Commplatform.getInstance().Logout(0, activity);
		doLogin(activity, callback);

	}

	/**
	 * Role info is only logged and is not passed to the SDK.
	 */
	public void submitRoleInfo(Activity activity, Bundle bundle) {
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "submitRoleInfo:"+bundle.toString());
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "exit");
		// The resume branch gets a listener that does nothing; only ExitResultListener forwards
		// the outcome to the caller's exit callback.
		Commplatform.getInstance().gameResumeOrExit(activity, new NoopCallbackListener(this), new ExitResultListener(this, callback));
		
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "onResume");
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "onPause");

	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "onRestart");
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "onDestroy");
		// The SDK is torn down whenever the host activity is destroyed.
		Commplatform.getInstance().destroy();
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "onActivityResult: requestCode="+requestCode+",resultCode="+resultCode+",data="+data);
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "onStop");
	}

	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "onCreate");
		// The SDK receives the application before any activity exists; the second argument is
		// passed as null.
		Commplatform.getInstance().onCreate(application, null);
	}
	
}
