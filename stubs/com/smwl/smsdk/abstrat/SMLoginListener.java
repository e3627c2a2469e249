// Stand-in for the xiao7 SDK: login listener.
package com.smwl.smsdk.abstrat;

import com.smwl.smsdk.bean.SMUserInfo;

public abstract class SMLoginListener {
	public abstract void onLoginSuccess(SMUserInfo userInfo);

	public abstract void onLoginFailed(String message);

	public abstract void onLoginCancell(String message);

	public abstract void onLogoutSuccess();
}
