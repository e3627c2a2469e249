/*
 * Receives the Beldelin third-party login result, hides the progress dialog AuthRunnable showed,
 * and passes code, message and entity unchanged to the stub's login listener when one is set.
 */
package com.beldelin.platform.android.gamecenter.yinhu;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class ThirdPartyLoginListener implements Beldelin.RegistListener {
	final AuthRunnable owner;

	ThirdPartyLoginListener(AuthRunnable owner) {
		this.owner = owner;
	}

	@Override
	public void onComplete(int code, String message, BeldelinEntity entity) {
		BeldelinToastUtil.hideProgressDialog();
		if (owner.owner.stub.loginListener != null) {
			owner.owner.stub.loginListener
					.onComplete(code, message, entity);
		}
	}
}
