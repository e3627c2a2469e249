// Stand-in for Google Play Billing's client: no store is reached. A billing flow answers USER_CANCELED (unpaid)
// unless a test's own call setPaid(true) lets it end in a purchase; bought items stay owned until consumed.
// Only products added with addProduct are listed. Results come back on the main thread, as the store's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BillingClient {
    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static class Builder {
        final Context context;
        PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Calls work without startConnection. In Play Billing, a client that is not connected
         * answers SERVICE_DISCONNECTED.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    static boolean paid;
    static int orderCount;
    static final Map<String, Purchase> owned = new LinkedHashMap<>();
    static final Map<String, String> ownedTypes = new LinkedHashMap<>();
    static final Map<String, ProductDetails> listed = new LinkedHashMap<>();
    final Context context;
    final PurchasesUpdatedListener listener;
    final Handler main = new Handler(Looper.getMainLooper());

    BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** For tests only: lets billing flows end paid. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /** For a test or an example to stock the store. */
    public static void addProduct(String productId, String currencyCode, long priceMicros) {
        listed.put(productId, new ProductDetails(productId, currencyCode, priceMicros));
    }

    /**
     * Takes the product and account directly and posts its result at once without any store
     * screen. Play Billing's launchBillingFlow takes BillingFlowParams and opens the purchase UI.
     */
    public BillingResult launchBillingFlow(Activity activity, String productId, String productType, String obfuscatedAccountId) {
        final BillingResult result;
        final List<Purchase> purchases = new ArrayList<>();
        if (!paid) {
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "payment not made");
        } else {
            try {
                JSONObject json = new JSONObject().put("orderId", "GPA." + (++orderCount)).put("packageName", context.getPackageName())
                        .put("productId", productId).put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0)
                        .put("purchaseToken", productId + "." + obfuscatedAccountId + "." + orderCount)
                        .put("obfuscatedAccountId", obfuscatedAccountId);
                // The signature is a Base64 SHA-256 of the JSON, not a store signature, so it will
                // not verify against a Play public key.
                Purchase purchase = new Purchase(json.toString(), digest(json.toString()));
                owned.put(purchase.getPurchaseToken(), purchase);
                ownedTypes.put(purchase.getPurchaseToken(), productType);
                purchases.add(purchase);
                result = new BillingResult(BillingResponseCode.OK, "");
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        main.post(new Runnable() {
            public void run() {
                listener.onPurchasesUpdated(result, purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(String productType, final PurchasesResponseListener responseListener) {
        final List<Purchase> list = new ArrayList<>();
        for (Map.Entry<String, Purchase> e : owned.entrySet()) {
            if (productType.equals(ownedTypes.get(e.getKey()))) {
                list.add(e.getValue());
            }
        }
        main.post(new Runnable() {
            public void run() {
                responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), list);
            }
        });
    }

    /**
     * Takes the token itself. Play Billing takes ConsumeParams.
     */
    public void consumeAsync(final String purchaseToken, final ConsumeResponseListener responseListener) {
        final boolean wasOwned = owned.remove(purchaseToken) != null;
        ownedTypes.remove(purchaseToken);
        main.post(new Runnable() {
            public void run() {
                responseListener.onConsumeResponse(wasOwned ? new BillingResult(BillingResponseCode.OK, "")
                        : new BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "item not owned"), purchaseToken);
            }
        });
    }

    public void queryProductDetailsAsync(List<String> productIds, String productType, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> list = new ArrayList<>();
        for (String id : productIds) {
            if (listed.containsKey(id)) {
                list.add(listed.get(id));
            }
        }
        main.post(new Runnable() {
            public void run() {
                responseListener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), list);
            }
        });
    }

    static String digest(String text) {
        try {
            return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8")), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
