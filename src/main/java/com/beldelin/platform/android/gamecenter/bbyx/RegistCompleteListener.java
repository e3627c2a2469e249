package com.beldelin.platform.android.gamecenter.bbyx;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;

/**
 * Finishes a bbyx login after the Beldelin server replies to the third-party login.
 */
final class RegistCompleteListener implements Beldelin.RegistListener {
	private final LoginSuccessListener loginWrapper;

	RegistCompleteListener(LoginSuccessListener loginSuccessListener) {
		this.loginWrapper = loginSuccessListener;
	}

	@Override
	public final void onComplete(int code, String msg, BeldelinEntity entity) {
		// The game is notified first; the float view is shown only after a successful login, code
		// 0.
		loginWrapper.listener.onComplete(code, msg, entity);

		if (code == 0) {
			loginWrapper.stub.sdkManager.showFloatView();
		}
	}
}
