/*
 * Builds the HMS product pay request on the UI thread from the order id, the product number kept
 * by OrderListener, and the ids and signature stored on the stub. It then starts the payment with
 * PayResultHandler as the callback.
 */
package com.beldelin.platform.android.gamecenter.huaweimobile;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.pay.ProductPayRequest;

final class PayStartTask implements Runnable {
	final OrderListener orderListener;
	final String orderId;

	PayStartTask(OrderListener orderListener, String orderId) {
		this.orderListener = orderListener;
		this.orderId = orderId;
	}

	@Override
	public final void run() {
		BeldelinProxyStubImpl4huaweimobile stub = this.orderListener.stub;
		String productNo = this.orderListener.productNo;

		ProductPayRequest productPayRequest = new ProductPayRequest();
		productPayRequest.productNo = productNo;//付款的商品编号
		productPayRequest.applicationID = stub.appId;
		productPayRequest.requestId = this.orderId;//请求号使用服务端生成的订单号
		productPayRequest.merchantId = stub.cpId;
		productPayRequest.sdkChannel = 3;
		productPayRequest.urlVer = "2";
		productPayRequest.serviceCatalog = "X6";
		// String.valueOf turns a missing metadata entry into the text "null".
		String companyName = String.valueOf(stub.proxy.getMetaData().get("Beldelin.huawei.company"));
		productPayRequest.merchantName =companyName;
		// Product number and app id joined by three underscores; for example "p1" and "100" give
		// "p1___100".
		productPayRequest.extReserved = (productNo + "___" + stub.appId);
		productPayRequest.sign = stub.orderSign;//服务端下单时返回的签名

		HMSAgent.Pay.productPay(productPayRequest,
				new PayResultHandler(stub,
						this.orderId, this.orderListener.payListener));
	}
}
