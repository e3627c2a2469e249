// Stand-in for the xiao7 SDK: init listener.
package com.smwl.smsdk.abstrat;

public abstract class SMInitListener {
	public abstract void onSuccess();

	public abstract void onFail(String message);
}
