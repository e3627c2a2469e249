/*
 * Reports yijie SDK initialization to the Beldelin init callback as 0 or -1, each with a fixed
 * message.
 */
package com.beldelin.platform.android.gamecenter.yijie;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;
import com.snowfish.cn.ganga.helper.SFOnlineInitListener;

final class YijieInitListener implements SFOnlineInitListener {
	final BeldelinProxyStubImpl4yijie stub;
	final Beldelin.initCallback callback;

	YijieInitListener(BeldelinProxyStubImpl4yijie stub, Beldelin.initCallback callback) {
		this.stub = stub;
		this.callback = callback;
	}

	public final void onResponse(String response, String msg) {
		BeldelinUtil.logd("KunlunProxyStubImpl4yijie", response);
		// Only the response text "success", in any letter case, counts as success. The SDK's msg
		// argument is not passed on.
		if (response.equalsIgnoreCase("success"))
			this.callback.onComplete(0, "初始化完成");
		else
			this.callback.onComplete(-1, "初始化失败");
	}
}
