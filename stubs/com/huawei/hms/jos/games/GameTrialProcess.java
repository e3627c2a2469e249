// Stand-in for HMS Core Game Service: the game's trial-play handler (the stand-in plays no trial).
package com.huawei.hms.jos.games;

public interface GameTrialProcess {
}
