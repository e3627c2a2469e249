// Stand-in for the TT SDK: the payment handed to TTSDKV2.pay.
package com.wett.cooperation.container.bean;

public class PayInfo {
	String roleId, roleName, body, cpTradeNo, serverName, exInfo, subject, payMethod, cpCallbackUrl;
	double cpFee;
	int serverId;
	long chargeDate;

	public void setRoleId(String v) { roleId = v; }
	public void setRoleName(String v) { roleName = v; }
	public void setBody(String v) { body = v; }
	public void setCpFee(double v) { cpFee = v; }
	public void setCpTradeNo(String v) { cpTradeNo = v; }
	public void setServerId(int v) { serverId = v; }
	public void setServerName(String v) { serverName = v; }
	public void setExInfo(String v) { exInfo = v; }
	public void setSubject(String v) { subject = v; }
	public void setPayMethod(String v) { payMethod = v; }
	public void setCpCallbackUrl(String v) { cpCallbackUrl = v; }
	public void setChargeDate(long v) { chargeDate = v; }

	public String getCpTradeNo() { return cpTradeNo; }
}
