// Stand-in for the ArkGames pay SDK (leyou channel): creates the order on the Beldelin server and answers
// unpaid (code 1) unless a test sets paid; the pay state also goes to the user-info listener.
package com.arkgames.loginsdk;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;

import org.json.JSONObject;

public class AGPayApi {
	private static boolean paid;

	/** Test-only: makes the next payments succeed. */
	public static void setPaid(boolean p) {
		paid = p;
	}

	public static void purchage(final Activity activity, final int amount, final String cpOrder, final String extra, final String skuId,
			final Beldelin.PurchaseDialogListener listener) {
		Beldelin.getOrder("leyou", (retCode, retMsg, order) -> activity.runOnUiThread(() -> {
			String orderId = "";
			try {
				orderId = new JSONObject(order.getData()).optString("order_id");
			} catch (Exception e) {
			}
			int code = retCode != 0 ? retCode : paid ? 0 : 1;
			String msg = retCode != 0 ? retMsg : paid ? orderId : "unpaid";
			if (AGLoginApi.userInfoListener != null) {
				AGLoginApi.userInfoListener.payStateCallBack(code, orderId, skuId, String.valueOf(amount), 0, extra);
			}
			listener.onComplete(code, msg);
		}));
	}
}
