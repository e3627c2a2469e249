// Stand-in for HMS Core Account Kit: builds sign-in parameters.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {
	private final AccountAuthParams params;

	public AccountAuthParamsHelper(AccountAuthParams params) {
		this.params = params;
	}

	public AccountAuthParams createParams() {
		return params;
	}
}
