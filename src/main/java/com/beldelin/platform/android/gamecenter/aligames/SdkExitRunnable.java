/*
 * Starts the game SDK's exit flow for the given activity, passing null as the second argument. Any
 * exception is only logged by its message, so a failed exit sends no callback to callers.
 */
package com.beldelin.platform.android.gamecenter.aligames;

import android.app.Activity;

import cn.uc.gamesdk.UCGameSdk;

import com.beldelin.platform.android.BeldelinUtil;

final class SdkExitRunnable implements Runnable {
	final BeldelinProxyStubImpl4aligames stub;
	final Activity activity;

	SdkExitRunnable
	(BeldelinProxyStubImpl4aligames stub, Activity activity)
	{
		this.stub = stub;
		this.activity = activity;
	}

	public final void run() {
		try { 
			UCGameSdk.defaultSdk().exit(this.activity, null);
		} catch (Exception ex) {
			BeldelinUtil.logd("KunlunProxyStubImpl4aligames",
					ex.getMessage());
		}
	}

}
