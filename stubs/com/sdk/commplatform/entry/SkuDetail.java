// Stand-in for the Commplatform SDK (intouch channel): one product of the store's catalogue.
package com.sdk.commplatform.entry;

public class SkuDetail {
	public String productId;
	public String title;
	public String description;
	public String price_amount;
}
