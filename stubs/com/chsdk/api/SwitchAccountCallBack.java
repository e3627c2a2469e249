// Stand-in for the CH SDK: the account switch finished (the old account is logged out).
package com.chsdk.api;

public interface SwitchAccountCallBack {
	void finish();
}
