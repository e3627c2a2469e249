// Stand-in for the Kwai AllIn SDK (kwai channel): the signed-in account.
package com.kwai.opensdk.allin.client.model;

public class AccountModel {
	private final String sdkUserId;
	private final String sdkToken;

	public AccountModel(String sdkUserId, String sdkToken) {
		this.sdkUserId = sdkUserId;
		this.sdkToken = sdkToken;
	}

	public String getSdkUserId() {
		return sdkUserId;
	}

	public String getSdkToken() {
		return sdkToken;
	}
}
