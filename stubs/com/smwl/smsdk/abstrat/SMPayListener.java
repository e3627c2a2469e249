// Stand-in for the xiao7 SDK: pay listener.
package com.smwl.smsdk.abstrat;

public abstract class SMPayListener {
	public abstract void onPaySuccess(Object result);

	public abstract void onPayFailed(Object result);

	public abstract void onPayCancell(Object result);
}
