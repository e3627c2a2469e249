// Stand-in for the U8 SDK (maowan channel): role data reported to the SDK.
package com.u8.sdk;

import java.util.HashMap;

public class UserExtraData extends HashMap<String, Object> {
	public void setDataType(int v) { put("dataType", v); }
	public void setMoneyNum(int v) { put("moneyNum", v); }
	public void setRoleCreateTime(long v) { put("roleCreateTime", v); }
	public void setRoleID(String v) { put("roleID", v); }
	public void setRoleName(String v) { put("roleName", v); }
	public void setRoleLevel(String v) { put("roleLevel", v); }
	public void setRoleLevelUpTime(long v) { put("roleLevelUpTime", v); }
	public void setServerID(int v) { put("serverID", v); }
	public void setServerName(String v) { put("serverName", v); }
	public void setVip(String v) { put("vip", v); }
}
