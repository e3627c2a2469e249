// Stand-in for the Yinhu SDK (yinhu channel): role data reported to the SDK.
package com.yinhu.sdk;

import java.util.HashMap;

public class UserExtraData extends HashMap<String, Object> {
	public void setDataType(int v) { put("dataType", v); }
	public void setServerID(int v) { put("serverID", v); }
	public void setServerName(String v) { put("serverName", v); }
	public void setRoleID(String v) { put("roleID", v); }
	public void setRoleName(String v) { put("roleName", v); }
	public void setRoleLevel(String v) { put("roleLevel", v); }
	public void setMoneyNum(int v) { put("moneyNum", v); }
	public void setOthers(String v) { put("others", v); }
	public void setGameName(String v) { put("gameName", v); }
	public void setRoleGameName(String v) { put("roleGameName", v); }
}
