// Stand-in for HMS Core IAP: ConsumeOwnedPurchaseResult (no members are read).
package com.huawei.hms.iap.entity;

public class ConsumeOwnedPurchaseResult {
}
