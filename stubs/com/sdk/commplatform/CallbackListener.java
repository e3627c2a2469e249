// Stand-in for the Commplatform SDK (intouch channel): the callback type every SDK call answers through.
package com.sdk.commplatform;

public abstract class CallbackListener<T> {
	public abstract void callback(int code, T data);
}
