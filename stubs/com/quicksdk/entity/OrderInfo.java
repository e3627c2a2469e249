// Stand-in for QuickSDK: the order handed to Payment.pay.
package com.quicksdk.entity;

public class OrderInfo {
	String cpOrderID, goodsName, goodsID, extrasParams;
	int count;
	double amount;

	public void setCpOrderID(String v) { cpOrderID = v; }
	public void setGoodsName(String v) { goodsName = v; }
	public void setGoodsID(String v) { goodsID = v; }
	public void setCount(int v) { count = v; }
	public void setAmount(double v) { amount = v; }
	public void setExtrasParams(String v) { extrasParams = v; }

	public String getCpOrderID() { return cpOrderID; }
	public String getExtrasParams() { return extrasParams; }
}
