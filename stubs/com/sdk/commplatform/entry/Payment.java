// Stand-in for the Commplatform SDK (intouch channel): a payment request for UniPayExt.
package com.sdk.commplatform.entry;

public class Payment {
	public String subject, desc, amount, tradeNo, productId, note, notifyURL;

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setTradeNo(String tradeNo) {
		this.tradeNo = tradeNo;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setNotifyURL(String notifyURL) {
		this.notifyURL = notifyURL;
	}
}
