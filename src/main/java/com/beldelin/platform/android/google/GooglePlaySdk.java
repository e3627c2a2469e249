/*
 * Runs Google Play purchases through one shared object. First, purchase asks the server for a
 * "googleplay" order. It then launches the store's billing flow for that order on the activity's
 * UI thread. The store's answer arrives in onPurchasesUpdated, which ends the purchase through
 * Beldelin.purchaseClose. The billing client is built once, with this object as its listener, and
 * serves purchases, owned-item queries, consumption and product lookups. purchaseActivity and
 * purchaseType are written just before each launch and read in the callback, so the most recently
 * launched purchase decides how results are handled.
 */
package com.beldelin.platform.android.google;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play Billing for the SDK: a purchase gets its order from the server ("googleplay"), runs
 * the store's billing flow for that order and ends through Beldelin.purchaseClose. Bought items
 * stay owned until the game consumes them (getPromotions / consumePurchase).
 */
public class GooglePlaySdk implements PurchasesUpdatedListener {
    private static final String TAG = "GooglePlaySdk";
    /**
     * Created on the first getInstance call and reused afterwards, so every caller shares one
     * billing client and one pending purchase's state.
     */
    private static GooglePlaySdk instance;
    /**
     * Built on first use from the application context, so it keeps no reference to the activity
     * that first asked for it. The context passed on later calls is ignored once it exists.
     */
    private BillingClient billingClient;
    /**
     * Recorded at launch so the subscription report in onPurchasesUpdated has an activity. A newer
     * purchase overwrites it.
     */
    private Activity purchaseActivity;
    /**
     * Product type of the launched purchase. When it equals ProductType.SUBS, each returned
     * purchase's token is also reported to the server.
     */
    private String purchaseType;

    public interface FinishedListener<T> {
        void onFinished(int retCode, String retMsg, T result);
    }

    public interface QuerySkuListener {
        void onFinished(int retCode, List<ProductDetails> productDetails);
    }

    public static GooglePlaySdk getInstance() {
        if (instance == null) {
            instance = new GooglePlaySdk();
        }
        return instance;
    }

    private BillingClient getClient(Context context) {
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(context.getApplicationContext()).setListener(this).build();
        }
        return billingClient;
    }

    /**
     * ageTag is only logged here. The result comes back only through Beldelin.purchaseClose: here
     * when the order step fails, or later from onPurchasesUpdated.
     */
    void purchase(final Activity activity, final String sku, int ageTag, final String type) {
        BeldelinUtil.logd(TAG, "purchase sku:" + sku + " age:" + ageTag + " type:" + type);
        Beldelin.getOrder("googleplay", new Beldelin.GetOrderListener() {
            @Override
            public void onComplete(int retCode, String retMsg, BeldelinDataEntity order) {
                // A failed order request ends the purchase with the server's own code and message
                // before the store is involved.
                if (retCode != 0) {
                    Beldelin.purchaseClose(retCode, retMsg);
                    return;
                }
                final String orderId;
                try {
                    // The order data must be JSON with an order_id. If parsing fails or the key is
                    // absent, the purchase closes with -1 and a message prefixed "order:".
                    orderId = BeldelinUtil.parseJson(order.getData()).getString("order_id");
                } catch (JSONException e) {
                    Beldelin.purchaseClose(-1, "order:" + e.getMessage());
                    return;
                }
                // The fields are set and the flow launched in the same UI-thread task. The
                // callback therefore sees this purchase's activity and type, unless a second
                // purchase launches before the store answers.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        purchaseActivity = activity;
                        purchaseType = type;
                        getClient(activity).launchBillingFlow(activity, sku, type, orderId);
                    }
                });
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, final List<com.android.billingclient.api.Purchase> purchases) {
        BeldelinUtil.logd(TAG, "onPurchasesUpdated:" + result.getResponseCode() + " " + result.getDebugMessage());
        // Any non-OK store response, such as the user cancelling, ends the purchase with the
        // store's response code and debug message.
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Beldelin.purchaseClose(result.getResponseCode(), result.getDebugMessage());
            return;
        }
        // purchaseClose is called once for each purchase in the list, with code 0 and that
        // purchase's original JSON as the message.
        for (final com.android.billingclient.api.Purchase p : purchases) {
            if (BillingClient.ProductType.SUBS.equals(purchaseType)) {
                // The subscription token goes to the server on its own thread, so this callback
                // does not wait for it. purchaseClose below also runs without waiting for that
                // report.
                new Thread() {
                    public void run() {
                        Beldelin.getGoogleSubsOrder(purchaseActivity, "googleplay", p.getPurchaseToken());
                    }
                }.start();
            }
            Beldelin.purchaseClose(0, p.getOriginalJson());
        }
    }

    /**
     * Lists owned in-app items only, not subscriptions, so the game can find bought items it has
     * not consumed yet.
     */
    public void getPromotions(Activity activity, final FinishedListener<List<Purchase>> listener) {
        getClient(activity).queryPurchasesAsync(BillingClient.ProductType.INAPP, new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult result, List<com.android.billingclient.api.Purchase> owned) {
                List<Purchase> list = new ArrayList<Purchase>();
                // The try wraps the whole loop. If one purchase's JSON fails to parse, the loop
                // stops, and the listener still gets the purchases wrapped before it, with the
                // store's response code unchanged.
                try {
                    for (com.android.billingclient.api.Purchase p : owned) {
                        list.add(new Purchase(BillingClient.ProductType.INAPP, p.getOriginalJson(), p.getSignature()));
                    }
                } catch (JSONException e) {
                    BeldelinUtil.logd(TAG, "getPromotions:" + e);
                }
                // Called whatever the response code, so callers check retCode before trusting the
                // list.
                listener.onFinished(result.getResponseCode(), result.getDebugMessage(), list);
            }
        });
    }

    public void consumePurchase(Activity activity, final Purchase purchase, final FinishedListener<Purchase> listener) {
        // Consumption goes by the purchase token read from the JSON when the Purchase was built.
        getClient(activity).consumeAsync(purchase.getToken(), new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult result, String purchaseToken) {
                // Hands back the same Purchase object whether or not consumption succeeded; only
                // retCode tells the two apart.
                listener.onFinished(result.getResponseCode(), result.getDebugMessage(), purchase);
            }
        });
    }

    public void getSkuDetails(Activity activity, ArrayList<String> skus, String type, final QuerySkuListener listener) {
        getClient(activity).queryProductDetailsAsync(skus, type, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult result, List<ProductDetails> productDetails) {
                // Passes the store's response code and details straight through, dropping the
                // debug message.
                listener.onFinished(result.getResponseCode(), productDetails);
            }
        });
    }
}
