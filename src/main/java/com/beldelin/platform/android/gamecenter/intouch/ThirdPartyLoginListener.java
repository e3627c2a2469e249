/*
 * Ends the intouch login chain. On the Beldelin third-party login result it closes the progress
 * dialog opened by LoginBundleListener, logs the codes, and passes retCode, retMsg and entity
 * unchanged to the parent's login listener.
 */
package com.beldelin.platform.android.gamecenter.intouch;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

final class ThirdPartyLoginListener implements Beldelin.RegistListener {
	final LoginBundleListener parent;

	ThirdPartyLoginListener(LoginBundleListener parent) {
		this.parent = parent;
	}

	@Override
	public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
		BeldelinToastUtil.hideProgressDialog();
		BeldelinUtil.logd("KunlunProxyStubImpl4intouch", "retCode:" + retCode + ";retMsg:" + retMsg);
		parent.listener.onComplete(retCode, retMsg, entity);
	}
}
