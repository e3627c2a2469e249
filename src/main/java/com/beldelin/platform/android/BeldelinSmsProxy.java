package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;

/**
 * A channel that pays by SMS. Its stub extends this class; init makes it the shared SMS proxy.
 * Without such a channel getInstance() stays null.
 */
public abstract class BeldelinSmsProxy extends BeldelinProxyStubImpl
{
    private static BeldelinSmsProxy instance;
    /**
     * Set by a channel whose SMS SDK failed to start; smsPay is refused while it is not empty.
     */
    protected static String errorMessage = "";

    /**
     * Call it only after BeldelinProxy has its stub. A stub that does not extend this class sets
     * the instance back to null.
     */
    public static void init(Application application)
    {
        BeldelinProxyStub stub = BeldelinProxy.getInstance().stub;
        instance = stub instanceof BeldelinSmsProxy ? (BeldelinSmsProxy) stub : null;
        BeldelinUtil.logd("BeldelinSmsProxy", "init:" + instance);
    }

    public static BeldelinSmsProxy getInstance()
    {
        return instance;
    }

    public static String getErrorMessage()
    {
        return errorMessage;
    }

    public abstract void smsPay(Activity activity, String cpOrderID, String point, int amount, Beldelin.PurchaseListener listener);
}
