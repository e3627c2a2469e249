/*
 * Receives the SDK login result. On code 0 it packs uin, signature and timestamp into a JSON
 * string and hands it to Beldelin.thirdPartyLogin with the platform tag intouch.
 * ThirdPartyLoginListener then closes the dialog and forwards the result to the login listener
 * held here.
 */
package com.beldelin.platform.android.gamecenter.intouch;

import android.app.Activity;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.sdk.commplatform.CallbackListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a successful SDK login into a Beldelin third-party login; the progress dialog shown here is
 * closed on every exit path.
 */
final class LoginBundleListener extends CallbackListener<Bundle> {
	
	final BeldelinProxyStubImpl4intouch stub;
	final Activity activity;
	final Beldelin.LoginListener listener;

	LoginBundleListener(BeldelinProxyStubImpl4intouch stub, Activity activity, Beldelin.LoginListener listener) {
		this.stub = stub;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void callback(int code, Bundle bundle) {
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "i:" + code + ";bundle:" + bundle.toString());
		if (code == 0) {
			List<String> list = new ArrayList<String>();
			// Each entry is a key, an embedded quote-colon-quote, then the value, so a uin of 123
			// gives uin":"123; BeldelinUtil.listToJson turns the list into the request JSON.
			list.add("uin\":\"" + bundle.getString("uin"));
			list.add("signature\":\"" + bundle.getString("signature"));
			// timestamp is read as a long, so a missing key yields Bundle.getLong's default of 0
			// rather than null.
			list.add("timestamp\":\"" + bundle.getLong("timestamp"));
			
			String json = BeldelinUtil.listToJson(list);
			Beldelin.thirdPartyLogin(activity, json, "intouch", Beldelin.isDebug(), new ThirdPartyLoginListener(this));
		} else {
			BeldelinToastUtil.hideProgressDialog();
			listener.onComplete(-1, "", null);
		}
	}
}
