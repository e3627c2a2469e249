// Stand-in for the CH SDK: pay result.
package com.chsdk.api;

public interface PayCallBack {
	void success(String message);

	void failed(String message);
}
