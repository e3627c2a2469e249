// Stand-in for HMS Core IAP: needs a signed-in Huawei ID (60050 otherwise) and the accepted pay agreement (60055
// with the agreement page otherwise); the purchase intent is the pay page,
// whose result intent is read back by parsePurchaseResultInfoFromIntent: cancelled (60000) unless a test set paid,
// else a purchase the user owns until it is consumed.
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class IapClient {
	/** Owned, not yet consumed purchases: purchase token to purchase data. */
	private static final Map<String, String> owned = new LinkedHashMap<String, String>();

	private static <T> Task<T> notSignedIn() {
		return new Task<T>(null, new IapApiException(new Status(60050, null)));
	}

	public Task<IsEnvReadyResult> isEnvReady() {
		return AccountAuthManager.getSignedIn() == null ? IapClient.<IsEnvReadyResult>notSignedIn()
				: new Task<IsEnvReadyResult>(new IsEnvReadyResult(), null);
	}

	public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
		if (AccountAuthManager.getSignedIn() == null) {
			return notSignedIn();
		}
		if (!Iap.agreed) {
			return new Task<PurchaseIntentResult>(null, new IapApiException(new Status(60055, new Intent("com.huawei.hms.iap.AGREEMENT"))));
		}
		Intent payPage = new Intent("com.huawei.hms.iap.PAY").putExtra("productId", req.getProductId())
				.putExtra("priceType", req.getPriceType()).putExtra("developerPayload", req.getDeveloperPayload());
		return new Task<PurchaseIntentResult>(new PurchaseIntentResult(new Status(0, payPage)), null);
	}

	public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
		// The outcome comes from the test flag, not from the intent; the real client reads the
		// return code that the pay page put in the intent.
		if (!Iap.paid) {
			return new PurchaseResultInfo(60000, null, null);
		}
		try {
			String token = HuaweiMobileServicesUtil.digest(data.getStringExtra("developerPayload") + System.nanoTime());
			String purchase = new JSONObject().put("productId", data.getStringExtra("productId"))
					.put("developerPayload", data.getStringExtra("developerPayload")).put("purchaseToken", token)
					.put("purchaseState", 0).put("purchaseType", 0).toString();
			owned.put(token, purchase);
			// The signature is a plain SHA-256 hex digest of the purchase JSON, not the RSA
			// signature HMS makes with Huawei's key.
			return new PurchaseResultInfo(0, purchase, HuaweiMobileServicesUtil.digest(purchase));
		} catch (Exception e) {
			return new PurchaseResultInfo(-1, null, null);
		}
	}

	public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
		if (owned.remove(req.getPurchaseToken()) == null) {
			return new Task<ConsumeOwnedPurchaseResult>(null, new IapApiException(new Status(60052, null)));
		}
		return new Task<ConsumeOwnedPurchaseResult>(new ConsumeOwnedPurchaseResult(), null);
	}

	public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
		if (AccountAuthManager.getSignedIn() == null) {
			return notSignedIn();
		}
		ArrayList<String> data = new ArrayList<String>();
		ArrayList<String> signatures = new ArrayList<String>();
		for (String purchase : owned.values()) {
			// Every owned purchase is listed for price type 0 and none for other types; HMS lists
			// the purchases of the requested type.
			if (req.getPriceType() == 0) {
				data.add(purchase);
				signatures.add(HuaweiMobileServicesUtil.digest(purchase));
			}
		}
		return new Task<OwnedPurchasesResult>(new OwnedPurchasesResult(data, signatures), null);
	}
}
