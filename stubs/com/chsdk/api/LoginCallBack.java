// Stand-in for the CH SDK: login result.
package com.chsdk.api;

public interface LoginCallBack {
	void success(String uid, String username, String token);

	void failed(String message);

	void exit();
}
