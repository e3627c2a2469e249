/*
 * Stores the SDK's product list on the stub when the query succeeds with a non-null list.
 * Otherwise it only logs, which leaves any earlier stub.skuDetails in place.
 */
package com.beldelin.platform.android.gamecenter.intouch;

import com.beldelin.platform.android.BeldelinUtil;
import com.sdk.commplatform.CallbackListener;
import com.sdk.commplatform.entry.SkuDetail;

import java.util.List;

final class SkuListListener extends CallbackListener<List<SkuDetail>> {
	
	final BeldelinProxyStubImpl4intouch stub;

	SkuListListener(BeldelinProxyStubImpl4intouch stub) {
		this.stub = stub;
	}

	@Override
	public void callback(int code, List<SkuDetail> skuList) {
		if (code == 0 && skuList != null) {
			stub.skuDetails = skuList;
		} else {
			BeldelinUtil.logd("KunlunProxyStubImpl4intouch", ("获取商品信息失败"));
		}
	}
}
