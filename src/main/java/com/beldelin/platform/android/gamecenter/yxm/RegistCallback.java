/*
 * Finishes a login after the third-party login call returns. It hides the progress dialog and
 * passes the code, message and entity unchanged to the original login listener.
 */
package com.beldelin.platform.android.gamecenter.yxm;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;

final class RegistCallback implements Beldelin.RegistListener
{

	final LoginCallback loginCallback;

	RegistCallback(LoginCallback loginCallback)
	{
		this.loginCallback = loginCallback;
	}

	@Override
	public void onComplete(int code, String msg,
			BeldelinEntity entity)
	{
		BeldelinToastUtil.hideProgressDialog();
		this.loginCallback.loginListener.onComplete(code, msg, entity);
	}
}
