package com.beldelin.platform.android;

import android.os.Bundle;

import com.beldelin.platform.android.common.BeldelinActivityControl;

/**
 * Shows a web page of the given type (agreement, privacy policy, account deletion) over
 * BeldelinActivity, which closes with the page.
 */
public class BeldelinWebPageConfig extends BeldelinActivityControl {
	String type;
	String url;

	/**
	 * type is only logged; url is the page that BeldeLinLoginDialog loads.
	 */
	public BeldelinWebPageConfig(String type, String url) {
		this.type = type;
		this.url = url;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BeldelinUtil.logd("BeldelinWebPageConfig", type + ":" + url);
		new BeldeLinLoginDialog(activity, url).showWeb(new Beldelin.DialogListener() {
			@Override
			public void onComplete(int retCode, String retMsg) {
				// Whatever code the page closes with, the host activity finishes too.
				activity.finish();
			}
		});
	}
}
