// Stand-in for the JugameSDK (jugame channel): init, sign-in of the device's user, payment (unpaid unless a
// test sets paid) and logout, with the SDK's codes 3 (not initialised), 4 (not logged in), 5 (pay failed).
package cn.jugame.sdk;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import cn.jugame.sdk.entity.GameParams;
import cn.jugame.sdk.entity.PayParams;
import cn.jugame.sdk.entity.vo.OrderInfo;

public class JugameSDK {
	private static final JugameSDK instance = new JugameSDK();
	private static boolean paid;
	private GameParams gameParams;
	private String sid;

	public static JugameSDK getInstance() {
		return instance;
	}

	/** Test-only: makes the next payments succeed. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public void initSDK(Activity activity, boolean debug, SDKOrientation orientation, GameParams params, ISDKCallbackListener<String> listener) {
		gameParams = params;
		listener.callback(0, "init " + params.gameId);
	}

	public void login(Activity activity, ISDKCallbackListener<String> listener) {
		if (gameParams == null) {
			listener.callback(3, "not initialised");
			return;
		}
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		String uid = id != null ? id : Integer.toHexString(Build.FINGERPRINT.hashCode());
		sid = gameParams.gameId + "-" + uid;
		listener.callback(0, uid);
	}

	public String getSid() {
		return sid;
	}

	public void pay(Activity activity, PayParams params, ISDKCallbackListener<OrderInfo> listener) {
		int code = gameParams == null ? 3 : sid == null ? 4 : paid ? 0 : 5;
		listener.callback(code, new OrderInfo(params.ext, params.amount));
	}

	public void logout(Activity activity, ISDKCallbackListener<String> listener) {
		int code = gameParams == null ? 3 : sid == null ? 4 : 0;
		sid = null;
		listener.callback(code, "logout");
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
