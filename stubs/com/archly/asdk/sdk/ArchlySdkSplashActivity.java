// Stand-in for the Archly SDK splash: shows a plain splash, then calls onArchlySplashStop.
package com.archly.asdk.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class ArchlySdkSplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = new View(this);
		view.setBackgroundColor(Color.WHITE);
		setContentView(view);
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				onArchlySplashStop();
			}
		}, 1500);
	}

	public void onArchlySplashStop() {
	}
}
