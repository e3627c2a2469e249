package com.beldelin.platform.android.google;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Google Play purchase as the game sees it: the store's JSON, its item type ("inapp" or "subs")
 * and signature. The token that consuming needs is read from the JSON.
 */
public class Purchase {
    private final String itemType;
    private final String originalJson;
    private final String signature;
    private final String token;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        this.itemType = itemType;
        this.originalJson = jsonPurchaseInfo;
        this.signature = signature;
        // optString gives an empty token rather than throwing when purchaseToken is missing. Only
        // malformed JSON throws.
        this.token = new JSONObject(jsonPurchaseInfo).optString("purchaseToken");
    }

    public String getItemType() {
        return itemType;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Package-private, because only consumePurchase needs the token.
     */
    String getToken() {
        return token;
    }
}
