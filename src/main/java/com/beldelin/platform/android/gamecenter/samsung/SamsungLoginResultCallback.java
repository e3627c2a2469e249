/*
 * The signed string is split into key/value pairs, and the UserID, LoginName, t and Sign values
 * are renamed uid, uname, t and sign. Together with appid and the whole string as token, they are
 * joined into JSON by listToJson and sent as a "samsung" third-party login. SamsungRegistCallback
 * then relays that result to the login listener.
 */
package com.beldelin.platform.android.gamecenter.samsung;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.samsung.interfaces.callback.ILoginResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Turns a Samsung login result into a Beldelin third-party login. Cancel gives -101, failure gives
 * -102.
 */
final class SamsungLoginResultCallback implements ILoginResultCallback {
	final BeldelinProxyStubImpl4samsung stub;
	final Activity activity;
	final Beldelin.LoginListener loginListener;

	SamsungLoginResultCallback(BeldelinProxyStubImpl4samsung stub,
			Activity activity, Beldelin.LoginListener loginListener) {
		this.stub = stub;
		this.activity = activity;
		this.loginListener = loginListener;
	}

	@Override
	public void onCanceled() {
		BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "cancel");
		loginListener.onComplete(-101, "登录取消", null);
	}

	@Override
	public void onFaild(String errorCode, String errorMessage) {
		BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "faild:errorCode:" + errorCode + ";errorMessage:"
				+ errorMessage);
		loginListener.onComplete(-102, "登录失败", null);
	}

	@Override
	public void onSuccess(String signvalue, Map<String, String> mapvalue) {
		BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "success:signValue:" + signvalue + ";map:"
				+ mapvalue.toString());
		// collect the signed key/value pairs as JSON fragments
		List<String> raw_params = new ArrayList<String>();
		// Each pair is split on '='; a pair with no value, such as "LoginName=", keeps an empty
		// tmps[1].
		String[] kvs = signvalue.split("&");
		for (String kv : kvs) {
			String[] tmps = kv.split("=", -1);
			// Keys other than the four listed are dropped: for "UserID=42&LoginName=bob&x=1" the
			// list gets only the uid fragment with 42 and the uname fragment with bob.
			if (tmps[0].equals("UserID")) {
				raw_params.add("uid\":\"" + tmps[1]);
			} else if (tmps[0].equals("LoginName")) {
				raw_params.add("uname\":\"" + tmps[1]);
			} else if (tmps[0].equals("t")) {
				raw_params.add("t\":\"" + tmps[1]);
			} else if (tmps[0].equals("Sign")) {
				raw_params.add("sign\":\"" + tmps[1]);
			}
		}
		// Each fragment carries only the inner quote, colon, quote between key and value; the
		// outer quotes are not added here.
		raw_params.add("appid\":\"" + stub.appId);
		// token keeps the whole unsplit signvalue, including the Sign pair.
		raw_params.add("token\":\"" + signvalue);
		Beldelin.thirdPartyLogin(activity, BeldelinUtil.listToJson(raw_params),
				"samsung", Beldelin.isDebug(), new SamsungRegistCallback(this));
	}
}
