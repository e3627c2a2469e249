package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

/**
 * A channel's side of BeldelinProxy. Optional hooks (setChannelServerId, submitRoleInfo, onNewIntent,
 * onStart, onRequestPermissionsResult, onConfigurationChanged) are looked up by reflection on the
 * implementing class and are not part of this interface.
 */
public interface BeldelinProxyStub
{
    /**
     * Called with the Application, before any Activity exists.
     */
    void onCreate(Application app);

    void init(Activity activity, Beldelin.initCallback callback);

    void doLogin(Activity activity, Beldelin.LoginListener listener);

    void reLogin(Activity activity, Beldelin.LoginListener listener);

    /**
     * amount and both cp order values come from the game as given; each channel decides which of
     * them it uses.
     */
    void purchase(Activity activity, String goodsID, int amount, int cpOrderID, String cpOrderNO, Beldelin.PurchaseDialogListener listener);

    /**
     * The form with a goods name; channels without their own use of goodsID drop it.
     */
    default void purchase(Activity activity, String goodsID, String goodsName, int amount, int cpOrderID, String cpOrderNO, Beldelin.PurchaseDialogListener listener)
    {
        // goodsName is passed in the goodsID slot.
        purchase(activity, goodsName, amount, cpOrderID, cpOrderNO, listener);
    }

    void exit(Activity activity, Beldelin.ExitCallback callback);

    void onStop(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);
}
