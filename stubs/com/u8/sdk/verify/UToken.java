// Stand-in for the U8 SDK (maowan channel): the login token of the signed-in user.
package com.u8.sdk.verify;

public class UToken {
	private final String userID;
	private final String token;

	public UToken(String userID, String token) {
		this.userID = userID;
		this.token = token;
	}

	public String getUserID() {
		return userID;
	}

	public String getToken() {
		return token;
	}
}
