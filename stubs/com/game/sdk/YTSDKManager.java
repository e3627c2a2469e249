// Stand-in for the YTSDK (bbyx channel): sign-in of the device's user (member id and a token), payment (error
// "cancelled" unless a test sets paid) and the float view.
package com.game.sdk;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import com.game.sdk.domain.LogincallBack;
import com.game.sdk.domain.OnLoginListener;
import com.game.sdk.domain.OnPaymentListener;
import com.game.sdk.domain.PaymentCallbackInfo;
import com.game.sdk.domain.PaymentErrorMsg;

public class YTSDKManager {
	private static YTSDKManager instance;
	private static boolean paid;
	private String memId;

	public static YTSDKManager getInstance(Activity activity) {
		if (instance == null) {
			instance = new YTSDKManager();
		}
		return instance;
	}

	/** Test-only: whether payments are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public void showLogin(Activity activity, boolean showQuickLogin, OnLoginListener listener) {
		String id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		memId = id != null ? id : Integer.toHexString(Build.FINGERPRINT.hashCode());
		listener.loginSuccess(new LogincallBack(memId, Integer.toHexString((memId + System.currentTimeMillis()).hashCode())));
	}

	public void showPay(Activity activity, String roleId, String amount, String serverId, String productName,
			String productDesc, String attach, String orderNo, OnPaymentListener listener) {
		if (memId == null) {
			listener.paymentError(new PaymentErrorMsg("not logged in"));
		} else if (!paid) {
			listener.paymentError(new PaymentErrorMsg("payment cancelled: " + orderNo));
		} else {
			listener.paymentSuccess(new PaymentCallbackInfo("paid " + amount + " for " + orderNo));
		}
	}

	public void showFloatView() {
	}

	public void removeFloatView() {
	}

	public void recycle() {
		memId = null;
	}
}
