// Stand-in for the HMS Agent wrapper: ConnectHandler.
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
	void onConnect(int code);
}
