// Stand-in for the yijie SDK: the logged-in channel user.
package com.snowfish.cn.ganga.helper;

public class SFOnlineUser {
	private final String channelId, token, productCode, channelUserId;

	public SFOnlineUser(String channelId, String token, String productCode, String channelUserId) {
		this.channelId = channelId;
		this.token = token;
		this.productCode = productCode;
		this.channelUserId = channelUserId;
	}

	public String getChannelId() { return channelId; }
	public String getToken() { return token; }
	public String getProductCode() { return productCode; }
	public String getChannelUserId() { return channelUserId; }
}
