// Stand-in for the Rocket game SDK (nvsgames channel): a login result: the user's token and type, or an error.
package com.bytedance.ttgame.rocketapi.account;

import com.bytedance.ttgame.base.GSDKError;

public class UserInfoResult {
	public static class ExtraData {
		private final int userType;

		ExtraData(int userType) {
			this.userType = userType;
		}

		public int getUserType() {
			return userType;
		}
	}

	public static class UserInfo {
		private final String token;
		private final ExtraData extraData;

		public UserInfo(String token, int userType) {
			this.token = token;
			this.extraData = new ExtraData(userType);
		}

		public String getToken() {
			return token;
		}

		public ExtraData getExtraData() {
			return extraData;
		}

		@Override
		public String toString() {
			return "UserInfo{token=" + token + "}";
		}
	}

	public UserInfo data;
	public GSDKError gsdkError;

	public UserInfoResult(UserInfo data, GSDKError gsdkError) {
		this.data = data;
		this.gsdkError = gsdkError;
	}
}
