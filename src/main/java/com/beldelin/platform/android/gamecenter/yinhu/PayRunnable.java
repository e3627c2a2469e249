/*
 * Builds Yinhu payment parameters for one item from the order id, the price and the stub's saved
 * role and server fields, then calls Yinhu pay.
 */
package com.beldelin.platform.android.gamecenter.yinhu;

import com.beldelin.platform.android.Beldelin;
import com.yinhu.sdk.YHPayParams;
import com.yinhu.sdk.plugin.YinHuPay;

final class PayRunnable implements Runnable {
	final BeldelinProxyStubImpl4yinhu stub;
	final int price;
	final String productName;
	final String extension;

	PayRunnable(BeldelinProxyStubImpl4yinhu stub, String extension, int price,
			String productName) {
		this.stub = stub;
		this.extension = extension;
		this.price = price;
		this.productName = productName;
	}

	@Override
	public void run() {
		YHPayParams params = new YHPayParams();
		params.setBuyNum(1);
		params.setCoinNum(100);
		// Example: order id A1 and product id p give A1___p.
		params.setExtension(extension + "___" + Beldelin.getProductId()); // 订单号___产品ID
		// Integer division drops any remainder, so a price of 650 becomes 6.
		params.setPrice(price / 100); // 计费单位为元
		params.setProductId(String.valueOf(price)); // 计费代码
		params.setProductName(productName); // 商品名称
		params.setProductDesc(productName); // 商品描述
		params.setRoleId(stub.roleId); // 当前游戏角色id
		// An empty level becomes 0; any other value must parse as an int, or parseInt throws.
		params.setRoleLevel(!"".equals(stub.roleLevel) ? Integer
				.parseInt(stub.roleLevel) : 0); // 当前游戏角色等级
		params.setRoleName(stub.roleName); // 当前游戏角色名
		params.setServerId(Beldelin.getServerId()); // 当前游戏服务器id
		params.setServerName(stub.serverName); // 当前游戏服务器名
		params.setVip(stub.vipLevel); // 当前游戏角色VIP等级
		YinHuPay.getInstance().pay(params);
	}

}
