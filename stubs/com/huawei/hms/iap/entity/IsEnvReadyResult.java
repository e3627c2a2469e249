// Stand-in for HMS Core IAP: IsEnvReadyResult (no members are read).
package com.huawei.hms.iap.entity;

public class IsEnvReadyResult {
}
