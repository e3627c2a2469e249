/*
 * Final step of login: receives Beldelin's server login result for the Huawei credentials, closes
 * the progress dialog opened by doLogin, and passes code, message and entity unchanged to the
 * listener held by LoginResultHandler.
 */
package com.beldelin.platform.android.gamecenter.huaweimobile;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;

final class ThirdPartyLoginListener implements Beldelin.RegistListener {
    final LoginResultHandler loginResultHandler;

    ThirdPartyLoginListener(LoginResultHandler loginResultHandler) {
        this.loginResultHandler = loginResultHandler;
    }

    @Override
    public final void onComplete(int code, String msg,
                                 BeldelinEntity entity) {
        BeldelinToastUtil.hideProgressDialog();
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei","onComplete");
        this.loginResultHandler.loginListener.onComplete(code,
                msg, entity);
    }
}
