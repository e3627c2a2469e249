// Stand-in for the RSDK platform SDK (leishen channel): the signed-in user.
package com.rsdk.framework.controller.info;

public class UserInfo {
	private final String userId;
	private final String token;

	public UserInfo(String userId, String token) {
		this.userId = userId;
		this.token = token;
	}

	public String getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
