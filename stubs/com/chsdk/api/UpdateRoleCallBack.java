// Stand-in for the CH SDK: UpdateRoleCallBack.
package com.chsdk.api;

public interface UpdateRoleCallBack {
	void success();

	void failed(String message);
}
