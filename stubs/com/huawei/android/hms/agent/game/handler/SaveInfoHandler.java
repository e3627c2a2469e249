// Stand-in for the HMS Agent wrapper: SaveInfoHandler.
package com.huawei.android.hms.agent.game.handler;

public interface SaveInfoHandler {
	void onResult(int code);
}
