// Stand-in for HMS Core tasks: success listener.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
	void onSuccess(T result);
}
