// Stand-in for the YTSDK: the signed-in member.
package com.game.sdk.domain;

public class LogincallBack {
	public String mem_id;
	public String user_token;

	public LogincallBack(String memId, String userToken) {
		mem_id = memId;
		user_token = userToken;
	}
}
