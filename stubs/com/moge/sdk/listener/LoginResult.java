// Stand-in for the Moge SDK (moge channel): the signed-in user.
package com.moge.sdk.listener;

public class LoginResult {
	public String username;
	public String memkey;
}
