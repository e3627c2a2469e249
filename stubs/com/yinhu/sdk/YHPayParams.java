// Stand-in for the Yinhu SDK (yinhu channel): a payment request.
package com.yinhu.sdk;

import java.util.HashMap;

public class YHPayParams extends HashMap<String, Object> {
	public void setBuyNum(int v) { put("buyNum", v); }
	public void setCoinNum(int v) { put("coinNum", v); }
	public void setExtension(String v) { put("extension", v); }
	public void setPrice(int v) { put("price", v); }
	public void setProductId(String v) { put("productId", v); }
	public void setProductName(String v) { put("productName", v); }
	public void setProductDesc(String v) { put("productDesc", v); }
	public void setRoleId(String v) { put("roleId", v); }
	public void setRoleLevel(int v) { put("roleLevel", v); }
	public void setRoleName(String v) { put("roleName", v); }
	public void setServerId(String v) { put("serverId", v); }
	public void setServerName(String v) { put("serverName", v); }
	public void setVip(String v) { put("vip", v); }
}
