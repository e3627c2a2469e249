// Stand-in for the Rocket game SDK (nvsgames channel): login/logout result.
package com.bytedance.ttgame.rocketapi.account;

public interface IAccountCallback<T> {
	void onSuccess(T result);

	void onFailed(T result);
}
