// Stand-in for Google Play Billing: receives the purchases the user owns and has not consumed.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult result, List<Purchase> purchases);
}
