// Stand-in for the RSDK platform SDK (leishen channel): exit choice.
package com.rsdk.framework.controller;

public interface ExitListener {
	void onSdkExit();

	void onGameExit();
}
