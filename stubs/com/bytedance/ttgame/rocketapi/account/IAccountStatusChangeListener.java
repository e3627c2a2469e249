// Stand-in for the Rocket game SDK (nvsgames channel): account events raised by the SDK's own pages.
package com.bytedance.ttgame.rocketapi.account;

public interface IAccountStatusChangeListener {
	void onLogout();

	void onSwitchAccount(UserInfoResult result);

	void onExitGame(boolean exit);
}
