/*
 * Treats the end of the caohua splash screen as the end of initialisation. It logs a fixed line
 * and reports 0 with "finish" to the init callback; the showTermsOfUse flag is ignored.
 */
package com.beldelin.platform.android.gamecenter.caohua;

import com.chsdk.api.SplashDismissListener;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

final class SplashDismissCallback implements SplashDismissListener {

	private final BeldelinProxyStubImpl4caohua stub;
	private final Beldelin.initCallback callback;

	SplashDismissCallback(BeldelinProxyStubImpl4caohua stub,
			Beldelin.initCallback callback) {
		this.stub = stub;
		this.callback = callback;
	}

	@Override
	public void dismiss(boolean showTermsOfUse) {
		BeldelinUtil.logd("KunlunProxyStubImpl4caohua", "初始化成功");
		callback.onComplete(0, "finish");
	}

}
