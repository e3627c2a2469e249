/*
 * Wraps the server's pay data in a PayModel and starts the Kwai payment; GetOrderCallback posts it
 * to the UI thread.
 */
package com.beldelin.platform.android.gamecenter.kwai;

import com.kwai.opensdk.allin.client.AllInSDKClient;
import com.kwai.opensdk.allin.client.model.PayModel;

final class PayRunnable implements Runnable {

	PayRunnable(GetOrderCallback parent, String serverInfo) {
		this.parent = parent;
		this.serverInfo = serverInfo;
	}

	@Override
	public void run() {
		PayModel payModel = new PayModel();
		payModel.setServerInfo(serverInfo);
		AllInSDKClient.pay(payModel, new PayResultCallback(this));
	}

	final String serverInfo;
	final GetOrderCallback parent;

}
