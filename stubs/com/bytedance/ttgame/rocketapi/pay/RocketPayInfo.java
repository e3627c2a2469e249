// Stand-in for the Rocket game SDK (nvsgames channel): a payment request.
package com.bytedance.ttgame.rocketapi.pay;

import java.util.HashMap;

public class RocketPayInfo extends HashMap<String, Object> {
	public void setAmount(int v) { put("amount", v); }
	public void setCurrency(String v) { put("currency", v); }
	public void setExtraInfo(String v) { put("extraInfo", v); }
	public void setProductId(String v) { put("productId", v); }
	public void setRoleId(String v) { put("roleId", v); }
	public void setRoleLevel(String v) { put("roleLevel", v); }
	public void setRoleVipLevel(int v) { put("roleVipLevel", v); }
	public void setRoleName(String v) { put("roleName", v); }
	public void setServerId(String v) { put("serverId", v); }
	public void setActivity(String v) { put("activity", v); }
	public void setSdkOpenId(String v) { put("sdkOpenId", v); }
}
