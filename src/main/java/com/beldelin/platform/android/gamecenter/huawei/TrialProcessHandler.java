package com.beldelin.platform.android.gamecenter.huawei;

import android.app.Activity;

import com.huawei.hms.jos.games.GameTrialProcess;

/**
 * The game's trial-play handler given to HMS at init.
 */
final class TrialProcessHandler implements GameTrialProcess {
    TrialProcessHandler(Activity activity) {
    }
}
