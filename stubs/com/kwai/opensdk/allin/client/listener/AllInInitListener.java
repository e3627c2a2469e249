// Stand-in for the Kwai AllIn SDK (kwai channel): init result.
package com.kwai.opensdk.allin.client.listener;

public interface AllInInitListener {
	void onSuccess(String channelId);

	void onError(int code, String message);
}
