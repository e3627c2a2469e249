package com.beldelin.platform.android.gamecenter.bbyx;

import android.app.Activity;

import com.game.sdk.domain.LoginErrorMsg;
import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

import java.util.ArrayList;
import java.util.List;

final class LoginSuccessListener implements OnLoginListener {
	final BeldelinProxyStubImpl4bbyx stub;
	private final int appId;
	final Beldelin.LoginListener listener;
	private final Activity activity;

	LoginSuccessListener(BeldelinProxyStubImpl4bbyx stub, int appId, Activity activity, Beldelin.LoginListener listener) {
		this.stub = stub;
		this.appId = appId;
		this.activity = activity;
		this.listener = listener;
	}

	@Override
	public void loginSuccess(LogincallBack info) {
		// Builds entries shaped like key":"value, which BeldelinUtil.listToJson joins into the JSON
		// login payload.
		String uid = info.mem_id;
		String token = info.user_token;
		List<String> params = new ArrayList<String>();
		params.add("appid\":\"" + appId);
		params.add("uid\":\"" + uid);
		params.add("token\":\"" + token);
		String loginJson = BeldelinUtil.listToJson(params);
		// Hands the platform credentials to the Beldelin server under channel "huahua"; the outcome
		// arrives in RegistCompleteListener.
		Beldelin.thirdPartyLogin(activity, loginJson, "huahua",
				Beldelin.isDebug(), new RegistCompleteListener(this));
	}

	/**
	 * Platform login errors pass their own code and message straight to the game listener with no
	 * entity.
	 */
	@Override
	public void loginError(LoginErrorMsg error) {
		listener.onComplete(error.code, error.msg, null);
	}

}
