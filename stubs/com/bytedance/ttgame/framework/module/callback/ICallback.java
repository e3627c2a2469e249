// Stand-in for the Rocket game SDK (nvsgames channel): a generic result callback.
package com.bytedance.ttgame.framework.module.callback;

public interface ICallback<T> {
	void onSuccess(T data);

	void onFailed(T data);
}
