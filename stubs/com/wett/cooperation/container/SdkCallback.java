// Stand-in for the TT SDK: result callback.
package com.wett.cooperation.container;

public abstract class SdkCallback<T> {
	protected abstract boolean onResult(int code, T result);
}
