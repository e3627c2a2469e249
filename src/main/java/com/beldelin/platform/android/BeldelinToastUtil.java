/*
 * Shows toasts and one shared progress dialog from any thread by posting each call to a
 * main-thread Handler, so the calls run in the order they were posted. Showing a progress dialog
 * first dismisses the current one, and hiding it clears the reference. progressDialog is touched
 * only inside posted runnables, so only on the main thread.
 */
package com.beldelin.platform.android;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toasts and the one progress dialog of the SDK. Callable from any thread: each call is posted
 * to the main thread, in the order of the calls.
 */
public class BeldelinToastUtil
{
    /**
     * Bound to the main looper, so the posted UI work runs on the UI thread whatever thread the
     * caller is on.
     */
    public static Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Holds the one tracked dialog; null when none is shown.
     */
    private static ProgressDialog progressDialog;

    public static void showMessage(final Context context, final String msg)
    {
        handler.post(new Runnable()
        {
            public void run()
            {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void showProgressDialog(final Context context, final String title, final String msg)
    {
        handler.post(new Runnable()
        {
            public void run()
            {
                // Dismissing first keeps a second show from leaving the earlier dialog on screen
                // with no reference to it.
                dismiss();
                try {
                    progressDialog = new ProgressDialog(context);
                    if (!TextUtils.isEmpty(title)) {
                        progressDialog.setTitle(title);
                    }
                    progressDialog.setMessage(msg);
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                } catch (Exception e) {
                    BeldelinUtil.logd("BeldelinToastUtil", "showProgressDialog:" + e.getMessage());
                    progressDialog = null;
                }
            }
        });
    }

    public static void hideProgressDialog()
    {
        handler.post(new Runnable()
        {
            public void run()
            {
                dismiss();
            }
        });
    }

    private static void dismiss()
    {
        try {
            // isShowing keeps a dialog that is already closed from being dismissed again.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            BeldelinUtil.logd("BeldelinToastUtil", "hideProgressDialog:" + e.getMessage());
        }
        // Cleared even when dismiss throws, so the next show starts fresh.
        progressDialog = null;
    }
}
