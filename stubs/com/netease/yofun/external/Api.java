// Stand-in for the MuMu (yofun) SDK: registered hub actions; the splash ends with onSplash after a short delay.
package com.netease.yofun.external;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Api {
	private static final Api instance = new Api();
	private final List<HubAction> actions = new ArrayList<HubAction>();

	public static Api getInstance() {
		return instance;
	}

	public void applicationAttach(Application application) {
		Log.d("YofunStandIn", "attached to " + application.getPackageName());
	}

	public void register(HubAction action) {
		actions.add(action);
	}

	public void unregister(HubAction action) {
		actions.remove(action);
	}

	public void splashCreate(Activity activity) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				for (HubAction action : new ArrayList<HubAction>(actions)) {
					action.onSplash();
				}
			}
		}, 1500);
	}
}
