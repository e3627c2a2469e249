package com.beldelin.platform.android.gamecenter.yijie;

import android.content.Intent;
import android.graphics.Color;

import com.beldelin.platform.android.BeldelinUtil;
import com.snowfish.cn.ganga.helper.SFOnlineSplashActivity;

/**
 * Shows the SDK splash, then opens the game activity named in the "Beldelin.cp.activity" metadata.
 */
public class YijieSplashActivity extends SFOnlineSplashActivity {
	public int getBackgroundColor() {
		return Color.WHITE;
	}

	public void onSplashStop() {
		try {
			Class cls = Class.forName(BeldelinUtil.getMetadata(this,
					"Beldelin.cp.activity"));
			startActivity(new Intent(this, cls));
			// finish keeps the splash off the back stack; if the class is missing, the splash
			// stays open.
			finish();
		} catch (ClassNotFoundException e) {
			BeldelinUtil.logd("Kunlun4yijie", e.getMessage());
		}
	}
}
