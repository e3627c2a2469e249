// Stand-in for Google Play Billing: a product the store lists, with its one-time price.
package com.android.billingclient.api;

public class ProductDetails {
    public static class OneTimePurchaseOfferDetails {
        final String currencyCode;
        final long priceMicros;

        OneTimePurchaseOfferDetails(String currencyCode, long priceMicros) {
            this.currencyCode = currencyCode;
            this.priceMicros = priceMicros;
        }

        public String getPriceCurrencyCode() {
            return currencyCode;
        }

        /**
         * Builds the currency symbol plus two decimals in US form itself. Play's getFormattedPrice
         * returns the store's own formatted string.
         */
        public String getFormattedPrice() {
            return java.util.Currency.getInstance(currencyCode).getSymbol() + String.format(java.util.Locale.US, "%.2f", priceMicros / 1e6);
        }
    }

    final String productId;
    final OneTimePurchaseOfferDetails offer;

    ProductDetails(String productId, String currencyCode, long priceMicros) {
        this.productId = productId;
        this.offer = new OneTimePurchaseOfferDetails(currencyCode, priceMicros);
    }

    public String getProductId() {
        return productId;
    }

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return offer;
    }
}
