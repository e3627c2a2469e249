/*
 * Handles the TT SDK login result. On success it reads the TT game id, uid and session from the
 * SDK singleton. It packs them into a JSON string and hands that to Beldelin's third-party login
 * under the channel name "tt". A RegistCallback takes the server's answer on to the stored
 * listener. On failure the listener hears -101 at once.
 */
package com.beldelin.platform.android.gamecenter.tt;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.wett.cooperation.container.SdkCallback;
import com.wett.cooperation.container.TTSDKV2;

import java.util.ArrayList;
import java.util.List;

final class LoginSdkCallback extends SdkCallback<String> {
	final BeldelinProxyStubImpl4tt stub;
	final Activity activity;
	final Beldelin.LoginListener listener;
	
	LoginSdkCallback(final BeldelinProxyStubImpl4tt stub, final Activity activity, final Beldelin.LoginListener listener) {
		this.stub = stub;
		this.activity = activity;
		this.listener = listener;
	}
	
	@Override
	protected final boolean onResult(final int statusCode, final String message) {
		// On SDK login success the TT game id, uid and session are sent to the Beldelin server for
		// verification; the game hears the result from RegistCallback.
		if (statusCode == 0) {
			List<String> parameterList = new ArrayList<String>();
			String gameId = TTSDKV2.getInstance().getGameId();
			String uid = TTSDKV2.getInstance().getUid();
			String sid = TTSDKV2.getInstance().getSession();
			// Each entry joins key and value with the inner quote-colon-quote and leaves the outer
			// quotes off; a uid of 42 gives the entry uid":"42.
			parameterList.add("gameId\":\"" + gameId);
			parameterList.add("uid\":\"" + uid);
			parameterList.add("sid\":\"" + sid);
			//转化为json字符串
			String jsonVerify = BeldelinUtil.listToJson(parameterList);
			//调用kunlun统一接口
			Beldelin.thirdPartyLogin(activity, jsonVerify, "tt", Beldelin.isDebug(), new RegistCallback(this));
		} else {//登录失败
			// No user entity exists on this path, so null is passed, and -101 marks an SDK-side
			// login failure rather than a server code.
			listener.onComplete(-101, "登陆失败", null);
			BeldelinUtil.logd("KunlunProxyStubImpl4tt", "TT LOGIN:ERR");
		}
		return false;
	}
}
