package com.beldelin.platform.android.gamecenter.yinhu;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.yinhu.sdk.verify.UToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a Yinhu token into a third-party login with the Beldelin backend.
 */
final class AuthRunnable implements Runnable {
	final YinhuSdkListener owner;
	final UToken token;

	AuthRunnable(YinhuSdkListener owner, UToken token) {
		this.owner = owner;
		this.token = token;
	}

	@Override
	public void run() {
		if (token.isSuc()) {
			List<String> list = new ArrayList<String>();
			// Each entry holds its own inner quotes, e.g. token":"abc, which listToJson is
			// expected to wrap into "token":"abc".
			list.add("token\":\"" + token.getToken());
			list.add("userID\":\"" + token.getUserID());
			list.add("userName\":\"" + token.getUsername());
			String param = BeldelinUtil.listToJson(list);
			// The dialog is hidden in ThirdPartyLoginListener once the backend answers.
			BeldelinToastUtil.showProgressDialog(owner.stub.activity, "",
					"加载中……");
			Beldelin.thirdPartyLogin(owner.stub.activity, param, "yinhu",
					Beldelin.isDebug(), new ThirdPartyLoginListener(this));
		} else {
			// A failed token skips the backend; loginListener is not null-checked here, unlike in
			// ThirdPartyLoginListener.
			owner.stub.loginListener.onComplete(-1, "login error", null);
		}
	}

}
