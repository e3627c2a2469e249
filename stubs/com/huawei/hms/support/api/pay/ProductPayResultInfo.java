// Stand-in for the older HMS pay API: a product pay result (no members are read).
package com.huawei.hms.support.api.pay;

public class ProductPayResultInfo {
}
