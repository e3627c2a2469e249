// Stand-in for QuickSDK payment: answers cancelled (unpaid) unless a test sets paid.
package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
	private static final Payment instance = new Payment();
	private static boolean paid;

	public static Payment getInstance() {
		return instance;
	}

	// Test-only.
	public static void setPaid(boolean value) {
		paid = value;
	}

	public void pay(Activity activity, OrderInfo orderInfo, GameRoleInfo roleInfo) {
		// No checkout is shown, and the test flag alone decides the outcome.
		if (paid) {
			QuickSDK.getInstance().payNotifier.onSuccess("q" + orderInfo.getCpOrderID(), orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
		} else {
			QuickSDK.getInstance().payNotifier.onCancel(orderInfo.getCpOrderID());
		}
	}
}
