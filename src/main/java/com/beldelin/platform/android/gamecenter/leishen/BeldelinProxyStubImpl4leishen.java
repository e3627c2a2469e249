/*
 * Connects Beldelin proxy calls to RSDKPlatform and keeps the role data that analytics and payment
 * need. init reads the app key, app secret and private key from the metadata, and keeps the app
 * key for each payment's private data. submitRoleInfo stores role fields and builds a fresh
 * analyticsInfo, which doPay later fills with order data, so submitRoleInfo must run before any
 * payment. purchase asks the Beldelin server for an order through LeishenOrderListener. doPay
 * turns the amount in fen into the price, product id and coin count that the SDK needs.
 */
package com.beldelin.platform.android.gamecenter.leishen;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinUtil;
import com.rsdk.framework.controller.impl.RSDKPlatform;
import com.rsdk.framework.controller.info.AnalyticsInfo;
import com.rsdk.framework.controller.info.ProductInfo;

import java.math.BigDecimal;

/**
 * Adapter from the Beldelin proxy to RSDKPlatform; role fields stored here feed the analytics and
 * payment info.
 */
public class BeldelinProxyStubImpl4leishen implements BeldelinProxyStub {
	
	/**
	 * Set in init; doLogin and exit use it, while the other methods call
	 * RSDKPlatform.getInstance() directly.
	 */
	private RSDKPlatform platform;
	private Beldelin.LoginListener loginListener;
	boolean debugMode = false;
	/**
	 * Joined to the order id in each payment's private data.
	 */
	String appKey;
	BeldelinProxy proxy;
	/**
	 * Created only by submitRoleInfo; doPay writes order fields into it.
	 */
	AnalyticsInfo analyticsInfo;
    /**
     * The role fields start as empty strings and keep their last value when a later bundle lacks
     * the key.
     */
    String gameUserId = "";
    String roleLevel = "";
    String roleName = "";
    String vipLevel = "";
    /**
     * Sent as the platform user id in every analytics info built here.
     */
    String platformUserId = ""; 
	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		this.proxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4leishen", "init");
		debugMode = proxy.getMetaData().getBoolean("Beldelin.debugMode");
		platform = RSDKPlatform.getInstance();
		appKey = proxy.getMetaData().getString("Beldelin.leishen.appKey");
        String appSecret = proxy.getMetaData().getString("Beldelin.leishen.appSecret");
        String privateKey = proxy.getMetaData().getString("Beldelin.leishen.privateKey");
        platform.init(activity, appKey,appSecret, privateKey, new LeishenInitListener(this,callback));
	}

	@Override
	public void doLogin(final Activity activity, final Beldelin.LoginListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leishen", "login");
		// The listener is stored and is also handed to LeishenLoginListener.
		loginListener = listener;
		this.platform.login("", new LeishenLoginListener(this,activity,listener));
	}
	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leishen", "logout");
		// Account switching is left to the SDK; the callback is not used here.
		RSDKPlatform.getInstance().accountSwitch();
	}

	public void submitRoleInfo(Activity activity, Bundle bundle) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leishen", "submitRoleInfo");
		if(bundle.containsKey("roleId")){
			gameUserId = bundle.getString("roleId");
		}
		if(bundle.containsKey("roleName")){
			roleName = bundle.getString("roleName");
		}
		if(bundle.containsKey("roleLevel")){
			roleLevel = bundle.getString("roleLevel");
		}
		if(bundle.containsKey("vipLevel")){
			vipLevel = bundle.getString("vipLevel");
		}
		// roleCTime is read as a long and sent as its decimal text, e.g. 12345 gives "12345"; it
		// stays empty when absent.
		String registTimestamp = "";
		if(bundle.containsKey("roleCTime")){
			registTimestamp = String.valueOf(bundle.getLong("roleCTime"));
		}
		// Each call replaces the earlier analytics info, including any order fields that doPay had
		// set.
		analyticsInfo = new AnalyticsInfo();
		analyticsInfo.setPlatformUserID(platformUserId);
		analyticsInfo.setGameUserID(gameUserId);
		analyticsInfo.setGameUserName(roleName);
		analyticsInfo.setRoleLevel(roleLevel);
		analyticsInfo.setRoleVipLevel(vipLevel);
		analyticsInfo.setZoneID(Beldelin.getServerId());
		// The zone name is "s" plus the server id, e.g. server 3 gives "s3".
		analyticsInfo.setZoneName("s"+Beldelin.getServerId());
		analyticsInfo.setRegistTimestamp(registTimestamp);
		
		// A missing submitType is logged and treated as a login, "upgrade" as an update, and any
		// other value as a registration.
		if(!bundle.containsKey("submitType")){
			BeldelinUtil.logd("KunlunProxyStubImpl4leishen", "beldelin err："
                    + "please set SUBMIT_TYPE");
			RSDKPlatform.getInstance().loginAnalytics(analyticsInfo);
		}else if("upgrade".equals(bundle.getString("submitType"))){
			RSDKPlatform.getInstance().updateAnalytics(analyticsInfo);
		}else{
			RSDKPlatform.getInstance().registAnalytics(analyticsInfo);
		}
			
		// This login report is sent after every branch, so a bundle without submitType sends it
		// twice.
		platform.loginAnalytics(analyticsInfo);
			

	}
	@Override
	public void purchase(final Activity activity, String order, int amount, int productId, String productCode,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leishen", "purchase:" + order + ","+ amount + "," + productId + "," + productCode);
		// Besides the listener, LeishenOrderListener receives the amount, the order and the
		// product id.
		Beldelin.getOrder("leishen", new LeishenOrderListener(this,activity,amount,order,productId,listener));
	}

	// Fills the product and analytics info for the order and starts the SDK payment.
	static void doPay(BeldelinProxyStubImpl4leishen impl, int amountInFen, String productName, String orderId, int ratio,
			Beldelin.PurchaseDialogListener listener) {
		// Integer division drops the fen, e.g. 650 gives 6.
		int amount = amountInFen / 100;
		ProductInfo info = new ProductInfo();
		// The price in yuan keeps the fen, e.g. 650 gives "6.5" and 600 gives "6".
		info.setPrice(BigDecimal.valueOf(amountInFen, 2).stripTrailingZeros().toPlainString());
		info.setProductName(productName);
		// The whole yuan amount is the product id, e.g. 600 fen gives product id "6".
		info.setProductId(String.valueOf(amount));
		// The coin count is whole yuan divided by ratio, also by integer division, e.g. 600 fen
		// with ratio 2 gives "3"; a ratio of 0 throws ArithmeticException.
		info.setCoinNum("" + amount / ratio);
		info.setProductCount("1");
		String productType = "";
		// Without the metadata key, the product type is empty both here and in the analytics info.
		if (impl.proxy.getMetaData().containsKey("Beldelin.leishen.productName")) {
			productType = impl.proxy.getMetaData().getString("Beldelin.leishen.productName");
		}
		info.setProductType(productType);
		info.setZoneId(Beldelin.getServerId());
		info.setGameUserId(impl.gameUserId);
		info.setRoleUserName(impl.roleName);
		info.setRoleLevel(impl.roleLevel);
		info.setRoleVipLevel(impl.vipLevel);
		info.setCurrency("CNY");
		// Private data has the form <orderId>___<appKey>, e.g. order A1 with key K gives "A1___K".
		info.setPrivateData(orderId + "___" + impl.appKey);
		// If submitRoleInfo has not run, analyticsInfo is null and this call throws before pay is
		// reached.
		impl.analyticsInfo.setOrderID(orderId);
		// The analytics price is the whole yuan divided by ratio, not the fen-keeping price sent
		// in the product info.
		impl.analyticsInfo.setPrice("" + amount / ratio);
		impl.analyticsInfo.setProductCount("1");
		impl.analyticsInfo.setCoinNum("" + amount / ratio);
		impl.analyticsInfo.setProductType(productType);
		impl.analyticsInfo.setCurrency("CNY");
		RSDKPlatform.getInstance().pay(info, new LeishenPayListener(impl, listener));
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leishen", "exit");
		this.platform.exit(new LeishenExitListener(this,callback));
		// The toolbar is hidden as soon as the exit request is sent, without waiting for the exit
		// listener.
		RSDKPlatform.getInstance().hideToolBar();
	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leishen", "onResume");
		RSDKPlatform.getInstance().onResume();
	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leishen", "onPause");
		RSDKPlatform.getInstance().onPause();
	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leishen", "onRestart");
		RSDKPlatform.getInstance().onRestart();
	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leishen", "onDestroy");
		RSDKPlatform.getInstance().onDestory();
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leishen", "onActivityResult: requestCode="+requestCode+",resultCode="+resultCode+",data="+data);
		// The result is forwarded to the SDK whatever the request code.
		RSDKPlatform.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	public void onNewIntent(Activity activity, Intent intent) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leishen", "onNewIntent");
		RSDKPlatform.getInstance().onNewIntent(intent);
	}
	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leishen", "onStop");
		RSDKPlatform.getInstance().onStop();
	}
	@Override
	public void onCreate(Application application) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leishen", "onCreate");
		
	}
	public void onStart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4leishen", "onStart");
		RSDKPlatform.getInstance().onStart();
	}

}
