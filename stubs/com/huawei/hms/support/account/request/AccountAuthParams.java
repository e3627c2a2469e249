// Stand-in for HMS Core Account Kit: sign-in parameters.
package com.huawei.hms.support.account.request;

public class AccountAuthParams {
	public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM_GAME = new AccountAuthParams();
}
