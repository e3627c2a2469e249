package com.beldelin.platform.android.gamecenter.yijie;

import com.beldelin.platform.android.Beldelin;
import com.snowfish.cn.ganga.helper.SFOnlineExitListener;

/**
 * Forwards the yijie SDK exit outcome to the game's exit callback.
 */
final class YijieExitListener implements SFOnlineExitListener {
	final BeldelinProxyStubImpl4yijie stub;
	final Beldelin.ExitCallback callback;

	YijieExitListener(BeldelinProxyStubImpl4yijie stub, Beldelin.ExitCallback callback) {
		this.stub = stub;
		this.callback = callback;
	}

	/**
	 * The SDK has no exit dialog to show, and the callback is told so through onNodialog.
	 */
	public final void onNoExiterProvide() {
		this.callback.onNodialog();
	}

	public final void onSDKExit(boolean flag) {
		// A false flag triggers no callback at all.
		if (flag)
			this.callback.onComplete();
	}
}
