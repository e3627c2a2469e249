// Stand-in for the Anzhi SDK: the game's callback for every SDK answer (action, JSON).
package com.anzhi.sdk.middle.manage;

public interface GameCallBack {
	void callBack(int action, String json);
}
