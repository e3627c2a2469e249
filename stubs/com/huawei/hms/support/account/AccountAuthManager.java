// Stand-in for HMS Core Account Kit: hands out the sign-in service and remembers the Huawei ID signed in.
package com.huawei.hms.support.account;

import android.app.Activity;

import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public class AccountAuthManager {
	private static AuthAccount account;

	public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
		return new AccountAuthService(activity);
	}

	public static void setSignedIn(AuthAccount signedIn) {
		account = signedIn;
	}

	/** The Huawei ID signed in to this app, or null. */
	public static AuthAccount getSignedIn() {
		return account;
	}
}
