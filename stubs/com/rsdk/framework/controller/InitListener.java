// Stand-in for the RSDK platform SDK (leishen channel): init result.
package com.rsdk.framework.controller;

public interface InitListener {
	void onInitSuccess(String message);

	void onInitFail(String message);
}
