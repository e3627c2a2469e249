// Stand-in for HMS Core Game Service: the players and buoy (float window) clients.
package com.huawei.hms.jos.games;

import android.app.Activity;

public class Games {
	public static PlayersClient getPlayersClient(Activity activity) {
		return new PlayersClient(activity);
	}

	public static BuoyClient getBuoyClient(Activity activity) {
		return new BuoyClient();
	}
}
