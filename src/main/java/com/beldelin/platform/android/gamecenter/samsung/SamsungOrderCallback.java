/*
 * Handles the server's answer to a Samsung order request. On status 0 it reads order_id and
 * transid, builds a URL-encoded transid and appid query string, and starts payment on the UI
 * thread through SamsungOrderRunnable; other statuses are shown and passed to the purchase
 * listener.
 */
package com.beldelin.platform.android.gamecenter.samsung;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

final class SamsungOrderCallback implements Beldelin.GetOrderListener {
	final BeldelinProxyStubImpl4samsung stub;
	final Activity activity;
	final Beldelin.PurchaseDialogListener purchaseListener;

	SamsungOrderCallback(BeldelinProxyStubImpl4samsung stub, Activity activity, Beldelin.PurchaseDialogListener purchaseListener) {
		this.stub = stub;
		this.activity = activity;
		this.purchaseListener = purchaseListener;
	}

	@Override
	public void onComplete(int status, String msg, BeldelinDataEntity beldelinDataEntity) {
		BeldelinToastUtil.hideProgressDialog();
		if (status == 0) {
			String data = beldelinDataEntity.getData();
			try {
				JSONObject json = BeldelinUtil.parseJson(data);
				String orderId = json.getString("order_id");
				// With transid "a b" and appId "7" the param is "transid=a+b&appid=7", since
				// URLEncoder turns a space into a plus.
				String param = "transid=" + URLEncoder.encode(json.getString("transid"), "UTF-8") + "&appid="
						+ URLEncoder.encode(stub.appId, "UTF-8");
				BeldelinUtil.logd("KunlunProxyStubImpl4samsung", "orderId:"+orderId+";param:"+param);
				activity.runOnUiThread(new SamsungOrderRunnable(this, param));
			} catch (Exception e) {
				BeldelinToastUtil.showMessage(activity, "生成订单失败，请稍后再试");
				purchaseListener.onComplete(-1, "生成订单失败，请稍后再试");
			}
		} else {
			BeldelinToastUtil.showMessage(activity, msg);
			purchaseListener.onComplete(status, msg);
		}
	}

}
