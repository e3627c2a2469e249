// Stand-in for the HMS Agent wrapper (older HMS SDK): connect, sign-in of the device's Huawei ID, player info,
// float window and product pay (cancelled, 30000, unless a test sets paid).
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.handler.ProductPayHandler;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;
import com.huawei.hms.support.api.pay.ProductPayResultInfo;

public class HMSAgent {
	/** Not connected / not signed in. */
	public static final int NOT_CONNECTED = -1005;
	private static Application application;
	private static boolean connected;
	private static GameUserData user;

	public static boolean init(Application app) {
		application = app;
		HuaweiMobileServicesUtil.setApplication(app);
		return true;
	}

	public static void connect(Activity activity, ConnectHandler handler) {
		connected = true;
		handler.onConnect(0);
	}

	public static void checkUpdate(Activity activity, CheckUpdateHandler handler) {
		handler.onResult(connected ? 0 : NOT_CONNECTED);
	}

	public static void destroy() {
		connected = false;
		user = null;
	}

	public static class Game {
		public static void login(LoginHandler handler, int forceLogin) {
			if (!connected || application == null) {
				handler.onResult(NOT_CONNECTED, null);
				return;
			}
			String playerId = HuaweiMobileServicesUtil.deviceAccount(application);
			String ts = String.valueOf(System.currentTimeMillis());
			// The fourth value is a SHA-256 hex digest of player id plus timestamp, not the
			// signature that Huawei's server makes in the real HMS sign-in.
			user = new GameUserData(1, playerId, 1, HuaweiMobileServicesUtil.digest(playerId + ts), ts);
			handler.onResult(0, user);
		}

		public static void savePlayerInfo(GamePlayerInfo info, SaveInfoHandler handler) {
			handler.onResult(user != null && info != null ? 0 : NOT_CONNECTED);
		}

		public static void showFloatWindow(Activity activity) {
		}

		public static void hideFloatWindow(Activity activity) {
		}
	}

	public static class Pay {
		private static boolean paid;

		/** Test-only: whether product pays are paid. */
		public static void setPaid(boolean isPaid) {
			paid = isPaid;
		}

		public static void productPay(ProductPayRequest request, ProductPayHandler handler) {
			if (user == null) {
				handler.onResult(NOT_CONNECTED, null);
			} else if (!paid) {
				handler.onResult(30000, null);
			} else {
				handler.onResult(0, new ProductPayResultInfo());
			}
		}
	}
}
