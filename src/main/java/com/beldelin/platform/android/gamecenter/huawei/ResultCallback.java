package com.beldelin.platform.android.gamecenter.huawei;

/**
 * The result of one HMS task step, handed on by the stub's helpers.
 */
interface ResultCallback<T> {
    /**
     * Called with the step's result when the HMS task succeeds.
     */
    void onSuccess(T result);

    void onFail(Exception e);
}
