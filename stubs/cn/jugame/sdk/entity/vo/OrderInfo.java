// Stand-in for the JugameSDK (jugame channel): the SDK's record of a payment.
package cn.jugame.sdk.entity.vo;

public class OrderInfo {
	public final String ext;
	public final double amount;

	public OrderInfo(String ext, double amount) {
		this.ext = ext;
		this.amount = amount;
	}
}
