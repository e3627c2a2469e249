// Stand-in for the GameCat (youximao) SDK: hides the navigation bar.
package com.youximao.sdk.gamecatsdk.utils;

import android.app.Activity;
import android.view.View;

public class NavigationBarUtil {
	public static void hideNavigationBar(Activity activity) {
		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
	}
}
