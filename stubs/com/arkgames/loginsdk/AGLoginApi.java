// Stand-in for the ArkGames login SDK (leyou channel): signs the device's user in on the Beldelin server
// (a guest account from the device id, as the SDK's quick login does) and reports it to the user-info listener.
package com.arkgames.loginsdk;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;

public class AGLoginApi {
	public static interface BeldelinLoginUserInfoListener {
		void callBack(int code, String msg, String data);

		void payStateCallBack(int code, String orderId, String goodsID, String money, int payWay, String extraMessage);
	}

	static BeldelinLoginUserInfoListener userInfoListener;
	static boolean inited;

	public static void init(Activity activity) {
		inited = true;
	}

	public static void setBeldelinLoginUserInfoListener(BeldelinLoginUserInfoListener listener) {
		userInfoListener = listener;
	}

	public static void login(Activity activity, final Beldelin.LoginListener listener) {
		if (!inited) {
			listener.onComplete(-1, "not initialised", null);
			return;
		}
		Beldelin.autoRegist(activity, (code, msg, entity) -> {
			if (userInfoListener != null) {
				userInfoListener.callBack(code, msg, entity != null ? entity.getUserId() : "");
			}
			listener.onComplete(code, msg, entity);
		});
	}
}
