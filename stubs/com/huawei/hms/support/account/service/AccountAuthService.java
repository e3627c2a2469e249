// Stand-in for HMS Core Account Kit: silent sign-in of the device's Huawei ID; the sign-in page's intent carries its
// result as the page would return it.
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;

public class AccountAuthService {
	private final Activity activity;

	public AccountAuthService(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Always succeeds here. The real silent sign-in fails until the user has signed in once.
	 */
	public Task<AuthAccount> silentSignIn() {
		AuthAccount account = new AuthAccount(HuaweiMobileServicesUtil.deviceAccount(activity));
		AccountAuthManager.setSignedIn(account);
		return new Task<AuthAccount>(account, null);
	}

	public Intent getSignInIntent() {
		AuthAccount account = new AuthAccount(HuaweiMobileServicesUtil.deviceAccount(activity));
		// Signs in before the page even opens. HMS signs in only after the user finishes it.
		AccountAuthManager.setSignedIn(account);
		return new Intent("com.huawei.hms.account.SIGN_IN").putExtra("HUAWEIID_SIGNIN_RESULT",
				new HuaweiIdAuthResult(new Status(0, null), account).toJson());
	}
}
