package com.beldelin.platform.android.gamecenter.yunchang;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;

/**
 * Keeps the SuperSDK uid of a successful Beldelin login for later payments and passes the result on.
 */
final class ThirdPartyLoginListener implements Beldelin.RegistListener {
	final BeldelinProxyStubImpl4yunchang stub;
	final String superSdkUid;

	ThirdPartyLoginListener(BeldelinProxyStubImpl4yunchang stub, String superSdkUid) {
		this.stub = stub;
		this.superSdkUid = superSdkUid;
	}

	@Override
	public void onComplete(int code, String msg, BeldelinEntity entity) {
		// The uid is replaced only on success, so a failed login keeps the previous uid.
		if (code == 0) {
			stub.uid = superSdkUid;
		}
		if (stub.loginListener != null) {
			stub.loginListener.onComplete(code, msg, entity);
		}
	}
}
