// Stand-in for HMS Core Game Service: anti-addiction callback (the stand-in's device user is an adult, so it is
// never told to exit).
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
	void onExit();
}
