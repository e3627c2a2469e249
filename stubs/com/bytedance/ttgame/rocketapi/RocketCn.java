// Stand-in for the Rocket game SDK (nvsgames channel): privacy consent, init, sign-in of the device's user
// (its accounts count as real-name verified adults), logout, payment (cancelled unless a test sets paid),
// exit and lifecycle forwards.
package com.bytedance.ttgame.rocketapi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.bytedance.ttgame.base.GSDKError;
import com.bytedance.ttgame.framework.module.callback.ICallback;
import com.bytedance.ttgame.framework.module.spi.IModuleApi;
import com.bytedance.ttgame.module.secure.api.ISecureService;
import com.bytedance.ttgame.rocketapi.account.IAccountCallback;
import com.bytedance.ttgame.rocketapi.account.IAccountStatusChangeListener;
import com.bytedance.ttgame.rocketapi.account.IExitCallback;
import com.bytedance.ttgame.rocketapi.account.RealVerifyInfo;
import com.bytedance.ttgame.rocketapi.account.UserInfoResult;
import com.bytedance.ttgame.rocketapi.callback.InitCallback;
import com.bytedance.ttgame.rocketapi.callback.InitResult;
import com.bytedance.ttgame.rocketapi.pay.IPayCallback;
import com.bytedance.ttgame.rocketapi.pay.RocketPayInfo;
import com.bytedance.ttgame.rocketapi.pay.RocketPayResult;
import com.bytedance.ttgame.rocketapi.realname.ICertificateService;
import com.bytedance.ttgame.rocketapi.realname.IRealNameService;

public class RocketCn {
	/** The SDK's code for a payment the user left without paying. */
	public static final int PAY_CANCEL = -2;
	private static final RocketCn instance = new RocketCn();
	private static boolean paid;
	private boolean agreed;
	private String did;
	private UserInfoResult user;

	public static RocketCn getInstance() {
		return instance;
	}

	/** Test-only: makes the next payments succeed. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public boolean isAgreedPrivacyProtection() {
		return agreed;
	}

	/** The stand-in shows no consent page; the game's own policy dialog has been agreed before init. */
	public void privacyProtection(Activity activity, ICallback<Boolean> callback) {
		agreed = true;
		callback.onSuccess(true);
	}

	@SuppressWarnings("unchecked")
	public <T> T getComponent(Class<T> type) {
		if (type == IRealNameService.class) {
			return (T) (IRealNameService) (activity, listener) -> listener.onResponse(new RealVerifyInfo(true, new GSDKError(0, "")));
		}
		if (type == ICertificateService.class) {
			return (T) (ICertificateService) (activity, callback) -> callback.onResult(new GSDKError(0, "verified"));
		}
		return type == ISecureService.class ? (T) new ISecureService() { } : null;
	}

	public void init(Application app, InitCallback callback, IModuleApi[] modules) {
		String id = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
		did = id != null ? id : Integer.toHexString(Build.FINGERPRINT.hashCode());
		callback.onSuccess(new InitResult(did));
	}

	/**
	 * These ignore their arguments in this stub, so the debug, BOE and sandbox switches change
	 * nothing, unlike the SDK, where they set those modes.
	 */
	public void setDebug(Activity activity, boolean debug) { }
	public void setBOEEnable(Activity activity, boolean enable, String header) { }
	public void setSandboxEnable(Activity activity, boolean enable) { }
	public void onAccountStatusChangedListener(Activity activity, IAccountStatusChangeListener listener) { }

	public void login(Activity activity, IAccountCallback<UserInfoResult> callback) {
		if (did == null) {
			callback.onFailed(new UserInfoResult(null, new GSDKError(-1, "not initialised")));
			return;
		}
		user = new UserInfoResult(new UserInfoResult.UserInfo(Integer.toHexString(did.hashCode()), 1),
				new GSDKError(0, ""));
		callback.onSuccess(user);
	}

	public boolean isLogin() {
		return user != null;
	}

	public void logout(Activity activity, IAccountCallback<UserInfoResult> callback) {
		UserInfoResult old = user;
		user = null;
		if (old == null) {
			callback.onFailed(new UserInfoResult(null, new GSDKError(-1, "not logged in")));
		} else {
			callback.onSuccess(new UserInfoResult(old.data, new GSDKError(0, "")));
		}
	}

	public void exit(Activity activity, IExitCallback callback) {
		callback.noExitDialog();
	}

	public void pay(Activity activity, RocketPayInfo info, IPayCallback<RocketPayResult> callback) {
		if (user == null) {
			callback.onFailed(new RocketPayResult(new GSDKError(-1, "not logged in")));
		} else if (paid) {
			callback.onSuccess(new RocketPayResult(new GSDKError(0, String.valueOf(info.get("extraInfo")))));
		} else {
			callback.onFailed(new RocketPayResult(new GSDKError(PAY_CANCEL, "unpaid")));
		}
	}

	public void onNewIntent(Activity activity, Intent intent) { }
	public void onRestart(Activity activity) { }
	public void onDestroy() { }
	public void onActivityResultForCurrent(Activity activity, int requestCode, int resultCode, Intent data) { }
}
