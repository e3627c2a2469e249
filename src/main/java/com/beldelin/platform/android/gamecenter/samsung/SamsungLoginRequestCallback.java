/*
 * Handles the server reply to a Samsung login pre-request. The response JSON is read for retcode;
 * on 0 the nested retdata is parsed for a sign, the Samsung login notice is shown with appId and
 * the package name, and startLogin continues the flow with that sign. Each error path, whether a
 * bad retcode, a parse error or any of the three network exceptions, logs the problem and ends the
 * login with -102.
 */
package com.beldelin.platform.android.gamecenter.samsung;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.samsung.sdk.notice.SamsungNoticeSdk;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONObject;

/**
 * Reads the login request response; on retcode 0 it shows the Samsung login notice and continues
 * login using the returned sign. Any other answer ends the login with -102.
 */
final class SamsungLoginRequestCallback implements Beldelin.RequestListener {
	final BeldelinProxyStubImpl4samsung stub;
	final Activity activity;
	final Beldelin.LoginListener loginListener;

	SamsungLoginRequestCallback(BeldelinProxyStubImpl4samsung stub,
			Activity activity, Beldelin.LoginListener loginListener) {
		this.stub = stub;
		this.activity = activity;
		this.loginListener = loginListener;
	}

	@Override
	public void onComplete(String response) {
		BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "response:" + response);
		try {
			JSONObject json = BeldelinUtil.parseJson(response);
			int retcode = json.getInt("retcode");
			if (retcode == 0) {
				// retdata is read as a string and parsed a second time rather than taken as a
				// nested JSON object.
				JSONObject retdata = BeldelinUtil.parseJson(json
						.getString("retdata"));
				String sign = retdata.getString("sign");
				// With appId 100 and package com.example.game the param is "100&com.example.game".
				String param = stub.appId
						+ "&"
						+ activity.getPackageName();
				SamsungNoticeSdk.showLoginNotice(activity, stub.appId,
						param, null);
				// startLogin is called right after the notice call, passing the sign taken from
				// retdata and the same login listener.
				BeldelinProxyStubImpl4samsung.startLogin(stub, activity, sign, loginListener);
			} else {
				BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "请求失败");
				loginListener.onComplete(-102, "登录失败", null);
			}
		} catch (Exception e) {
			BeldelinUtil.logd("KunlunProxyStubImpl4samsung", e.getMessage());
			loginListener.onComplete(-102, "登录失败", null);
		}
	}

	@Override
	public void onFileNotFoundException(FileNotFoundException e) {
		BeldelinUtil.logd("KunlunProxyStubImpl4samsung", e.getMessage());
		loginListener.onComplete(-102, "登录失败", null);
	}

	@Override
	public void onMalformedURLException(MalformedURLException e) {
		BeldelinUtil.logd("KunlunProxyStubImpl4samsung", e.getMessage());
		loginListener.onComplete(-102, "登录失败", null);
	}

	@Override
	public void onIOException(IOException e) {
		BeldelinUtil.logd("KunlunProxyStubImpl4samsung", e.getMessage());
		loginListener.onComplete(-102, "登录失败", null);
	}
}
