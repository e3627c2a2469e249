// Stand-in for the RSDK platform SDK (leishen channel): a payment request.
package com.rsdk.framework.controller.info;

import java.util.HashMap;

public class ProductInfo extends HashMap<String, String> {
	public void setPrice(String v) { put("price", v); }
	public void setProductName(String v) { put("productName", v); }
	public void setProductId(String v) { put("productId", v); }
	public void setCoinNum(String v) { put("coinNum", v); }
	public void setProductCount(String v) { put("productCount", v); }
	public void setProductType(String v) { put("productType", v); }
	public void setZoneId(String v) { put("zoneId", v); }
	public void setGameUserId(String v) { put("gameUserId", v); }
	public void setRoleUserName(String v) { put("roleUserName", v); }
	public void setRoleLevel(String v) { put("roleLevel", v); }
	public void setRoleVipLevel(String v) { put("roleVipLevel", v); }
	public void setCurrency(String v) { put("currency", v); }
	public void setPrivateData(String v) { put("privateData", v); }
}
