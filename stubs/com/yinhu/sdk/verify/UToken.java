// Stand-in for the Yinhu SDK (yinhu channel): the login token of the signed-in user.
package com.yinhu.sdk.verify;

public class UToken {
	private final String userID, username, token;

	public UToken(String userID, String username, String token) {
		this.userID = userID;
		this.username = username;
		this.token = token;
	}

	public boolean isSuc() {
		return token != null;
	}

	public String getToken() {
		return token;
	}

	public String getUserID() {
		return userID;
	}

	public String getUsername() {
		return username;
	}
}
