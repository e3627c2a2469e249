// Stand-in for the CH SDK: EnterGameCallBack.
package com.chsdk.api;

public interface EnterGameCallBack {
	void success();

	void failed(String message);
}
