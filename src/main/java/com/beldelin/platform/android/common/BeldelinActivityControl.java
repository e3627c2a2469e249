package com.beldelin.platform.android.common;

import android.app.Activity;
import android.os.Bundle;

/**
 * A piece of work that runs inside BeldelinActivity, started by BeldelinActivityUtil.start. The
 * activity hands itself over in {@link #activity} and forwards its lifecycle calls.
 */
public abstract class BeldelinActivityControl {
	/**
	 * Null until BeldelinActivityUtil.getControl sets it.
	 */
	protected Activity activity;

	/**
	 * Empty by default, so a subclass overrides just the calls it uses.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onDestroy() {
	}
}
