// Stand-in for HMS Core tasks: a finished task that hands its result or its exception to the listeners added to it.
package com.huawei.hmf.tasks;

public class Task<T> {
	private final T result;
	private final Exception exception;

	public Task(T result, Exception exception) {
		this.result = result;
		this.exception = exception;
	}

	/**
	 * Calls the listener at once, inside this call. HMS Core calls it later, on the main thread.
	 */
	public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
		if (exception == null) {
			listener.onSuccess(result);
		}
		return this;
	}

	public Task<T> addOnFailureListener(OnFailureListener listener) {
		if (exception != null) {
			listener.onFailure(exception);
		}
		return this;
	}
}
