/*
 * Acts as a single process-wide bridge between the game and a channel-specific stub chosen by
 * class name from manifest metadata, with an SMS payment proxy attached alongside. The
 * application's onCreate loads metadata and the stub; init then shows a policy dialog if needed
 * and runs SDK start-up on a worker thread. After that, login, payment, role and lifecycle calls
 * are mostly posted to the activity's UI thread and handed to the stub, and often also to the SMS
 * proxy. Optional stub hooks are found by reflection and skipped quietly when absent. Shared state
 * includes the last activity seen, listeners, the anti-addiction timer and dialog sizes.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.beldelin.platform.android.common.BeldelinActivityUtil;
import com.beldelin.platform.widget.BeldelinDialog;
import com.beldelin.platform.widget.BeldelinViewUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BeldelinProxy
{


    /**
     * Created eagerly when the class loads, so getInstance needs no locking and returns the same
     * object on every call.
     */
    private static final BeldelinProxy instance = new BeldelinProxy();
    /**
     * Weak, so the proxy does not keep a finished activity alive. init, doLogin, reLogin, the
     * six-argument purchase and onResume replace it; isActivityAlive reads it.
     */
    WeakReference<Activity> activityRef;
    public Bundle roleInfo = new Bundle();
    public BeldelinProxyStub stub;
    public Beldelin.LoginListener loginListener;
    public Beldelin.LogoutListener logoutListener;
    public Beldelin.ExitCallback exitCallback;
    public Beldelin.PurchaseListener purchaseListener;
    public String channelServerId;
    /**
     * setGameInfo accepts only this key; values under any other key are dropped.
     */
    public final static String YSDK_LOGIN_TYPE = "ysdk_login";
    Beldelin.initCallback initCallback;
    /**
     * Time in milliseconds of the last smsPay call that passed the double-tap check; 0 means none
     * has passed yet. Guarded by synchronizing on this instance.
     */
    private Long lastSmsPayTime = 0L;
    public Bundle gameInfo = new Bundle();
    /**
     * Dialog size in dp. showConfirmDialog overwrites both fields for landscape and portrait, so
     * these starting values apply only when orientation is neither.
     */
    int dialogWidthDp = 410, dialogHeightDp = 110;
    TextView policyTextView;
    /**
     * Size in dp of the policy dialog title; converted to pixels with dip2px before use.
     */
    int policyTitleTextSize=17;
    /**
     * Static and shared by all callers; the seven-argument purchase writes it before its null
     * checks.
     */
    public static String goodsID ="";


    private BeldelinProxy()
    {
    }

    public static BeldelinProxy getInstance()
    {
        return instance;
    }

    /**
     * Exposes the bundle that Beldelin.initMetaData fills. onDestroy may clear it, after which
     * every key reads as absent.
     */
    public Bundle getMetaData()
    {
        return Beldelin.metaData;
    }

    /**
     * Defaults to true when Beldelin.canChangeAccount is absent.
     */
    public boolean canChangeAccount()
    {
        boolean canChange = true;
        if (getMetaData().containsKey("Beldelin.canChangeAccount"))
        {
            canChange = getMetaData().getBoolean("Beldelin.canChangeAccount");
        }
        return canChange;
    }

    /**
     * The value is unboxed with an int cast, so it must be an Integer; other types throw
     * ClassCastException, and a null value throws NullPointerException.
     */
    public void setGameInfo(String key, Object o)
    {
        if (YSDK_LOGIN_TYPE.equals(key))
        {
            gameInfo.putInt(key, (int) o);
        }
    }


    /**
     * Resolves the channel stub by class name, and the order matters. taptap and hykb are first
     * remapped to leyou, so "taptap" loads
     * com.beldelin.platform.android.gamecenter.leyou.BeldelinProxyStubImpl4leyou. Channel names
     * containing "beldelin" skip the channel lookup. The sns channel is tried under two package
     * prefixes. After this method stub is never null, because BeldelinProxyStubImpl is the fallback.
     */
    private void loadStub(Context context)
    {
        // Read before any remapping, so a null or empty channel skips the class lookup and goes on
        // to the sns channel.
        String channelId = getMetaData().getString("Beldelin.channel");
        List<String> channels = Arrays.asList(new String[]{"taptap", "hykb"});
        if (channels.contains(channelId))
        {
            channelId = "leyou";
        }
        // These channels turn off BeldelinUtil.ENABLE_DID. init sets the flag back to true once
        // policy consent is given or is not needed.
        List<String> dids = Arrays.asList(new String[]{"bili","qianmian","nvsgames"});
        if( dids.contains(channelId)){
            BeldelinUtil.ENABLE_DID=false;
        }
        // The stub == null test keeps a stub that is already loaded, so calling this again never
        // replaces it.
        if (channelId != null && !"".equals(channelId) && !channelId.contains("beldelin") && stub == null)
        {
            try
            {
                // newInstance needs a public no-argument constructor. Class-not-found, access and
                // constructor failures all land in the catch below and leave stub null for the
                // next step.
                Class<?> clazz = Class.forName("com.beldelin.platform.android.gamecenter." + channelId + ".BeldelinProxyStubImpl4" + channelId);
                stub = (BeldelinProxyStub) clazz.newInstance();
            }
            catch (Exception e)
            {
                BeldelinUtil.logd("BeldelinProxy", "Beldelin.channel:" + e.getMessage());
            }
        }
        String channelSNS = getMetaData().getString("Beldelin.sns_channel");
        if (channelSNS != null && !"".equals(channelSNS) && stub == null)
        {
            try
            {
                // Tried only when the channel lookup left stub null, so a working Beldelin.channel
                // takes precedence over Beldelin.sns_channel.
                Class<?> clazz = Class.forName("com.beldelin.sns.channel." + channelSNS + ".BeldelinProxyStubImpl4" + channelSNS);
                stub = (BeldelinProxyStub) clazz.newInstance();
            }
            catch (Exception e)
            {
                BeldelinUtil.logd("BeldelinProxy", "Beldelin.sns_channel:" + e.getMessage());
                try
                {
                    // A second package prefix for the same sns channel name, reached only when the
                    // first prefix fails.
                    Class<?> clazz = Class.forName("cn.kalends.channel." + channelSNS + ".BeldelinProxyStubImpl4" + channelSNS);
                    stub = (BeldelinProxyStub) clazz.newInstance();
                }
                catch (Exception e2)
                {
                    BeldelinUtil.logd("BeldelinProxy", "Beldelin.sns_channel:" + e.getMessage());
                }
            }
        }
        if (stub == null)
        {
            // The default stub, so every later call that guards on stub == null goes through once
            // onCreate has run.
            stub = new BeldelinProxyStubImpl();
        }
    }

    /**
     * Must run before init and the other calls: it loads the metadata that loadStub reads and
     * creates the stub that they all guard on.
     */
    public void onCreate(Application application)
    {
        // Metadata has to be loaded first, because loadStub reads Beldelin.channel and
        // Beldelin.sns_channel from it.
        Beldelin.initMetaData(application);
        loadStub(application);
        if (stub != null)
        {
            stub.onCreate(application);
        }
        // Runs after the stub's own onCreate; exit, smsPay and the lifecycle calls check
        // BeldelinSmsProxy.getInstance() for null before using it.
        BeldelinSmsProxy.init(application);

    }

    /**
     * The policy dialog is shown unless the "beldelin_policy"/"state" pref is "true" or
     * Beldelin.agreement is the string "false". A missing key becomes "null" through String.valueOf,
     * so the dialog still shows. Init only starts after the user agrees (code 0); disagreeing
     * exits the process.
     */
    public void init(final Activity activity, final Beldelin.initCallback initCB)
    {

        activityRef = new WeakReference<Activity>(activity);
        // Loaded again from the activity, so the agreement and channel keys are present even after
        // onDestroy has cleared the bundle.
        Beldelin.initMetaData(activity);
        this.initCallback = initCB;
        // The stored value is compared with equals below, so the pref reader is expected to return
        // a string.
        String policyState = BeldelinUtil.readPrefs(activity, "beldelin_policy", "state");

        Object agreement = getMetaData()
                .get("Beldelin.agreement");
        // String.valueOf turns a boolean metadata value false into "false", which is the only
        // value that hides the dialog.
        String agreementText = String.valueOf(agreement);
        boolean isShowUserWindow=true;
        if (!TextUtils.isEmpty(agreementText)) {
            if ("false".equals(agreementText)) {
                isShowUserWindow=false;
            }
        }
        if (!policyState.equals("true")&&isShowUserWindow) {
            // Only a code of 0 starts init. This listener comes from the dialog's agree button,
            // and the disagree button ends the process, so no other code reaches here.
            showPolicyDialog4new(activity, new Beldelin.LoginListener() {
                @Override
                public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
                    if (retCode == 0) {
                        startInit(activity, initCB);
                        BeldelinUtil.ENABLE_DID=true;
                    }
                }
            });
        } else {
            BeldelinUtil.ENABLE_DID=true;
            startInit(activity,initCB);
        }
    }
    /**
     * Reached from init and from the positive button of showConfirmDialog. The first non-null
     * callback stays in initCallback, which the confirm dialog's negative button later reports
     * -101 to.
     */
    private void startInit(Activity activity,Beldelin.initCallback initCB) {
        if (initCallback == null) {
            initCallback = initCB;
        }
        // InitTask runs on a fresh worker thread rather than the UI thread; the stub's init is
        // called from inside Beldelin.resolveLocationThen.
        runInBackground(activity, new InitTask(this, activity, initCB));
    }

    public void setLogoutListener(Beldelin.LogoutListener listener)
    {
        logoutListener = listener;
    }

    public void setExitCallback(Beldelin.ExitCallback callback)
    {
        exitCallback = callback;
    }

    public void setLoginListener(Beldelin.LoginListener callback)
    {
        loginListener = callback;
    }

    /**
     * Does nothing, and never calls the listener, when activity or stub is null. The stub login
     * runs on the UI thread.
     */
    public void doLogin(final Activity activity, final Beldelin.LoginListener listener)
    {
        if (activity == null || this.stub == null)
        {
            return;
        }
        activityRef = new WeakReference<Activity>(activity);
        activity.runOnUiThread(new Runnable()
        {


            @Override
            public void run()
            {
                stub.doLogin(activity, new Beldelin.LoginListener()
                {

                    @Override
                    public void onComplete(final int code, final String message, final BeldelinEntity entity)
                    {
                        // The login result is held until the update check finishes. The update's
                        // own result code is ignored, and the listener receives the stub's
                        // original code, message and entity.
                        BeldelinUpdater.getInstance().checkUpdate(activity, new BeldelinUpdater.Callback()
                        {
                            @Override
                            public void onComplete(int resultCode, String msg)
                            {
                                listener.onComplete(code, message, entity);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The server is registered with Beldelin before the stub hears of it. The stub hook is optional:
     * if the method is absent, the exception is swallowed.
     */
    public void setBeldelinServerId(String serverid)
    {
        BeldelinUtil.logd("BeldelinProxy", "setBeldelinServerId:" + serverid);
        Beldelin.initServer(serverid);
        try
        {
            // Matched by exact name and a single String parameter; setAccessible lets a private
            // hook be called too.
            Method method = this.stub.getClass().getDeclaredMethod("setBeldelinServerId", new Class[]{String.class});
            method.setAccessible(true);
            if (method != null)
            {
                method.invoke(this.stub, new Object[]{serverid});
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Like setBeldelinServerId, the stub hook is optional and failures are silent; the id is stored
     * here regardless.
     */
    public void setChannelServerId(String serverid)
    {
        BeldelinUtil.logd("BeldelinProxy", "setChannelServerId:" + serverid);
        // Stored before the stub lookup, so channelServerId is set even when the stub has no such
        // hook or the hook throws.
        this.channelServerId = serverid;
        try
        {
            Method method = this.stub.getClass().getDeclaredMethod("setChannelServerId", new Class[]{String.class});
            method.setAccessible(true);
            if (method != null)
            {
                method.invoke(this.stub, new Object[]{serverid});
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * Unlike doLogin, a null listener is logged and the call returns before anything is posted.
     */
    public void reLogin(final Activity activity, final Beldelin.LoginListener loginListener)
    {
        if (activity == null || this.stub == null)
        {
            return;
        }
        if (loginListener == null)
        {
            BeldelinUtil.logd("BeldelinProxy", "relogin error loginListener is null");
            return;
        }

        activityRef = new WeakReference<Activity>(activity);
        activity.runOnUiThread(new Runnable()
        {


            @Override
            public void run()
            {
                // Same flow as doLogin: the stub's relogin result is passed on only after the
                // update check completes.
                stub.reLogin(activity, new Beldelin.LoginListener()
                {

                    @Override
                    public void onComplete(final int code, final String message, final BeldelinEntity entity)
                    {
                        BeldelinUpdater.getInstance().checkUpdate(activity, new BeldelinUpdater.Callback()
                        {
                            @Override
                            public void onComplete(int resultCode, String msg)
                            {
                                loginListener.onComplete(code, message, entity);
                            }
                        });
                    }
                });
            }
        });
    }

    @Deprecated
    public void setRoleInfo(Bundle roleInfo)
    {
        BeldelinUtil.logd("BeldelinProxy", "setRoleInfo");
        // Replaces the whole bundle. submitRoleInfo leaves this field unchanged.
        this.roleInfo = roleInfo;
    }

    /**
     * Saves the role locally, sends it to Beldelin, reports a tracking event for role creation,
     * and then passes it to an optional stub hook.
     */
    public void submitRoleInfo(Activity activity, Bundle roleInfo)
    {
        BeldelinUtil.logd("BeldelinProxy", "submitRoleInfo:" + roleInfo);
        BeldelinUser.getInstance().saveRoleInfo(activity, roleInfo);
        Beldelin.sendRoleInfo(activity, roleInfo);
        // Defaults to "enterServer" when submitType is absent. Only "createRole" triggers a
        // tracking report; for example, submitType "createRole" with roleId "42" reports
        // ("createRole", "42", "").
        String roleEventName = "enterServer";
        String roleId = "";
        // roleName is never read from the bundle, so tracking always receives an empty role name.
        String roleName = "";
        if (roleInfo.containsKey("submitType"))
        {
            roleEventName = roleInfo.getString("submitType");
        }
        if (roleInfo.containsKey("roleId"))
        {
            roleId = roleInfo.getString("roleId");
        }
        if ("createRole".equals(roleEventName))
        {
            BeldelinTrackingUtills.getInstance(activity).reportAction("createRole", roleId, roleName);
        }
        try
        {
            // An absent hook throws NoSuchMethodException, which lands in the catch and is logged;
            // everything before this point has already run.
            Method method = this.stub.getClass().getDeclaredMethod("submitRoleInfo", new Class[]{Activity.class, Bundle.class});
            if (method != null)
            {
                method.setAccessible(true);
                method.invoke(this.stub, new Object[]{activity, roleInfo});
            }
        }
        catch (Exception e)
        {
            BeldelinUtil.logd("BeldelinProxy", "submitRoleInfo error:" + e.getMessage());
        }
    }

    public void purchase(final Activity activity, final String goodsID, final int amount, final int cpOrderID, final String cpOrderNO, final Beldelin.PurchaseDialogListener listener)
    {
        // Logs in first when not logged in, unless Beldelin.notNeedLogin is set, and only if an SMS
        // proxy exists or Beldelin.autoLogin is set. On success the same purchase is retried; on
        // failure the listener gets -1.
        if (!Beldelin.isLogin() && !getMetaData().getBoolean("Beldelin.notNeedLogin") && (BeldelinSmsProxy.getInstance() != null || getMetaData().getBoolean("Beldelin.autoLogin")))
        {
            // The login runs before the activity and stub checks below. On success the same
            // purchase is called again with identical arguments, and it now passes the isLogin
            // test.
            doLogin(activity, new Beldelin.LoginListener()
            {
                @Override
                public void onComplete(int resultCode, String message, BeldelinEntity beldelinEntity)
                {
                    if (resultCode == 0)
                    {
                        purchase(activity, goodsID, amount, cpOrderID, cpOrderNO, listener);
                    }
                    else
                    {
                        listener.onComplete(-1, "Login failure");
                    }
                }
            });
            return;
        }
        if (activity == null || this.stub == null)
        {
            return;
        }
        activityRef = new WeakReference<Activity>(activity);
        List<String> order_ext_list = new ArrayList<String>();
        // With amount 600 the entry becomes price":"600; the key's closing quote and the value's
        // opening quote are part of the prefix string.
        order_ext_list.add("price\":\"" + amount);
        Beldelin.setPayOrderExt(order_ext_list);
        // The stub's purchase runs on the UI thread; its outcome reaches the caller only through
        // the listener.
        activity.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                stub.purchase(activity, goodsID, amount, cpOrderID, cpOrderNO, listener);
            }
        });
    }

    /**
     * Unlike the six-argument overload, this one has no login step first; it records goodsID and
     * sends goodsName to the stub.
     */
    public void purchase(final Activity activity, final String goodsID, final String goodsName, final int amount, final int cpOrderID, final String cpOrderNO, final Beldelin.PurchaseDialogListener listener)
    {
        this.goodsID =goodsID;
        if (activity == null || this.stub == null)
        {
            return;
        }
        activityRef = new WeakReference<Activity>(activity);
        List<String> order_ext_list = new ArrayList<String>();
        order_ext_list.add("price\":\"" + amount);
        Beldelin.setPayOrderExt(order_ext_list);
        activity.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                stub.purchase(activity, goodsID, goodsName, amount, cpOrderID, cpOrderNO, listener);
            }
        });
    }


    public void setPurchaseSuccessListener(final Beldelin.PurchaseListener listener)
    {
        // Beldelin gets the caller's listener directly, while purchaseListener holds the wrapper
        // built below, which relays only some codes.
        Beldelin.setPurchaseSuccessListener(listener);
        purchaseListener = new Beldelin.PurchaseListener()
        {

            @Override
            public void onComplete(int resultCode, String message)
            {

                // Code 0 reports the order, with message as the order id, to orderListUtil when
                // that exists; the caller's listener is not called for 0.
                if (resultCode == 0)
                {
                    if (Beldelin.orderListUtil != null)
                    {
                        Bundle b = new Bundle();
                        b.putString("channel", BeldelinConf.getParam("payChannel"));
                        b.putString("oid", message);
                        b.putString("klsso", Beldelin.getKLSSO());
                        Beldelin.orderListUtil.platFormPurchase(b, null);
                    }
                }
                // Only codes of 100 and above reach the caller, shifted down by 100; for example
                // 101 arrives as 1. Codes 1 to 99 are dropped.
                if (resultCode >= 100)
                {
                    listener.onComplete(resultCode - 100, message);
                }

            }
        };
    }

    public void smsPay(final Activity activity, final String cpOrderID, final String smsPayPoint, final int amount, final Beldelin.PurchaseListener l)
    {
        if (activity == null)
        {
            return;
        }
        // Double-tap guard: with a first accepted call at time t, a call at t+1500 ms is rejected
        // with code 1, and a call at t+2500 ms passes. Rejected calls do not move the timestamp.
        synchronized (this)
        {
            long time = System.currentTimeMillis() - lastSmsPayTime;
            if (lastSmsPayTime > 0 && time <= 2000)
            {
                l.onComplete(1, "连续点击错误");
                return;
            }
            lastSmsPayTime = System.currentTimeMillis();

        }
        // The stub is used when it is itself an SMS proxy; otherwise the process-wide instance is
        // used, which may be null.
        final BeldelinSmsProxy sp = BeldelinSmsProxy.class.isInstance(stub) ? ((BeldelinSmsProxy) stub) : BeldelinSmsProxy.getInstance();

        if (sp == null)
        {
            BeldelinToastUtil.showMessage(activity, "网络或系统异常，请检查");
            l.onComplete(1, "短代初始化失败，请检查代码");
            return;
        }
        // A non-empty error message from the SMS proxy blocks payment: it is shown as a toast and
        // the listener gets code 1.
        if (!"".equals(BeldelinSmsProxy.getErrorMessage()))
        {
            BeldelinToastUtil.showMessage(activity, BeldelinSmsProxy.getErrorMessage());
            l.onComplete(1, "faild");
            return;
        }

        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                sp.smsPay(activity, cpOrderID, smsPayPoint, amount, l);

            }
        });
    }

    /**
     * The activity is used without a null check. Every exception, including a failed reflective
     * lookup, is swallowed, so dl may get no callback.
     */
    public void showWeb(final Activity activity, final String url, final Beldelin.DialogListener dl)
    {

        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    if ("qq.bbs".equals(url))
                    {
                        // The special url "qq.bbs" calls a static no-argument showWeb on a class
                        // loaded by name; for a static method, invoke ignores the receiver passed
                        // to it.
                        Class<?> clazz = Class.forName("com.beldelin.platform.android.gamecenter.qq.QQYsdk");
                        Method method = clazz.getDeclaredMethod("showWeb");
                        method.invoke(clazz);
                    }
                    else
                    {
                        new BeldeLinLoginDialog(activity, url).showWeb(dl);
                    }
                }
                catch (Exception e)
                {
                }
            }
        });
    }

    /**
     * Returns without calling the callback when activity is null. Otherwise the decision runs on
     * the UI thread.
     */
    public void exit(final Activity activity, final Beldelin.ExitCallback callback)
    {
        if (activity == null)
        {
            return;
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (stub == null)
                {
                    // Only reachable before onCreate has loaded a stub; the game is told that no
                    // exit dialog will be shown.
                    callback.onNodialog();
                    return;
                }
                // The SMS proxy handles exit only when no Beldelin.channel metadata is set;
                // otherwise the stub does.
                if (BeldelinSmsProxy.getInstance() != null && !getMetaData().containsKey("Beldelin.channel"))
                {
                    BeldelinSmsProxy.getInstance().exit(activity, callback);
                }
                else
                {
                    stub.exit(activity, callback);
                }
            }
        });
    }


    /**
     * The next three methods post an optional stub hook, found by reflection, to the UI thread. An
     * absent hook or a failure inside it is ignored without logging.
     */
    public void onNewIntent(final Activity activity, final Intent intent)
    {
        if (activity == null || stub == null)
        {
            return;
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Only a hook declared with exactly (Activity, Intent) parameters matches.
                    Method method = stub.getClass().getDeclaredMethod("onNewIntent", new Class[]{Activity.class, Intent.class});
                    method.setAccessible(true);
                    if (method != null)
                    {
                        method.invoke(stub, new Object[]{activity, intent});
                    }
                }
                catch (Exception e)
                {
                }
            }
        });
    }

    public void onRequestPermissionsResult(final Activity activity, final int requestCode, final String[] permissions, final int[] grantResults)
    {
        if (activity == null || stub == null)
        {
            return;
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // Primitive int and array parameter types must match exactly, so this
                    // four-argument form differs from the three-argument overload further down.
                    Method method = stub.getClass().getDeclaredMethod("onRequestPermissionsResult", new Class[]{Activity.class, int.class, String[].class, int[].class});
                    method.setAccessible(true);
                    if (method != null)
                    {
                        method.invoke(stub, new Object[]{activity, requestCode, permissions, grantResults});
                    }
                }
                catch (Exception e)
                {
                }
            }
        });
    }

    public void onStart(final Activity activity)
    {
        if (activity == null || stub == null)
        {
            return;
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    Method method = stub.getClass().getDeclaredMethod("onStart", new Class[]{Activity.class});
                    method.setAccessible(true);
                    if (method != null)
                    {
                        method.invoke(stub, new Object[]{activity});
                    }
                }
                catch (Exception e)
                {
                }
            }
        });
    }

    /**
     * Repeating anti-addiction refresh timer. setIndulgeTime creates it; onStop and the next
     * setIndulgeTime cancel it. Each Timer owns its own background thread.
     */
    private Timer timer;

    public void onStop(final Activity activity)
    {
        if (activity == null || stub == null)
        {
            return;
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Stub first, then the SMS proxy when one exists; the later lifecycle methods keep
                // the same order.
                stub.onStop(activity);
                if (BeldelinSmsProxy.getInstance() != null)
                {
                    BeldelinSmsProxy.getInstance().onStop(activity);
                }

            }
        });

        // Runs at once on the caller's thread, while the stub callbacks above are only posted. The
        // timer stays stopped until setIndulgeTime is called again.
        if (timer != null)
        {
            timer.cancel();
            timer.purge();
            timer = null;
            BeldelinUtil.logd("BeldelinProxy", "timer onStop cancel");
        }
    }


    public void onResume(final Activity activity)
    {
        if (activity == null || stub == null)
        {
            return;
        }
        // Records the resumed activity, so isActivityAlive tracks the activity currently in front.
        activityRef = new WeakReference<Activity>(activity);
        activity.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                stub.onResume(activity);
                if (BeldelinSmsProxy.getInstance() != null)
                {
                    BeldelinSmsProxy.getInstance().onResume(activity);
                }
            }
        });
    }

    public void onPause(final Activity activity)
    {
        if (activity == null || stub == null)
        {
            return;
        }
        activity.runOnUiThread(new Runnable()
        {

            @Override
            public void run()
            {
                stub.onPause(activity);
                if (BeldelinSmsProxy.getInstance() != null)
                {
                    BeldelinSmsProxy.getInstance().onPause(activity);
                }
            }
        });
    }

    public void onRestart(final Activity activity)
    {
        if (activity == null || stub == null)
        {
            return;
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                stub.onRestart(activity);
                if (BeldelinSmsProxy.getInstance() != null)
                {
                    BeldelinSmsProxy.getInstance().onRestart(activity);
                }
            }
        });
    }

    public void onDestroy(final Activity activity)
    {
        if (activity == null || stub == null)
        {
            return;
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                stub.onDestroy(activity);
                if (BeldelinSmsProxy.getInstance() != null)
                {
                    BeldelinSmsProxy.getInstance().onDestroy(activity);
                }
                // Runs after the stub and SMS proxy have handled destroy, so they can still read
                // metadata while they clean up.
                BeldelinToastUtil.hideProgressDialog();
                // Beldelin.notClearInfo skips the clearing for one destroy only: the flag is reset
                // to false, so the next destroy clears unless it is set again. A missing key reads
                // as false, so clearing is the default.
                if (!getMetaData().getBoolean("Beldelin.notClearInfo"))
                {
                    getMetaData().clear();
                    // Also empties the bundle that BeldelinConf.getBundle("") returns; later
                    // getParam reads see nothing until it is filled again.
                    BeldelinConf.getBundle("").clear();
                }
                else
                {
                    getMetaData().putBoolean("Beldelin.notClearInfo", false);
                }
            }
        });
    }

    public void onActivityResult(final Activity activity, final int requestCode, final int resultCode, final Intent data)
    {
        if (activity == null || stub == null)
        {
            return;
        }
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Both receivers get every result; neither filters by requestCode here.
                stub.onActivityResult(activity, requestCode, resultCode, data);
                if (BeldelinSmsProxy.getInstance() != null)
                {
                    BeldelinSmsProxy.getInstance().onActivityResult(activity, requestCode, resultCode, data);
                }
            }
        });
    }

    /**
     * Unlike the four-argument overload, this runs synchronously on the caller's thread and logs
     * failures, including an absent hook.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        if (stub == null)
        {
            return;
        }
        try
        {
            Method method = stub.getClass().getDeclaredMethod("onRequestPermissionsResult", new Class[]{int.class, String[].class, int[].class});
            method.setAccessible(true);
            if (method != null)
            {
                method.invoke(stub, new Object[]{requestCode, permissions, grantResults});
            }
        }
        catch (Exception e)
        {
            BeldelinUtil.logd("BeldelinProxy", "onRequestPermissionsResult:" + e.getMessage());
        }
    }


    /**
     * Runs synchronously. The activity is passed on without a null check; the stub hook decides
     * what to do with it.
     */
    public void onConfigurationChanged(Activity activity, Configuration newconfig)
    {
        if (stub == null)
        {
            return;
        }
        try
        {
            Method method = stub.getClass().getDeclaredMethod("onConfigurationChanged", new Class[]{Activity.class, Configuration.class});
            method.setAccessible(true);
            if (method != null)
            {
                method.invoke(stub, new Object[]{activity, newconfig});
            }
        }
        catch (Exception e)
        {
            BeldelinUtil.logd("BeldelinProxy", "onConfigurationChanged:" + e.getMessage());
        }
    }

    /**
     * True only when an activity was recorded, has not been collected, and is not finishing.
     */
    boolean isActivityAlive()
    {
        return activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing();
    }


    /**
     * Each call starts a new thread; nothing here pools threads or joins them.
     */
    private void runInBackground(final Activity activity, Runnable r)
    {
        Thread t = new WorkerThread(this, r, activity);
        t.start();
    }

    /**
     * scence decides the negative button: 2, 4 and 6 post back to the UI thread; 1, 3 and 5 show a
     * toast and report -101 to initCallback; any other value only dismisses. The positive button
     * always restarts init.
     */
    final void showConfirmDialog(final Activity activity, final int scence,
                                 String title, String posBtnName, String negBtnName, String msg, final String platform, final Runnable back)
    {
        final BeldelinDialog dialog = new BeldelinDialog(activity);
        dialog.setCancelable(false);

        dialog.setTitle(title);
        // Writes the shared size fields. The scroll area is the height minus 120 dp: 180 dp in
        // landscape (300 − 120) and 190 dp in portrait (310 − 120).
        switch (activity.getResources().getConfiguration().orientation)
        {
            //横屏
            case Configuration.ORIENTATION_LANDSCAPE:
                dialogWidthDp = 410;
                dialogHeightDp = 300;
                break;
            //竖屏
            case Configuration.ORIENTATION_PORTRAIT:
                dialogWidthDp = 300;
                dialogHeightDp = 310;
                break;
        }
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, BeldelinUtil.dip2px(activity, dialogHeightDp - 120)));
        LinearLayout linelayout = new LinearLayout(activity);
        linelayout.setOrientation(LinearLayout.VERTICAL);
        linelayout.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TextView tView = new TextView(activity);
        tView.setText(msg);
        linelayout.addView(tView);
        scrollView.addView(linelayout);
        dialog.setContentView(scrollView);

        dialog.setNegativeButton(negBtnName, new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface d, int which)
            {
                if (scence == 2 || scence == 4 || scence == 6)
                {
                    activity.runOnUiThread(back);
                }
                else if (scence == 1 || scence == 3 || scence == 5)
                {
                    BeldelinToastUtil.showMessage(activity, "Failed to enter the game");
                    // Uses the stored initCallback rather than a parameter; it was set by init or
                    // startInit.
                    BeldelinProxy.this.initCallback.onComplete(-101, "Failed to enter the game");
                }
                d.dismiss();
            }
        });
        // The back runnable goes to ConfirmClickListener, which does not store it, so the positive
        // path never runs back.
        dialog.setPositiveButton(posBtnName, new ConfirmClickListener(this, scence, activity, platform, back));
        dialog.getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.show();
        // Applied after show(), so the size in pixels, derived from dp for this screen's density,
        // replaces the default window layout.
        dialog.getWindow().setLayout(BeldelinUtil.dip2px(activity, dialogWidthDp), BeldelinUtil.dip2px(activity, dialogHeightDp));

    }

    /**
     * Starts a timer that polls the anti-addiction service. It returns early for a null entity, a
     * non-zero result code, an empty indulge URL, an empty id card, or indulge "3".
     */
    public void setIndulgeTime(final BeldelinEntity entity)
    {
        if (entity == null)
        {
            return;
        }
        //续命失败则返回
        if (entity.getRetCode() != 0)
        {
            return;
        }

        if (BeldelinConf.getConf().indulgeUrl().getUrl().equals(""))
        {
            return;
        }

        if ("".equals(entity.getIdcard()))
        {
            return;
        }
        if ("3".equals(entity.getIndulge()))
        {
            return;
        }
        // Cancels any previous timer, so only one polling timer exists per call chain.
        if (timer != null)
        {
            timer.cancel();
            timer.purge();
            timer = null;
            BeldelinUtil.logd("BeldelinProxy", "timer setIndulgeTime cancel");
        }
        timer = new Timer();
        // 每5分钟请求一次服务器，更新防沉迷时长
        timer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                BeldelinUtil.logd("BeldelinProxy", "setIndulgeTime TimerTask run");
                // The URL is rebuilt on every tick from the captured entity, so later changes to
                // the entity's id card or s value show up in later requests.
                String indulgeUrl = BeldelinConf.getConf().indulgeUrl().buildUrl("&d=1&i=",
                        entity.getIdcard(), "&s=", entity.getS(), "&p=", Beldelin.getProductId());

                String response;
                try
                {
                    response = BeldelinUtil.openUrl(indulgeUrl, "GET", null, "");
                    // A non-empty response is parsed as an integer. If it is not numeric, parsing
                    // throws, the catch logs it, and indulgeTime keeps its last value.
                    if (!TextUtils.isEmpty(response) || TextUtils.isDigitsOnly(response))
                    {
                        BeldelinConf.setParam("indulgeTime", Integer.valueOf(response));
                    }
                }
                catch (Exception e)
                {
                    BeldelinUtil.logd("BeldelinProxy", ":onException:" + e.getMessage());
                }
            }
        }, 1000L, 5 * 60 * 1000L);
    }


    /**
     * Builds a non-cancelable consent dialog: title, scrolling policy text, a tip, three link
     * rows, and disagree/agree buttons. Agree saves the pref that lets init skip the dialog next
     * time; disagree ends the process.
     */
    public void showPolicyDialog4new(final Activity context, final Beldelin.LoginListener loginListener) {
        final BeldelinDialog dialog = new BeldelinDialog(context, 2);
        dialog.setCancelable(false);
        // The location is copied into the config before the language is resolved, so getLang can
        // take it into account.
        BeldelinConf.setParam("location", getMetaData().get("Beldelin.location"));
        Beldelin.setLang(BeldelinConf.getConf().getLang());
        final BeldelinLang lang=BeldelinLang.getInstance();
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setBackgroundDrawable(BeldelinViewUtils.getGradientDrawable(BeldelinUtil.dip2px(context, 15),
                BeldelinUtil.dip2px(context, 1), Color.LTGRAY, Color.WHITE));

        LinearLayout.LayoutParams contentLayoutParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentLayoutParams.setMargins(0, BeldelinUtil.dip2px(context, 14), 0, 0);
        final TextView titleTextView = new TextView(context);
        titleTextView.setLayoutParams(contentLayoutParams);
        titleTextView.setText(lang.getPolicyTitle());
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BeldelinUtil.dip2px(context, policyTitleTextSize));
        linearLayout.addView(titleTextView);
        ScrollView scrollView = new ScrollView(context);
        // Stored in the shared field; the local variable of the same name declared further down is
        // a different view, the privacy link.
        policyTextView = new TextView(context);
        int orientation = context.getResources().getConfiguration().orientation;
        boolean isLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        // In landscape the scroll area gets height 0 and weight 1, so it takes whatever height is
        // left; in portrait it is fixed at 200 dp.
        LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                isLandscape ? 0 : BeldelinUtil.dip2px(context, 200));
        if (isLandscape) {
            scrollLayoutParams.weight = 1;
        }
        scrollLayoutParams.setMargins(BeldelinUtil.dip2px(context, 12), BeldelinUtil.dip2px(context, 10), BeldelinUtil.dip2px(context, 12), BeldelinUtil.dip2px(context, 3));
        scrollView.setLayoutParams(scrollLayoutParams);
        scrollView.addView(policyTextView);
        policyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BeldelinUtil.dip2px(context, 13));
        policyTextView.setSingleLine(false);
        policyTextView.setVerticalScrollBarEnabled(true);
        linearLayout.addView(scrollView);

       // Text from metadata wins; the localized default is used only when it is empty.
       String policyStr = BeldelinUtil.getMetadata(context, "beldelin.policyStr");
        if (TextUtils.isEmpty(policyStr)) {
            policyStr = lang.getPolicyContent();
        }
        policyTextView.setText(policyStr);


        final TextView policyWarnTextView = new TextView(context);
        policyWarnTextView.setText(lang.getPolicyTip());
        policyWarnTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BeldelinUtil.dip2px(context, 13));
        policyWarnTextView.setPadding(BeldelinUtil.dip2px(context, 12), 0, BeldelinUtil.dip2px(context, 12), 0);
        linearLayout.addView(policyWarnTextView);


        final TextView userPolicyTextView = new TextView(context);
        userPolicyTextView.setText(lang.getUserAgreement());
        userPolicyTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        userPolicyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,BeldelinUtil.dip2px(context, 13));
        userPolicyTextView.setTextColor(Color.BLUE);
        userPolicyTextView.setPadding(BeldelinUtil.dip2px(context, 12), 0, BeldelinUtil.dip2px(context, 12), 0);
        linearLayout.addView(userPolicyTextView);
        userPolicyTextView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                String userPolicy=BeldelinUtil.getMetadata(context, "Beldelin.agreement.url");
                // An empty value or the unreplaced placeholder "{agreement}" falls back to the
                // configured agreement URL. The two links below follow the same rule with
                // "{privacy}" and "{destroy}".
                if (TextUtils.isEmpty(userPolicy)||"{agreement}".equals(userPolicy)) {
                    userPolicy = BeldelinConf.getConf().agreementUrl().getUrl();
                }
                System.out.println("dfp:显示"+ userPolicy);
                BeldelinWebPageConfig beldelinWebPageConfig = new BeldelinWebPageConfig("user",appendLang(userPolicy));
                BeldelinActivityUtil.start(context, beldelinWebPageConfig);
            }
        });

        // Local view for the privacy link; it shadows the field policyTextView inside this method
        // only.
        TextView policyTextView = new TextView(context);
        policyTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        policyTextView.setText(lang.getPrivacyPolicy());
        policyTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BeldelinUtil.dip2px(context, 13));
        policyTextView.setTextColor(Color.BLUE);
        policyTextView.setPadding(BeldelinUtil.dip2px(context, 12), 0, BeldelinUtil.dip2px(context, 12), 0);
        linearLayout.addView(policyTextView);
        policyTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String privacyPolicy = BeldelinUtil.getMetadata(context, "Beldelin.privacy.url");
                if (TextUtils.isEmpty(privacyPolicy) || "{privacy}".equals(privacyPolicy)) {
                    privacyPolicy = BeldelinConf.getConf().privacyUrl().getUrl();
                }
                BeldelinWebPageConfig beldelinWebPageConfig = new BeldelinWebPageConfig("user",appendLang(privacyPolicy));
                BeldelinActivityUtil.start(context, beldelinWebPageConfig);
            }
        });
        TextView policyUninstallTextView = new TextView(context);
        policyUninstallTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        policyUninstallTextView.setText(lang.getAccountDeletion());
        policyUninstallTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,BeldelinUtil.dip2px(context, 13));
        policyUninstallTextView.setTextColor(Color.BLUE);
        policyUninstallTextView.setPadding(BeldelinUtil.dip2px(context, 12), 0, BeldelinUtil.dip2px(context, 12), 0);
        linearLayout.addView(policyUninstallTextView);

        policyUninstallTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String privacyPolicy = BeldelinUtil.getMetadata(context, "Beldelin.destroy.url");
                if (TextUtils.isEmpty(privacyPolicy) || "{destroy}".equals(privacyPolicy)) {
                    privacyPolicy = BeldelinConf.getConf().destoryUrl().getUrl();
                }
                BeldelinWebPageConfig beldelinWebPageConfig = new BeldelinWebPageConfig("user",appendLang(privacyPolicy));
                BeldelinActivityUtil.start(context, beldelinWebPageConfig);
            }
        });
        View dividerLineView = new View(context);
        LinearLayout.LayoutParams dividerLineLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                BeldelinUtil.dip2px(context, 1));
        dividerLineLayoutParams.setMargins(0, BeldelinUtil.dip2px(context, 8), 0, 0);
        dividerLineView.setLayoutParams(dividerLineLayoutParams);
        dividerLineView.setBackgroundColor(Color.LTGRAY);
        linearLayout.addView(dividerLineView);

        LinearLayout buttonLayout = new LinearLayout(context);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.addView(buttonLayout);
        buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT));

        // Both buttons share these params with weight 0.5 each, so they split the width left over
        // after the 1 dp divider equally.
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(0, BeldelinUtil.dip2px(context, 40));
        buttonLayoutParams.weight = 0.5f;

        TextView noAgressTextView = new TextView(context);
        buttonLayout.addView(noAgressTextView);
        noAgressTextView.setLayoutParams(buttonLayoutParams);
        noAgressTextView.setText(lang.getDisagree());
        noAgressTextView.setTextColor(Color.parseColor("#BFC0C0"));
        noAgressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BeldelinUtil.dip2px(context, 17));
        noAgressTextView.setGravity(Gravity.CENTER);
        noAgressTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                // Declining ends the whole process, so init's listener only ever sees the agree
                // code.
                System.exit(0);
            }
        });
        View verticalDividerLineView = new View(context);
        verticalDividerLineView.setBackgroundColor(Color.LTGRAY);
        verticalDividerLineView.setLayoutParams(new LinearLayout.LayoutParams(BeldelinUtil.dip2px(context, 1),
                BeldelinUtil.dip2px(context, 40)));
        buttonLayout.addView(verticalDividerLineView);

        TextView agressTextView = new TextView(context);
        buttonLayout.addView(agressTextView);
        agressTextView.setLayoutParams(buttonLayoutParams);
        agressTextView.setTextColor(Color.parseColor("#2D8FD5"));
        agressTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, BeldelinUtil.dip2px(context, 17));
        agressTextView.setText(lang.getAgree());
        agressTextView.setGravity(Gravity.CENTER);
        agressTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Saved before the listener runs, so a later init reads "true" and skips the
                // dialog.
                BeldelinUtil.savePrefs(context, "beldelin_policy", "state", "true");
                loginListener.onComplete(0, "同意", null);
                dialog.dismiss();
            }
        });
        dialog.setContentView(linearLayout);
        dialog.show();
    }

    /**
     * Chooses the separator by whether the URL contains "html": "a.html" becomes "a.html?lang="
     * plus the language, while any other URL is assumed to carry a query already and gets
     * "&lang=".
     */
    private String appendLang(String url){
        if (url.contains("html")){
          return   url+"?lang="+ BeldelinConf.getConf().getLang();
        }else {return  url+"&lang="+ BeldelinConf.getConf().getLang();
        }
    }

    /**
     * Resolves the location, starts the SDK and the auto update, then lets the stub initialise.
     */
    static class InitTask implements Runnable
    {
        final BeldelinProxy proxy;
        final Activity activity;
        final Beldelin.initCallback callback;

        InitTask(BeldelinProxy proxy, Activity activity, Beldelin.initCallback callback)
        {
            this.proxy = proxy;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public void run()
        {
            // Runs on the worker thread from runInBackground; the code passed here runs once
            // Beldelin.resolveLocationThen invokes it.
            Beldelin.resolveLocationThen(activity, new Runnable()
            {
                @Override
                public void run()
                {
                    Beldelin.initSdk(activity);
                    BeldelinUpdater.getInstance().startAutoUpdate(activity);
                    // The stub is read from the proxy at this point rather than when the task was
                    // built, and it receives the callback passed to this task.
                    proxy.stub.init(activity, callback);
                }
            });
        }
    }

    /**
     * Plain thread that logs the activity and then runs its task; the proxy argument is not
     * stored.
     */
    static class WorkerThread extends Thread
    {
        final Runnable task;
        final Activity activity;

        WorkerThread(BeldelinProxy proxy, Runnable task, Activity activity)
        {
            this.task = task;
            this.activity = activity;
        }

        @Override
        public void run()
        {
            // Logs on the new thread, so this entry shows up once the worker has actually started.
            BeldelinUtil.logd("BeldelinProxy", "WorkerThread run:" + activity);
            task.run();
        }
    }

    /**
     * The positive button of showConfirmDialog: closes the dialog and starts init again.
     */
    static class ConfirmClickListener implements DialogInterface.OnClickListener
    {
        final BeldelinProxy proxy;
        final int scence;
        final Activity activity;
        final String platform;

        /**
         * The back runnable is accepted but not stored; only the proxy, scence, activity and
         * platform are kept.
         */
        ConfirmClickListener(BeldelinProxy proxy, int scence, Activity activity, String platform, Runnable back)
        {
            this.proxy = proxy;
            this.scence = scence;
            this.activity = activity;
            this.platform = platform;
        }

        @Override
        public void onClick(DialogInterface d, int which)
        {
            BeldelinUtil.logd("BeldelinProxy", "confirm scence:" + scence + " platform:" + platform);
            d.dismiss();
            // Passes the stored initCallback, so startInit keeps it and a fresh InitTask runs on a
            // new worker thread.
            proxy.startInit(activity, proxy.initCallback);
        }
    }
}
