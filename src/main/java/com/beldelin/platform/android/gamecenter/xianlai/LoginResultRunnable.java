/*
 * Carries one login result from LoginCallback onto the SDK handler's main looper and hands the
 * code, message and entity unchanged to the SDK's login listener.
 */
package com.beldelin.platform.android.gamecenter.xianlai;

import com.beldelin.platform.android.BeldelinEntity;

final class LoginResultRunnable implements Runnable {
    final LoginCallback outer;
    final int resultCode;
    final String resultMessage;
    final BeldelinEntity resultEntity;

    LoginResultRunnable(LoginCallback outer, int resultCode, String resultMessage, BeldelinEntity resultEntity)
    {
        this.outer = outer;
        this.resultCode = resultCode;
        this.resultMessage = resultMessage;
        this.resultEntity = resultEntity;
    }

    public final void run()
    {
        // LoginCallback posts this only when the listener was non-null at posting time.
        this.outer.sdk.loginListener.onComplete(this.resultCode, this.resultMessage, this.resultEntity);
    }
}
