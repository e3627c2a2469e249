// Stand-in for the JugameSDK (jugame channel): a payment request.
package cn.jugame.sdk.entity;

public class PayParams {
	public double amount;
	public String payInfo, roleId, ext;
	public int serverId;

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setPayInfo(String payInfo) {
		this.payInfo = payInfo;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setServerId(int serverId) {
		this.serverId = serverId;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}
}
