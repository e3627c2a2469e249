/*
 * Default channel stub that runs the SDK's own flows. init reports success at once, login and
 * relogin go to Beldelin.appLogin, and purchase goes to Beldelin.purchase. exit always answers
 * onNodialog. The lifecycle hooks are empty, so channel stubs extending this class, such as
 * BeldelinSmsProxy, override only what they need.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * The default channel: the platform's own login dialog and web payment.
 */
public class BeldelinProxyStubImpl implements BeldelinProxyStub
{
    @Override
    public void onCreate(Application app)
    {
    }

    @Override
    public void init(Activity activity, Beldelin.initCallback callback)
    {
        BeldelinUtil.logd("BeldelinProxyStubImpl", "init");
        // Code 0 tells the callback that init succeeded; no setup is done.
        callback.onComplete(0, "init success");
    }

    @Override
    public void doLogin(Activity activity, Beldelin.LoginListener listener)
    {
        BeldelinUtil.logd("BeldelinProxyStubImpl", "doLogin");
        Beldelin.appLogin(activity, listener);
    }

    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener listener)
    {
        BeldelinUtil.logd("BeldelinProxyStubImpl", "reLogin");
        // If the proxy has a logout listener set, it hears "reLogin" before the session is
        // cleared.
        if (BeldelinProxy.getInstance().logoutListener != null)
        {
            BeldelinProxy.getInstance().logoutListener.onLogout("reLogin");
        }
        // Logout comes before doLogin, so the new login starts with no user signed in.
        Beldelin.logout(activity);
        doLogin(activity, listener);
    }

    @Override
    public void purchase(Activity activity, String goodsID, int amount, int cpOrderID, String cpOrderNO, Beldelin.PurchaseDialogListener listener)
    {
        BeldelinUtil.logd("BeldelinProxyStubImpl", "purchase:" + goodsID + "," + amount + "," + cpOrderID + "," + cpOrderNO);
        // Only amount, cpOrderNO and goodsID are passed on; cpOrderID appears only in the log.
        Beldelin.purchase(activity, amount, cpOrderNO, goodsID, listener);
    }

    @Override
    public void exit(Activity activity, Beldelin.ExitCallback callback)
    {
        // No dialog is shown here; the callback is told at once through onNodialog.
        callback.onNodialog();
    }

    @Override
    public void onStop(Activity activity)
    {
    }

    @Override
    public void onResume(Activity activity)
    {
    }

    @Override
    public void onPause(Activity activity)
    {
    }

    @Override
    public void onRestart(Activity activity)
    {
    }

    @Override
    public void onDestroy(Activity activity)
    {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data)
    {
    }
}
