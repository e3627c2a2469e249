// Stand-in for the 360 game SDK (qihoo channel): the JSON answer of an SDK page.
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
	void onFinished(String data);
}
