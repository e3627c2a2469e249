// Stand-in for the RSDK platform SDK (leishen channel): role and order data for the SDK's analytics.
package com.rsdk.framework.controller.info;

import java.util.HashMap;

public class AnalyticsInfo extends HashMap<String, String> {
	public void setPlatformUserID(String v) { put("platformUserID", v); }
	public void setGameUserID(String v) { put("gameUserID", v); }
	public void setGameUserName(String v) { put("gameUserName", v); }
	public void setRoleLevel(String v) { put("roleLevel", v); }
	public void setRoleVipLevel(String v) { put("roleVipLevel", v); }
	public void setZoneID(String v) { put("zoneID", v); }
	public void setZoneName(String v) { put("zoneName", v); }
	public void setRegistTimestamp(String v) { put("registTimestamp", v); }
	public void setOrderID(String v) { put("orderID", v); }
	public void setPrice(String v) { put("price", v); }
	public void setProductCount(String v) { put("productCount", v); }
	public void setCoinNum(String v) { put("coinNum", v); }
	public void setProductType(String v) { put("productType", v); }
	public void setCurrency(String v) { put("currency", v); }
}
