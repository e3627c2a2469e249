// Stand-in for HMS Core IAP: the client; purchases answer unpaid (cancelled) unless a test sets paid.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
	static boolean paid;

	public static IapClient getIapClient(Activity activity) {
		return new IapClient();
	}

	/** Test-only: whether the pay page's purchases are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}
}
