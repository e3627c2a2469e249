// Stand-in for HMS Core Game Service: the floating buoy window (nothing to draw here).
package com.huawei.hms.jos.games;

public class BuoyClient {
	public void showFloatWindow() {
	}

	public void hideFloatWindow() {
	}
}
