// Stand-in for the Kwai AllIn SDK (kwai channel): payment result.
package com.kwai.opensdk.allin.client.listener;

import com.kwai.opensdk.allin.client.model.PayResultModel;

public interface AllInPayListener {
	void finish(PayResultModel result);

	void onError(int code, String message);
}
