/*
 * Receives numbered events from the game SDK's event bus through @Subscribe methods and forwards
 * them to the listeners held by the shared stub. Init results and exit go to the UI thread via
 * small Runnable classes. Login success builds a token from the game id meta-data and session id,
 * then passes it to Beldelin.thirdPartyLogin, whose reply LoginRegistListener handles.
 */
package com.beldelin.platform.android.gamecenter.aligames;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.open.OrderInfo;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

final class AligamesEventReceiver extends SDKEventReceiver{
	final BeldelinProxyStubImpl4aligames stub;

	AligamesEventReceiver(BeldelinProxyStubImpl4aligames stub) {
		super();
		this.stub = stub;
	}

	@Subscribe(event=1)
	private void onInitSucc() {
		stub.activity.runOnUiThread(new InitSuccessRunnable(this));
	}

	@Subscribe(event=2)
	private void onInitFailed(final String msg) {
		stub.activity.runOnUiThread(new InitFailedRunnable(this,msg));
	}

	@Subscribe(event=4)
	private void onLoginSucc(String sid) {
		List<String> kvs = new ArrayList<String>();
        // Each entry is a pre-quoted key/value fragment, e.g. game id 123 and sid "abc" give
        // appid":"123 and token":"abc, joined by listToJson.
        kvs.add("appid\":\""+stub.beldelinProxy.getMetaData().getInt("Beldelin.uc.gameId"));
        kvs.add("token\":\""+sid);
        String third_token = BeldelinUtil.listToJson(kvs);
        // The dialog shown here is hidden by LoginRegistListener when the login request completes.
        BeldelinToastUtil.showProgressDialog(stub.activity, "",  "加载中……");
        Beldelin.thirdPartyLogin(stub.activity,third_token, "aligames", Beldelin.isDebug(), new LoginRegistListener(this));
	}

	@Subscribe(event=5)
	private void onLoginFailed(String msg) {
		// Any SDK login failure is reported as -104 with a fixed text; the SDK's msg is not passed
		// on.
		stub.loginListener.onComplete(-104, "登录失败", null);
	}

	@Subscribe(event=13)
	private void onLogoutSucc() {
		if(stub.beldelinProxy.logoutListener!=null){
			stub.beldelinProxy.logoutListener.onLogout("success");
		}
	}

	@Subscribe(event=14)
	private void onLogoutFailed() { 
		if(stub.beldelinProxy.logoutListener!=null){
			stub.beldelinProxy.logoutListener.onLogout("fail");
		}
	}

	@Subscribe(event=15)
	private void onExit(String msg) { 
		stub.activity.runOnUiThread(new ExitRunnable(this));
	} 

	/**
	 * Cancelling exit needs no action, so the game keeps running.
	 */
	@Subscribe(event=16)
	private void onExitCanceled(String msg) { 
	}

	@Subscribe(event=7)
	private void onCreateOrderSucc(OrderInfo orderInfo) {
		BeldelinUtil.logd("KunlunProxyStubImpl4aligames", "uc on create order success");
	} 

	@Subscribe(event=8)
	private void onPayUserExit(OrderInfo orderInfo) { 
		// A non-null order means the pay dialog closed normally: results go to the purchase
		// listener as 0 when one is set, and the dialog listener gets 0; a null order sends only
		// -1 to the dialog listener.
		if(orderInfo!=null){
			stub.handlePayResult();
			if(stub.beldelinProxy.purchaseListener!=null){
				stub.beldelinProxy.purchaseListener.onComplete(0, stub.purchaseResult);
			}
			stub.purchaseDialogListener.onComplete(0, "uc onPaymentClose");
			BeldelinUtil.logd("KunlunProxyStubImpl4aligames", "uc pay_dialog close");
		}else{
			BeldelinUtil.logd("KunlunProxyStubImpl4aligames", "uc pay error");
			stub.purchaseDialogListener.onComplete(-1, "uc onPaymentError");
		}
	} 
}
