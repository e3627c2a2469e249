/*
 * Runs on the UI thread after a successful connect: starts the HMS update check, then reports init
 * success at once without waiting for the update result.
 */
package com.beldelin.platform.android.gamecenter.huaweimobile;

import com.huawei.android.hms.agent.HMSAgent;

final class InitCompleteRunnable implements Runnable {
    final ConnectListener connectListener;

    InitCompleteRunnable(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    @Override
    public final void run() {
        HMSAgent.checkUpdate(connectListener.activity,
                new UpdateCheckHandler(this));
        connectListener.initCallback.onComplete(0, "init success");
    }
}
