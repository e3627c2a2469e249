// Stand-in for the xiao7 SDK: the logged-in user.
package com.smwl.smsdk.bean;

public class SMUserInfo {
	private final String tokenkey;

	public SMUserInfo(String tokenkey) {
		this.tokenkey = tokenkey;
	}

	public String getTokenkey() {
		return tokenkey;
	}
}
