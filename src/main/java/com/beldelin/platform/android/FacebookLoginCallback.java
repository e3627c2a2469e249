package com.beldelin.platform.android;

import android.content.Context;

/**
 * The login listener handed to the Facebook activity: it reports the outcome to tracking
 * ("fbLogin" success or error tag) and passes the result on.
 */
public class FacebookLoginCallback implements Beldelin.LoginListener {
	private final Beldelin.LoginListener listener;
	private final Context context;
	private final BeldelinTrackingUtills util;

	public FacebookLoginCallback(Beldelin.LoginListener listener, Context context, BeldelinTrackingUtills util) {
		this.listener = listener;
		this.context = context;
		this.util = util;
	}

	@Override
	public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
		// Only code 0 counts as success; any other code is reported as an error with retMsg.
		if (retCode == 0) {
			util.reportAction(util.getSuccessTag("fbLogin"), "", "");
		} else {
			util.reportError(util.getErrTag("fbLogin"), retMsg, "facebookAppLogin");
		}
		// Tracking is reported first, then the same code, message and entity go through
		// Beldelin.wrapLoginListener.
		Beldelin.wrapLoginListener(context, listener).onComplete(retCode, retMsg, entity);
	}
}
