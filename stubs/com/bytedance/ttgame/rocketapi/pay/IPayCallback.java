// Stand-in for the Rocket game SDK (nvsgames channel): payment result.
package com.bytedance.ttgame.rocketapi.pay;

public interface IPayCallback<T> {
	void onSuccess(T result);

	void onFailed(T result);
}
