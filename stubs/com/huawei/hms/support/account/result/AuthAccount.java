// Stand-in for HMS Core Account Kit: the signed-in Huawei ID.
package com.huawei.hms.support.account.result;

public class AuthAccount {
	private final String uid;

	public AuthAccount(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public String getDisplayName() {
		return "HW" + uid.substring(0, 6);
	}
}
