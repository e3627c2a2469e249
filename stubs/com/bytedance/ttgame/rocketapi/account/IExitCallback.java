// Stand-in for the Rocket game SDK (nvsgames channel): exit result.
package com.bytedance.ttgame.rocketapi.account;

public interface IExitCallback {
	void onExit();

	void noExitDialog();
}
