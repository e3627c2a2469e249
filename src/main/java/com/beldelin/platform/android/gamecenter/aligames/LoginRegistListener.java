package com.beldelin.platform.android.gamecenter.aligames;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginRegistListener implements Beldelin.RegistListener{
	final AligamesEventReceiver receiver;

	LoginRegistListener(AligamesEventReceiver receiver) {
		this.receiver = receiver;
	}
	@Override
	public final void onComplete(int code, String message,
			BeldelinEntity entity) {
		// The dialog shown in onLoginSucc is hidden first, whatever the outcome.
		BeldelinToastUtil.hideProgressDialog();
		try {
			// A failed request brings no entity; like third-party data that is missing or not JSON,
			// it ends the login below with the code given.
			JSONObject jsonobject = BeldelinUtil.parseJson(entity == null ? "" : entity.getThirdPartyData());
			// A missing key leaves sid empty. It is set before the listener runs so the listener
			// sees it.
			this.receiver.stub.sid =  jsonobject.optString("sid", "");
			this.receiver.stub.loginListener.onComplete(code, message,entity);
			BeldelinUtil.logd("KunlunProxyStubImpl4aligames", "accound_id:" + this.receiver.stub.sid);
		} catch (JSONException ex) {
			BeldelinUtil.logd("KunlunProxyStubImpl4aligames", ex.getMessage());
			// In both paths the login listener is called exactly once with the original code.
			this.receiver.stub.loginListener.onComplete(code, message, entity);
		}
	}

}
