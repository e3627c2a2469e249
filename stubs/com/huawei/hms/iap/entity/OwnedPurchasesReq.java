// Stand-in for HMS Core IAP: owned-purchases query.
package com.huawei.hms.iap.entity;

public class OwnedPurchasesReq {
	private int priceType;

	public void setPriceType(int priceType) {
		this.priceType = priceType;
	}

	public int getPriceType() {
		return priceType;
	}

	/**
	 * Ignored in this stub. The real query resumes from this token.
	 */
	public void setContinuationToken(String continuationToken) {
	}
}
