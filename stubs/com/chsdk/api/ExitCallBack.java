// Stand-in for the CH SDK: the user confirmed exit.
package com.chsdk.api;

public interface ExitCallBack {
	void exit();
}
