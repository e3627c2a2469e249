// Stand-in for the older HMS pay API: a product pay request.
package com.huawei.hms.support.api.entity.pay;

public class ProductPayRequest {
	public String productNo;
	public String applicationID;
	public String requestId;
	public String merchantId;
	public String merchantName;
	public String extReserved;
	public String sign;
	public String urlVer;
	public String serviceCatalog;
	public int sdkChannel;
}
