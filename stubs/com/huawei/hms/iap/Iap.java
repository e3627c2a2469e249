// Stand-in for HMS Core IAP: the client; purchases answer unpaid (cancelled) unless a test sets paid, and the
// pay agreement counts as accepted unless a test sets otherwise.
package com.huawei.hms.iap;

import android.app.Activity;

public class Iap {
	static boolean paid;
	static boolean agreed = true;

	public static IapClient getIapClient(Activity activity) {
		return new IapClient();
	}

	/** Test-only: whether the pay page's purchases are paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	/** Test-only: whether the user has accepted the pay agreement (60055 and the agreement page otherwise). */
	public static void setAgreed(boolean isAgreed) {
		agreed = isAgreed;
	}
}
