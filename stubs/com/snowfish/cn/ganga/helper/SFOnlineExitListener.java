// Stand-in for the yijie SDK: exit listener.
package com.snowfish.cn.ganga.helper;

public interface SFOnlineExitListener {
	void onNoExiterProvide();

	void onSDKExit(boolean exit);
}
