// Stand-in for the Rocket game SDK (nvsgames channel): the SDK's base Application.
package com.bytedance.ttgame.rocketapi;

import android.app.Application;

public class RocketApplication extends Application {
}
