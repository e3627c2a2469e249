package com.beldelin.platform.android;

import android.app.Activity;
import android.os.Bundle;

import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.beldelin.platform.android.common.BeldelinActivityUtil;

/**
 * The SDK's translucent helper activity: it hosts the control that BeldelinActivityUtil.start
 * handed over, and closes when there is none.
 */
public class BeldelinActivity extends Activity {
	private BeldelinActivityControl control;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		control = BeldelinActivityUtil.getControl(this);
		// With no control handed over there is nothing to host, so the activity closes at once.
		if (control == null) {
			finish();
			return;
		}
		control.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (control != null) {
			control.onResume();
		}
	}

	@Override
	protected void onDestroy() {
		// onDestroy still runs after the finish() in onCreate, when control is null.
		if (control != null) {
			control.onDestroy();
		}
		super.onDestroy();
	}
}
