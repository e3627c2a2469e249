/*
 * Receives yijie SDK login events for one activity. A successful login is URL-encoded into appId,
 * channelId, token and userId fields and sent to Beldelin.thirdPartyLogin. YijieRegistListener
 * then hands that result to the stub's loginListener. A failed login goes straight to the same
 * listener with -1.
 */
package com.beldelin.platform.android.gamecenter.yijie;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.snowfish.cn.ganga.helper.SFOnlineHelper;
import com.snowfish.cn.ganga.helper.SFOnlineLoginListener;
import com.snowfish.cn.ganga.helper.SFOnlineUser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns a yijie login into a Beldelin third-party login and restarts the login after logout.
 */
final class YijieLoginListener implements SFOnlineLoginListener {
	final BeldelinProxyStubImpl4yijie stub;
	final Activity activity;

	YijieLoginListener(BeldelinProxyStubImpl4yijie stub, Activity activity) {
		this.stub = stub;
		this.activity = activity;
	}

	public final void onLogout(Object result) {
		// The logout listener is optional here; the SDK login is started again whether or not it
		// is set.
		if (this.stub.proxy.logoutListener != null)
			this.stub.proxy.logoutListener.onLogout("success");
		SFOnlineHelper.login(this.activity, "Login");
	}

	public final void onLoginSuccess(SFOnlineUser sfOnlineUser, Object object) {
		// channelId starts as null while the others start empty. If encoding fails partway, the
		// fields not yet encoded keep these defaults.
		String channelId = null;
		String token = "";
		String productId = "";
		String channelUserId = "";
		try {
			channelId = URLEncoder.encode(sfOnlineUser.getChannelId(), "UTF-8");
			token = URLEncoder.encode(sfOnlineUser.getToken(), "UTF-8");
			productId = URLEncoder.encode(sfOnlineUser.getProductCode(),
					"UTF-8");
			channelUserId = URLEncoder.encode(sfOnlineUser.getChannelUserId(),
					"UTF-8");
		} catch (UnsupportedEncodingException e) {
			BeldelinUtil.logd("KunlunProxyStubImpl4yijie", e.getMessage());
		}
		List params = new ArrayList();
		// The SDK product code is sent as appId.
		params.add("appId\":\"" + productId);
		params.add("channelId\":\"" + channelId);
		params.add("token\":\"" + token);
		params.add("userId\":\"" + channelUserId);
		String paramsInfo = BeldelinUtil.listToJson(params);
		Beldelin.thirdPartyLogin(this.activity, paramsInfo, "yijie",
				Beldelin.isDebug(), new YijieRegistListener(this));
	}

	public final void onLoginFailed(String msg, Object object) {
		this.stub.loginListener.onComplete(-1, msg, null);
	}
}
