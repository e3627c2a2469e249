/*
 * Connects a Unity game to Android and to several platform and tracking SDKs. Unity code calls the
 * public methods of this activity, and results go back as UnityPlayer.UnitySendMessage calls to
 * handlers on "Main GameObject". At creation the manifest meta-data is copied into the static
 * appconfig, and those values decide which SDKs start: crash reporting, AppsFlyer, ad conversion,
 * help center, Glink and Unity Ads. The same values also pick the channel-specific branches taken
 * later. Login, purchase and role data pass through BeldelinProxy and its listeners; each
 * confirmed purchase is reported to the tracking SDKs once per history id, and the last role
 * Bundle is kept for the help-center screens. The lifecycle callbacks forward to BeldelinProxy,
 * and a battery receiver and the voice helper live from onCreate until onDestroy.
 */
package com.beldelin.smsy;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import center.helps.sdk.android.DialogListener;
import center.helps.sdk.android.HelpsCenter;

import com.appsflyer.AppsFlyerLib;
import com.gocpa.android.sdk.GocpaTracker;
import com.gocpa.android.sdk.GocpaUtil;
import com.google.ads.conversiontracking.AdWordsConversionReporter;
import com.google.ads.conversiontracking.AdWordsRemarketingReporter;
import com.beldelin.platform.android.BeldeLinLoginDialog;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinDataEntity;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.facebook.BeldelinFbSdk;
import com.beldelin.platform.android.google.GooglePlaySdk;
import com.beldelin.platform.android.google.GoogleSdk;
import com.beldelin.platform.android.google.Purchase;
import com.beldelin.platform.widget.BeldelinDialog;
import com.beldelin.moyuaudio.Xunfei;
import com.beldelin.tools.crashhandler.CrashHandler;
import com.naver.glink.android.sdk.Glink;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {
    /**
     * Filled from the manifest meta-data by getAppconfig and shared by every instance of this
     * activity; the static helpers read it without an instance.
     */
    public static Bundle appconfig = new Bundle();
    /**
     * Replaced as a whole by each SubmitData call. Until the first call it is empty, so ShowFAQs
     * and get_userconfig read the text "null" for every role field.
     */
    public static Bundle  roleinfo_data = new Bundle();
    public static String  AlarmFilterString = "moyu.alarm.action";
    /**
     * Static so that the static AddNotifyUtil can choose the launch component; it holds "" until
     * onCreate runs, and the text "null" when the manifest has no Beldelin.channel entry.
     */
    private static String m_beldelin_lyname = "";
    /**
     * Set from smsy.app_lyname in onCreate and compared with "tw_kl" in paycallback to choose the
     * Gocpa and ad-conversion reports. It holds the text "null" when the key is missing, which
     * matches no channel.
     */
    public static String m_app_lyname = "";
    private static String m_beldelin_location = "";
    private static String m_beldelin_unionid = "";
    /**
     * Assigned on each copyToClipboard call and left pointing at the last manager fetched.
     */
    public static ClipboardManager clipboard = null;

    /**
     * Set in onCreate; downloadBymarket builds the store details URI from it.
     */
    public String m_packename;
    /**
     * Battery charge as a percentage from 0 to 100, written only by BatteryReceiver; it stays 0
     * until the first battery broadcast arrives.
     */
    private int  m_battery = 0;
    private int  m_temperature = 0 ;
    private BatteryReceiver batteryReceiver;
    /**
     * Always this activity; the anonymous listeners and runnables use it as their Context so they
     * need no outer-class qualifier.
     */
    Activity m_activity;
    ActivityManager m_activityManager;
    Xunfei  m_xunfei = new Xunfei();
    /**
     * Asset and file reads for Unity (getBytes, getString, IsAssertExit) are delegated to this
     * helper, which is initialised in onCreate.
     */
    Unity3dHelper m_helper = new Unity3dHelper();
    /**
     * Becomes true only inside the init callback, so initSDk skips a second init only after the
     * SDK has reported completion.
     */
    public boolean sdkinitFlag = false;
    /**
     * Holds the entity of the last successful login and is reset to null on a failed login or on
     * logout.
     */
    public BeldelinEntity login_info_entity;
    /**
     * Keys are purchase history ids and values their coin counts; paycallback uses it to report
     * each order once during this instance's life.
     */
    HashMap<String,Object> m_pay_ordermap =  new HashMap<>();

    /**
     * Each of these fields holds a meta-data value copied by getAppconfig, or "" when the key is
     * missing; an empty value turns the matching SDK off throughout the class.
     */
    String m_AppsFlyer_key = "";
    String m_googleads_appid = "";
    String m_googleads_key = "";
    String m_googleads_value = "";
    String m_helpcenter_id = "";
    String m_buggly_appid = "";
    String m_Gocpa_AppId = "";
    String m_Gocpa_AdvertiserId = "";
    String m_area_name = "";
    String m_glinkid = "";
    String m_appname = "";
    String m_unityadsId = "";
    /**
     * Read with Bundle.getBoolean, so a missing unityplayer.SkipPermissionsDialog key gives false;
     * requestAllPermision does its own request only when this is true.
     */
    boolean m_unitypermission = false;

    /**
     * Posts message code 1 instead of calling HideyBar directly, so the window flags are changed
     * on the handler's thread whatever thread Unity calls from.
     */
    public void HideBarCall()
    {
        Log.i("zyx","HideBarCall");
        Message msg = hideyBarHandler.obtainMessage();
        msg.what = 1;
        msg.sendToTarget();
    }

    /**
     * Returns "" rather than "null" for a missing key, unlike the String.valueOf reads in onCreate
     * and getBeldelinUnionId, which give the text "null" when the key is absent.
     */
    public static String StaticGetConfigValue(String key)
    {
        // Example: a key never set, or set to null, gives "", while an integer value of 5 gives
        // "5".
        return appconfig.get(key) == null ? "" : String.valueOf(appconfig.get(key));
    }

    /**
     * Created with no Looper argument while the activity is built, so it binds to the main
     * thread's looper. Only code 1 triggers HideyBar; every message is then passed to the
     * superclass.
     */
    public Handler hideyBarHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                Log.i("zyx","handel hide bar");
                HideyBar();
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("zyx"," onCreate");
        // Cached here because downloadBymarket needs the package name to build the store URI.
        m_packename = getPackageName();
        m_activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        m_activity = this;
        // Must run before requestAllPermision and before the m_* reads below, since those depend
        // on appconfig and on the fields getAppconfig sets.
        getAppconfig();
        requestAllPermision();
        // Read only after getAppconfig has filled appconfig. String.valueOf turns a missing key
        // into the text "null", which matches none of the channel names tested later.
        m_beldelin_lyname = String.valueOf(appconfig.get("Beldelin.channel"));
        m_beldelin_location = String.valueOf(appconfig.get("Beldelin.location"));
        m_app_lyname = String.valueOf(appconfig.get("smsy.app_lyname"));
        m_beldelin_unionid = String.valueOf(appconfig.get("Beldelin.unionId"));
        Log.i("zyx","lyname:"+m_beldelin_lyname + " Beldelin.location:"+m_beldelin_location+" app_lyname:"+m_app_lyname);
        // The returned JSON is discarded here; the call matters because it sets m_appname, which
        // SubmitData writes as gameName into every role Bundle.
        getMobileInfo();
        // For the "quick" and "baidu" channels this also starts the Beldelin SDK init. The tracking
        // SDKs are started here as well, each only when its config key is non-empty.
        initApp();

        // The Facebook SDK starts only when its application id is in the meta-data and the channel
        // is not huaweimobile; a failure is logged and onCreate continues.
        if (isSupoortfacebook()) {
            try {
                BeldelinFbSdk.instance(m_activity);
            }catch (Exception e)
            {
                Log.i("zyx","init BeldelinFbSdk:"+e.toString());
            }
        }
        // Unity Ads starts only with a configured id, and isUnityAdsReady, getUnityAdsState and
        // both show methods check the same id before touching the SDK.
        if(!m_unityadsId.equals(""))
        {
            Log.i("zyx","init unityads:"+m_unityadsId);
            UnityAds.initialize(this,m_unityadsId,new IUnityAdsListener() {
                @Override
                public void onUnityAdsStart(String zoneId) {
                    Log.i("zyx","onUnityAdsStart: " + zoneId);

                }
                @Override
                public void onUnityAdsFinish(String zoneId, UnityAds.FinishState result) {
                    // The finish state becomes a code after the zone id: a placement named "video"
                    // that plays to the end sends "video,1|12", a skip sends "video,2|12" and an
                    // error sends "video,3|12", all to the OnDialogResult handler that ShowDialog
                    // also uses.
                    if (result == UnityAds.FinishState.COMPLETED) {
                        // 玩家观看了全部广告, 可以奖励
                        UnityPlayer.UnitySendMessage("Main GameObject", "OnDialogResult", zoneId+",1|12");
                    } else if (result == UnityAds.FinishState.SKIPPED) {
                        //跳过了广告, 不能奖励
                        UnityPlayer.UnitySendMessage("Main GameObject", "OnDialogResult", zoneId+",2|12");
                    } else if (result == UnityAds.FinishState.ERROR) {
                        //播放广告的时候发生了错误, 也不能奖励
                        UnityPlayer.UnitySendMessage("Main GameObject", "OnDialogResult", zoneId+",3|12");
                    }
                    Log.i("zyx","onUnityAdsFinish: " + zoneId + " - " + result);
                }

                @Override
                public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {
                    Log.i("zyx","onUnityAdsError: " + error + " - " + message);
                    // Unity Ads errors are shown to the player as a toast as well as logged.
                    BeldelinToastUtil.showMessage(m_activity,error+" - "+message);
                }

                @Override
                public void onUnityAdsReady(String zoneId) {
                    Log.i("zyx","onUnityAdsReady: " + zoneId);
                }
            });
            UnityAds.setDebugMode(true);
        }
        // Bugly is started only with a configured app id, and it is skipped for the "ysdk" channel
        // and for that one union id; nativecrash, Javacrash and setBugglyData apply the same test.
        if(!m_buggly_appid.equals("")) {
            if (m_beldelin_lyname.equals("ysdk") || m_beldelin_unionid.equals("1054006")) {

            } else {
                Log.i("zyx", "init buggly");
                try {
                    CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(this.getApplicationContext());
                    // initcrashReport makes the actual Bugly init call and checks the app id again
                    // itself.
                    initcrashReport();
                    strategy.setAppChannel(m_app_lyname);
                } catch (Exception e) {
                    Log.i("zyx", "init buggly:" + e.toString());
                }
            }
        }
        // The CrashHandler is installed for every union id except that one, whatever the Bugly
        // setting is.
        if(m_beldelin_unionid.equals("1054006")) {

        }else {
            Log.i("zyx", "init crashhandler");
            try {
                CrashHandler.init(this);
            } catch (Exception e) {
                Log.i("zyx", "init crashhandler:" + e.toString());
            }
        }
        // The system bars are hidden once at startup; onResume and the login paths hide them again
        // later.
        HideyBar();
        // The listeners are registered on every create, so purchase results reach paycallback even
        // when the purchase was started through Beldelin.purchase directly.
        BeldelinProxy.getInstance().setLogoutListener(loginOutListener);
        BeldelinProxy.getInstance().setPurchaseSuccessListener(purchaseListener);
        // The voice helper is released in onDestroy, so its lifetime matches the activity.
        m_xunfei.init(this);
        m_helper.init(m_activity);
        // The receiver stays registered until onDestroy; it only updates m_battery and
        // m_temperature, which GetBattery and GetBatteryTemp return.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        // The battery broadcast is sticky, so registering delivers the current state at once and
        // m_battery is filled soon after startup.
        this.registerReceiver(batteryReceiver, intentFilter);
    }
    /**
     * Shared by Login, Relogin and autologin, so every login path reports to Unity the same way.
     */
    public Beldelin.LoginListener loginListener = new Beldelin.LoginListener() {
        @Override
        public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
            if (retCode == 0) {
                login_info_entity = beldelinEntity;
                String klsso = beldelinEntity.getKLSSO();
                String username = beldelinEntity.getUname();
                String userid = beldelinEntity.getUserId();
                Log.i("zyx",String.format("login sucess username:%s userid:%s",username,userid));

                // Unity receives the fields joined by commas, for example "tok,alice,42" for token
                // "tok", user name "alice" and id 42.
                UnityPlayer.UnitySendMessage("Main GameObject", "LoginSuccess", klsso+","+username+","+userid);
                // Sent through hideyBarHandler instead of calling HideyBar directly, so the flags
                // are changed on the main thread whatever thread delivers the callback.
                Message msg = hideyBarHandler.obtainMessage();
                msg.what = 1;
                msg.sendToTarget();
                // The Glink user id is synced only when a Glink id is configured, since Glink is
                // initialised in initApp only in that case.
                if(!StaticGetConfigValue("smsy.glink_id").equals("")) {
                    Glink.syncGameUserId(m_activity, userid);
                }
            } else {
                Log.i("zyx","login err:retCode:" + retCode + "retMsg:" + retMsg);
                login_info_entity = null;
                BeldelinToastUtil.showMessage(m_activity,retMsg);
            }
        }
    };

    /**
     * Registered in onCreate; Unity gets the logout argument's text, and the stored login entity
     * is cleared first.
     */
    public Beldelin.LogoutListener loginOutListener = new Beldelin.LogoutListener() {
        @Override
        public void onLogout(Object arg0) {
            Log.i("zyx","login out" + arg0.toString());
            login_info_entity = null;
            UnityPlayer.UnitySendMessage("Main GameObject", "LoginOut", arg0.toString());
        }
    };
    /**
     * Every purchase result that BeldelinProxy reports to this listener goes to paycallback, which
     * checks the return code itself.
     */
    Beldelin.PurchaseListener purchaseListener = new Beldelin.PurchaseListener() {

        @Override
        public void onComplete(int retCode, String retMsg) {
            paycallback(retCode,retMsg);
        }

    };

    /**
     * Collects the dangerous permissions from the manifest that are not yet granted and requests
     * them in one batch.
     */
    public void requestAllPermision()
    {
        Log.i("zyx","begin request all request:"+m_unitypermission);
        // Runs only when the SkipPermissionsDialog meta-data is true; in every other case it
        // returns at once.
        if(!m_unitypermission)
        {
            Log.i("zyx","unity has request permission");
            return;
        }
        PackageManager pm = getPackageManager();
        try {
            List<String> toRequest = new ArrayList();
            // With GET_PERMISSIONS the result lists the manifest's permissions; if the manifest
            // requests none, the array is null and the loop's exception ends in the outer catch.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), PackageManager.GET_PERMISSIONS);
            for (int i = 0; i < pi.requestedPermissions.length; i++) {
                String permission = pi.requestedPermissions[i];
                try {
                    // A permission the system does not know raises NameNotFoundException and is
                    // skipped on its own, so the rest of the loop continues.
                    if (pm.getPermissionInfo(permission, PackageManager.GET_META_DATA).protectionLevel == PermissionInfo.PROTECTION_DANGEROUS)
                    {
                        if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                            // Audio recording is left out of this batch; requestVoiceRight asks
                            // for it separately with its own request code.
                            if(permission.equals(Manifest.permission.RECORD_AUDIO))
                            {
                                Log.i("zyx", Manifest.permission.RECORD_AUDIO + " use requst ");
                            }else {
                                Log.i("zyx", "request add " + permission);
                                toRequest.add(permission);
                            }
                        }
                    }
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    Log.i("zyx", "request name not found " + permission);
                }
            }
            // With nothing missing no request is made, so onRequestPermissionsResult is not called
            // for code 15880.
            if(toRequest.size() == 0)
            {
                Log.i("zyx", " have not need request perssion ");
                return;
            }
            // Request code 15880 is matched in onRequestPermissionsResult, which only logs the
            // result.
            requestPermissions(toRequest.toArray(new String[0]), 15880);
        }
        catch (Exception e) {
            Log.i("zyx", "requestAllPermision:"+e.toString());
        }
    }

    /**
     * Sends the "test_alarm" command to PushService with fixed text and notification id 10.
     */
    public void testalarm()
    {
        try {
            Intent service = new Intent(m_activity, PushService.class);
            service.putExtra("command","test_alarm");
            service.putExtra("title","test alarm");
            service.putExtra("text","test alarm");
            service.putExtra("notifyid",10);
            m_activity.startService(service);
        }catch (Exception e)
        {
            Log.i("zyx", "testalarm:"+e.toString());
        }
    }

    /**
     * triggerms is an absolute time in milliseconds since the epoch, compared with
     * System.currentTimeMillis.
     */
    public void addAlarmNotify(long triggerms,String title,String text,int id)
    {
        try {
            long now = System.currentTimeMillis();
            Log.i("zyx","wake time:"+triggerms);
            // A time already in the past only logs; no command reaches PushService. For example,
            // now minus 1000 ms is dropped, and now plus 60000 ms schedules a one-time alarm.
            if(triggerms < now)
            {
                Log.i("zyx","time is out");
            }else {
                Intent service = new Intent(m_activity, PushService.class);
                service.putExtra("command","add_onetime_alarm");
                service.putExtra("title",title);
                service.putExtra("text",text);
                service.putExtra("notifyid",id);
                service.putExtra("triggerms",triggerms);
                m_activity.startService(service);
            }
        }catch (Exception e)
        {
            Log.i("zyx", "addAlarmNotify:"+e.toString());
        }
    }

    /**
     * The time of day travels as separate "hour", "min" and "sec" extras with the command
     * "add_repeat_alarm"; the values are passed on unchecked.
     */
    public void addRepeatAlarm(int hour,int min,int second,String title,String text,int id)
    {
        try {
            Intent service = new Intent(m_activity, PushService.class);
            service.putExtra("command","add_repeat_alarm");
            service.putExtra("title",title);
            service.putExtra("text",text);
            service.putExtra("notifyid",id);
            service.putExtra("hour",hour);
            service.putExtra("sec",second);
            service.putExtra("min",min);
            m_activity.startService(service);
        }catch (Exception e)
        {
            Log.i("zyx", "addRepeatAlarm:"+e.toString());
        }

    }

    /**
     * Posts a notification at once through AddNotifyUtil, using this activity as the context.
     */
    public void addNotifyNow(String title,String text,int id)
    {
        Log.i("zyx", "text:"+ text +" id:"+id+" title:"+title);
        try {
            AddNotifyUtil(m_activity,title,text,id);
        }catch (Exception e)
        {
            Log.i("zyx", "addNotifyNow:"+e.toString());
        }
    }

    /**
     * Static so it can be called with any Context, not only this activity. Its exceptions are
     * logged and never rethrown.
     */
    public static void AddNotifyUtil(Context context,String title,String text,int id)
    {
        try {
            Log.i("zyx", "text:"+ text +" id:"+id+" title:"+title);
            Intent appIntent = new Intent(Intent.ACTION_MAIN);
            appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // The launch component depends on the static channel name. That name is "" until
            // onCreate runs, so a call made before any onCreate opens MainActivity.
            if(m_beldelin_lyname.equals("ysdk")) {
                appIntent.setComponent(new ComponentName(context.getPackageName(), "com.beldelin.smsy.MainActivityqq"));
            }else
            {
                appIntent.setComponent(new ComponentName(context.getPackageName(), "com.beldelin.smsy.MainActivity"));
            }
            // NEW_TASK is needed because the context may not be an activity, and starting an
            // activity from a non-activity context requires this flag.
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            NotificationManager nManager = (NotificationManager) context.getSystemService( Context.NOTIFICATION_SERVICE );
            // Every notification uses request code 0 with the same intent, so they all share one
            // PendingIntent record, which FLAG_UPDATE_CURRENT refreshes on each call.
            PendingIntent contentIntent = PendingIntent.getActivity(context,0,appIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            Notification.Builder builder=new Notification.Builder(context);
            builder.setAutoCancel(true);
            builder.setContentTitle(title);
            builder.setContentText(text);
            // The sub text is the same fixed string for every notification.
            builder.setSubText("This is subtext...");
            builder.setContentIntent(contentIntent);
            builder.setDefaults(Notification.DEFAULT_SOUND);
            try {
                // The notification id decides replacement: posting again with the same id replaces
                // the earlier notification instead of adding a new one.
                nManager.notify(id,builder.build());
            } catch (SecurityException e) {
                Log.i("zyx", e.toString());
            }catch (Exception e)
            {
                e.printStackTrace();
                Log.i("zyx", e.toString());
            }
        }catch (Exception e)
        {
            Log.i("zyx", "AddNotifyUtil:"+e.toString());
        }
    }

    /**
     * Forces a native crash through Bugly, but only under the same gate that started Bugly in
     * onCreate.
     */
    public void nativecrash()
    {
        if(!m_buggly_appid.equals("")) {
            if (m_beldelin_lyname.equals("ysdk") || m_beldelin_unionid.equals("1054006")) {
            } else {
                CrashReport.testNativeCrash();
            }
        }
    }
    /**
     * Forces a Java crash through Bugly under the same gate as nativecrash.
     */
    public void  Javacrash()
    {
        if(!m_buggly_appid.equals("")) {
            if (m_beldelin_lyname.equals("ysdk") || m_beldelin_unionid.equals("1054006")) {
            } else {
                CrashReport.testJavaCrash();
            }
        }
    }
    /**
     * Attaches a key and value to later Bugly reports. Nothing is sent when Bugly is off for this
     * build or channel.
     */
    public void setBugglyData(String key,String value)
    {
        if(!m_buggly_appid.equals("")) {
            try {
                if (m_beldelin_lyname.equals("ysdk") || m_beldelin_unionid.equals("1054006")) {
                } else {
                    Log.i("zyx", " setBugglyData:" + key + " value:" + value);
                    CrashReport.putUserData(this, key, value);
                }
            } catch (Exception e) {
                Log.i("zyx", "setBugglyData:" + e.toString());
            }
        }
    }

    /**
     * True only when the Play services version meta-data exists and the channel is not
     * "huaweimobile". All the Google achievement, leaderboard, promotion and store methods check
     * it first.
     */
    boolean isSupoortGoogle()
    {
        boolean result = false;
        if(BeldelinUtil.getMetadata(this,"com.google.android.gms.version") == null)
        {
            Log.i("zyx","com.google.android.gms.version not found");
        }else
        {
            if(m_beldelin_lyname.equals("huaweimobile"))
            {

            }else
            {
                result = true;
            }
        }
        return result;
    }
    /**
     * Same meta-data test as isSupoortGoogle, but it excludes the "ar" channel instead; promotion
     * reading and consuming need both checks to pass.
     */
    boolean isSupoortGooglecode()
    {
        boolean result = false;
        if(BeldelinUtil.getMetadata(this,"com.google.android.gms.version") == null)
        {
            Log.i("zyx","com.google.android.gms.version not found");
        }else
        {
            if(m_beldelin_lyname.equals("ar"))
            {

            }else
            {
                result = true;
            }
        }
        return result;
    }

    /**
     * True when the Facebook application id meta-data is present and the channel is not
     * "huaweimobile"; every Facebook method returns early without it.
     */
    boolean isSupoortfacebook()
    {
        boolean result = false;
        if(BeldelinUtil.getMetadata(this,"com.facebook.sdk.ApplicationId") == null)
        {
            Log.i("zyx","com.facebook.sdk.ApplicationId not found");
        } else {

            if (m_beldelin_lyname.equals("huaweimobile")) {

            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * The float view needs Beldelin.sns_channel in the meta-data and an area name of exactly "tw".
     */
    boolean isSupoortfacebookFloat()
    {
        boolean result = false;
        if(BeldelinUtil.getMetadata(this,"Beldelin.sns_channel") == null)
        {
            Log.i("zyx","Beldelin.sns_channel not found");
        } else {

            if (m_area_name.equals("tw")) {
                result = true;
            }
        }
        return result;
    }
    /**
     * Adds the hide-navigation, fullscreen and immersive-sticky flags to the decor view, each only
     * on a platform level that has it.
     */
    public void HideyBar()
    {
        try {
            Log.i("zyx", "begin hide system bar");
            int newUiOptions;
            int uiOptions;

            // Below Ice Cream Sandwich none of the flags exist, so the method returns with the
            // window unchanged.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                Log.i("zyx", "sdk is small can't hide");
                return;
            } else {
                // Starting from the current flags keeps any flags already set; the new ones are
                // ORed in.
                uiOptions = m_activity.getWindow().getDecorView().getSystemUiVisibility();
                newUiOptions = uiOptions;
                // Navigation bar hiding:  Backwards compatible to ICS.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    newUiOptions |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
                }
                // Status bar hiding: Backwards compatible to Jellybean
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    newUiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
                }
                // Immersive mode: from Jellybean MR2 on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // With immersive sticky, a swipe shows the bars only for a short time and they
                    // hide again by themselves.
                    newUiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                }
                m_activity.getWindow().getDecorView().setSystemUiVisibility(newUiOptions);
            }
        }catch (Exception e)
        {
            Log.i("zyx", "hidebar:"+e.toString());
        }
    }

    /**
     * Same lookup as StaticGetConfigValue, reached through the instance.
     */
    public String getConfigValue(String key)
    {
        return appconfig.get(key) == null ? "" : String.valueOf(appconfig.get(key));
    }

    /**
     * Copies the meta-data into the shared appconfig and sets this instance's m_* fields from it, so
     * a later instance of this activity in the same process gets them too.
     */
    void getAppconfig() {
        try {
            // GET_META_DATA is needed, because without it the metaData of the returned
            // ApplicationInfo is not filled.
            ApplicationInfo appinfo = getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
            // With no meta-data at all, appconfig stays as it was, every m_* field keeps "" and
            // m_unitypermission stays false, so none of the optional SDKs start.
            if (appinfo != null && appinfo.metaData != null && !appinfo.metaData.isEmpty()) {
                // putAll merges into the static Bundle: keys from an earlier creation stay and
                // matching keys are overwritten.
                appconfig.putAll(appinfo.metaData);
                m_AppsFlyer_key = getConfigValue("smsy.AppsFlyer_key");
                m_googleads_appid = getConfigValue("smsy.googleads_appid");
                m_googleads_key = getConfigValue("smsy.googleads_key");
                m_googleads_value = getConfigValue("smsy.googleads_value");
                m_buggly_appid = getConfigValue("smsy.buggly_appid");
                m_helpcenter_id = getConfigValue("smsy.helpcenter_id");
                m_Gocpa_AppId = getConfigValue("smsy.Gocpa_AppId");
                m_Gocpa_AdvertiserId = getConfigValue("smsy.Gocpa_AdvertiserId");
                m_area_name = getConfigValue("smsy.area_name");
                m_glinkid = getConfigValue("smsy.glink_id");
                m_unityadsId = getConfigValue("smsy.unity_ads");
                // A missing key, or a value that is not a boolean, gives false.
                m_unitypermission = appconfig.getBoolean("unityplayer.SkipPermissionsDialog");
            }

        } catch (Exception e) {
            Log.i("zyx", " getAppconfig error:" + e.toString());
        }
    }

    /**
     * Builds a flat JSON object of package, device, locale, config and phone fields. It returns
     * "{}" when reading the package info fails.
     */
    private String getMobileInfo()
    {
        String jsonstring = "{}";
        try
        {
            Map<String, String> params = new HashMap<>();
            PackageInfo packinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            // The application label is kept in m_appname, which is the part onCreate depends on.
            m_appname = packinfo.applicationInfo.loadLabel(getPackageManager()).toString();
            params.put("packagename", packinfo.packageName);
            params.put("appname", m_appname);
            params.put("versionCode", packinfo.versionCode + "");
            params.put("versionName", packinfo.versionName);
            // Both ids come from String.valueOf reads, so a missing key appears in the JSON as the
            // text "null".
            params.put("productid", getBeldelinProductId());
            params.put("unionId", getBeldelinUnionId());
            params.put("country", Locale.getDefault().getCountry());
            params.put("lang_code", Locale.getDefault().getLanguage());
            params.put("brand", Build.BRAND);
            params.put("device", Build.DEVICE);
            params.put("product", Build.PRODUCT);
            params.put("sdk", Integer.toString(Build.VERSION.SDK_INT));
            params.put("model", Build.MODEL);
            params.put("deviceType", Build.TYPE);
            params.put("m_AppsFlyer_key", m_AppsFlyer_key);
            params.put("m_googleads_appid", m_googleads_appid);
            params.put("m_googleads_key", m_googleads_key);
            params.put("m_googleads_value", m_googleads_value);
            params.put("m_buggly_appid", m_buggly_appid);
            params.put("m_Gocpa_AppId", m_Gocpa_AppId);
            params.put("m_Gocpa_AdvertiserId", m_Gocpa_AdvertiserId);
            params.put("m_area_name", m_area_name);
            params.put("m_helpcenter_id", m_helpcenter_id);
            params.put("m_glinkid", m_glinkid);
            params.put("m_unityadsId", m_unityadsId);

            try {
                TelephonyManager manager = (TelephonyManager) m_activity.getSystemService(TELEPHONY_SERVICE);
                params.put("NetworkOperator", manager.getNetworkOperator());
                params.put("NetworkOperatorName", manager.getNetworkOperatorName());
                // Only a SIM in the READY state adds the SIM fields; every other state leaves them
                // out of the map.
                switch (manager.getSimState()) {
                    case TelephonyManager.SIM_STATE_UNKNOWN:
                        break;
                    case TelephonyManager.SIM_STATE_ABSENT:

                        break;
                    case TelephonyManager.SIM_STATE_PIN_REQUIRED:
                        break;
                    case TelephonyManager.SIM_STATE_PUK_REQUIRED:
                        break;
                    case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
                        break;
                    case TelephonyManager.SIM_STATE_READY:
                        params.put("simCountryIso", manager.getSimCountryIso());
                        params.put("simOperator", manager.getSimOperator());
                        params.put("simOperatorName", manager.getSimOperatorName());
                        params.put("simSerialNumber", manager.getSimSerialNumber());
                        break;
                }
                // Telephony failures are caught on their own, so the package and device fields are
                // still returned without the phone fields.
                params.put("NetworkCountryIso", manager.getNetworkCountryIso());
            } catch (Exception e) {
                Log.i("zyx", "cant read phone state");
                Log.i("zyx", e.toString());
            }
            jsonstring = new JSONObject(params).toString();
            Log.i("zyx", jsonstring);

        } catch (Exception e) {
            Log.i("zyx", e.toString());
        }
        return jsonstring;
    }

    /**
     * Only logs; onDestroy calls it before shutting down the Unity player.
     */
    public void gameexit()
    {
        Log.i("zyx","gameexit");
    }

    /**
     * The Bundle is not read; with an AppsFlyer key set, a "character" event is tracked for each
     * created role.
     */
    public void createRole(Bundle gameinfo)
    {
        try {
            if (!m_AppsFlyer_key.equals("")) {
                Log.i("zyx", "AppsFlyer create track");
                AppsFlyerLib.getInstance().trackEvent(this, "character", null);
            }
        }catch (Exception e)
        {
            Log.i("zyx",e.toString());
        }
    }

    /**
     * Sends a remarketing report with the given custom parameters only when a conversion id is
     * configured.
     */
    void   googleadsTrace(Map<String,Object> params)
    {
        if(!m_googleads_appid.equals("")) {
            AdWordsRemarketingReporter.reportWithConversionId(this, m_googleads_appid,params);
        }
    }

    /**
     * Tracks level milestones for AppsFlyer; which levels count depends on the area name, and
     * other levels send nothing.
     */
    public void changelevel(Bundle gameinfo)
    {
        Log.i("zyx", "changelevel:");
        try {
            // SubmitData stores roleLevel as a string; a missing value gives "null", which fails
            // in Integer.valueOf and ends in the catch without tracking.
            String levelstr = String.valueOf(gameinfo.get("roleLevel"));
            Log.i("zyx", "LevelUp:" + levelstr);
            int levelvalue = Integer.valueOf(levelstr);
            if (!m_AppsFlyer_key.equals("")) {
                // In the tw, kr and th areas, levels 20 and 40 also send a remarketing report; the
                // other areas report only to AppsFlyer.
                if(m_area_name.equals("tw") || m_area_name.equals("kr") || m_area_name.equals("th") ) {
                    Log.i("zyx", "AppsFlyerLib level:");
                    if (levelvalue == 20) {
                        AppsFlyerLib.getInstance().trackEvent(this, "level20", null);
                        Map<String, Object> params = new HashMap<>();
                        params.put("twhoc20", "level20");
                        googleadsTrace(params);
                    } else if (levelvalue == 40) {
                        AppsFlyerLib.getInstance().trackEvent(this, "level40", null);
                        Map<String, Object> params = new HashMap<>();
                        params.put("twhoc40", "level40");
                        googleadsTrace(params);
                    }
                }else if(m_area_name.equals("jp")) {
                    Log.i("zyx", "AppsFlyerLib in jp:");
                    if(levelvalue == 5)
                    {
                        AppsFlyerLib.getInstance().trackEvent(this, "level5", null);
                    } else if(levelvalue == 10)
                    {
                        AppsFlyerLib.getInstance().trackEvent(this, "levell0", null);
                    }else if(levelvalue == 20)
                    {
                        AppsFlyerLib.getInstance().trackEvent(this, "level20", null);
                    }
                } else if(m_area_name.equals("world")) {
                    Log.i("zyx", "AppsFlyerLib in world:");
                    if(levelvalue == 2)
                    {
                        AppsFlyerLib.getInstance().trackEvent(this, "LV2_game", null);
                    } else if(levelvalue == 5)
                    {
                        AppsFlyerLib.getInstance().trackEvent(this, "LV5_game", null);
                    }else if(levelvalue == 10)
                    {
                        AppsFlyerLib.getInstance().trackEvent(this, "LV10_game", null);
                    }else if(levelvalue == 20)
                    {
                        AppsFlyerLib.getInstance().trackEvent(this, "LV20_game", null);
                    }else if(levelvalue == 30)
                    {
                        AppsFlyerLib.getInstance().trackEvent(this, "LV30_game", null);
                    }else if(levelvalue == 50)
                    {
                        AppsFlyerLib.getInstance().trackEvent(this, "LV50_game", null);
                    }else if(levelvalue == 60)
                    {
                        AppsFlyerLib.getInstance().trackEvent(this, "LV60_game", null);
                    }else if(levelvalue == 75)
                    {
                        AppsFlyerLib.getInstance().trackEvent(this, "LV75_game", null);
                    }else if(levelvalue == 85)
                    {
                        AppsFlyerLib.getInstance().trackEvent(this, "LV85_game", null);
                    }
                }else if(m_area_name.equals("cn")) {
                    Log.i("zyx", "AppsFlyerLib in cn:");
                    if(levelvalue == 20)
                    {
                        AppsFlyerLib.getInstance().trackEvent(this, "level20", null);
                    } else if(levelvalue == 40)
                    {
                        AppsFlyerLib.getInstance().trackEvent(this, "level40", null);
                    }
                }
            }
        }catch (Exception e)
        {
            Log.i("zyx", "change level:" + e.toString());
        }

    }


    /**
     * Passes the role to setFacebookRoleInfo only when the Facebook float view applies to this
     * build.
     */
    public void enterGame(Bundle gameinfo)
    {
        try {
            if(isSupoortfacebookFloat()) {
                Log.i("zyx", "setFacebookRoleInfo");
                setFacebookRoleInfo(gameinfo);
            }
        }catch (Exception e)
        {
            Log.i("zyx", "enterGame:" + e.toString());
        }
    }
    /**
     * Starts the optional SDKs whose config values are non-empty. Any failure skips only the SDKs
     * after it in this block.
     */
    public void initApp()
    {
        Log.i("zyx", " initApp:"+Build.VERSION.SDK_INT);
        // Only these two channels start the Beldelin SDK at launch; for others initSDk is called
        // from outside this class.
        if(m_beldelin_lyname.equals("quick") || m_beldelin_lyname.equals("baidu"))
        {
            Log.i("zyx","begin init");
            initSDk();
        }
        // AppsFlyer, ad conversion and the help center start before Glink, so a Glink failure
        // leaves them running.
        try {
            if (!m_AppsFlyer_key.equals("")) {
                AppsFlyerLib.getInstance().startTracking(this.getApplication(), m_AppsFlyer_key);
            }
            if (!m_googleads_appid.equals("")) {
                AdWordsConversionReporter.reportWithConversionId(this.getApplicationContext(), m_googleads_appid, m_googleads_key, m_googleads_value, false);
            }
            if(!m_helpcenter_id.equals("")) {
                HelpsCenter.getInstance().setAppId(m_helpcenter_id);
            }
            if(!m_glinkid.equals("")) {
                String glink_secret = getConfigValue("smsy.glink_secret");
                // A missing or non-numeric smsy.glink_cafeid throws here and skips the rest of the
                // Glink setup.
                int glink_cafeid = Integer.valueOf(getConfigValue("smsy.glink_cafeid"));
                Glink.init(m_glinkid,glink_secret,glink_cafeid);
                Glink.showWidgetWhenUnloadSdk(this, false);
            }
        }catch (Exception e)
        {
            Log.i("zyx", "initApp sdk:"+e.toString());
        }
    }
    /**
     * Bugly is started with the application context, so the crash reporter does not hold on to
     * this activity.
     */
    public void initcrashReport()
    {
        if(!m_buggly_appid.equals("")) {
            CrashReport.initCrashReport(this.getApplicationContext(), m_buggly_appid, false);
        }
    }
    /**
     * Reports a purchase to AppsFlyer from a coin count given as a string. In cn the count is sent
     * as CNY unchanged; elsewhere it is divided by 3 and sent as USD, so "90" gives "30.0".
     */
    public void thirdCallback(String paycoin)
    {
        try {
            if (!m_AppsFlyer_key.equals("")) {
                Map<String, Object> eventValue = new HashMap<>();
                String paymoney;
                // A coin string that is not a number throws here, and nothing is tracked.
                Float coinnum = Float.valueOf(paycoin);
                if(m_area_name.equals("cn"))
                {
                    paymoney = Float.toString(coinnum.floatValue());
                    AppsFlyerLib.getInstance().setCurrencyCode("CNY");
                    eventValue.put("af_currency", "CNY");
                }else {
                    paymoney = Float.toString(coinnum.floatValue()/3.0f);
                    AppsFlyerLib.getInstance().setCurrencyCode("USD");
                    eventValue.put("af_currency", "USD");
                }
                Log.i("zyx", "thirdCallback AppsFlyerLib track");
                eventValue.put("af_revenue", paymoney);
                AppsFlyerLib.getInstance().trackEvent(this.getApplicationContext(), "af_purchase", eventValue);
                Log.i("zyx", "PurchaseSuccess:" + paycoin + "|" + paymoney);
            }
        }catch (Exception e)
        {
            Log.i("zyx", "thirdCallback:"+e.toString());
        }
    }

    /**
     * Handles every purchase result; only code 0 is parsed and reported, and any failure in
     * parsing or reporting ends in the catch.
     */
    public void paycallback(int retCode, String retMsg)
    {
        try {
            if (retCode == 0) {
                // The result message must be JSON holding a "data" object with pay_amount,
                // pay_coins and history_id; a missing field throws and skips all reporting.
                JSONObject msg = BeldelinUtil.parseJson(retMsg);
                JSONObject data = msg.getJSONObject("data");
                Map<String, Object> eventValue = new HashMap<>();
                String paymoney;
                String pay_amount = data.getString("pay_amount");
                String pay_coins = data.getString("pay_coins");
                String history_id =data.getString("history_id");
                Log.i("zyx", "pay_coins:"+pay_coins+"pay_amount:"+pay_amount+" history_id:"+history_id);
                // A history id seen before in this instance returns at once, so a repeated result
                // is not reported twice; this return also skips GetAllPromotions.
                if(m_pay_ordermap.containsKey(history_id))
                {
                    Log.i("zyx", "order is old:"+history_id);
                    return;
                }
                // The id is recorded before any report is sent, so an order whose reports then
                // fail is still not reported again.
                m_pay_ordermap.put(history_id, pay_coins);
                Float coinnum = Float.valueOf(pay_coins);
                // The revenue is derived from pay_coins, not pay_amount. For 300 coins, jp gives
                // "120.0" (300 / 2.5), cn gives "300.0" and any other area gives "100.0" (300 /
                // 3).
                if(m_area_name.equals("jp"))
                {
                    paymoney = Float.toString(coinnum.floatValue()/2.5f);
                } else if(m_area_name.equals("cn"))
                {
                    paymoney = Float.toString(coinnum.floatValue());
                }else
                {
                    paymoney = Float.toString(coinnum.floatValue()/3.0f);
                }
                if (!m_AppsFlyer_key.equals("")) {

                    Log.i("zyx", "AppsFlyerLib track");
                    // The currency label follows the area only: CNY for cn and USD for every other
                    // area, jp included.
                    if(m_area_name.equals("cn")) {
                        AppsFlyerLib.getInstance().setCurrencyCode("CNY");
                        eventValue.put("af_currency", "CNY");
                    }else {
                        AppsFlyerLib.getInstance().setCurrencyCode("USD");
                        eventValue.put("af_currency", "USD");
                    }
                    eventValue.put("af_revenue", paymoney);
                    AppsFlyerLib.getInstance().trackEvent(this.getApplicationContext(), "af_purchase", eventValue);
                    Log.i("zyx", "PurchaseSuccess:"+msg+"|"+data+"|"+pay_amount+"|"+pay_coins+"|"+paymoney);
                }
                // Gocpa reports only for the "tw_kl" app channel with a Gocpa app id, always in
                // USD.
                if(!m_Gocpa_AppId.equals("") && m_app_lyname.equals("tw_kl")) {
                    Log.i("zyx", "gocpa track");
                    GocpaUtil.setAppId(m_Gocpa_AppId);
                    GocpaUtil.setAdvertiserId(m_Gocpa_AdvertiserId);
                    GocpaUtil.setReferral(false);
                    GocpaTracker.getInstance(this).reportEvent("Purchase", Float.parseFloat(paymoney), "USD");
                }

                // The conversion report needs a configured id and either the "tw_kl" channel or
                // the jp area.
                if (!m_googleads_appid.equals("") && (m_app_lyname.equals("tw_kl") || m_area_name.equals("jp"))) {
                    Log.i("zyx", "google ads track");
                    Map<String, Object> params = new HashMap<>();
                    params.put("twhocpurchase", "purchase");
                    params.put("value", paymoney);
                    AdWordsRemarketingReporter.reportWithConversionId(this, m_googleads_appid, params);
                }
            }
        } catch (Exception e) {
            Log.i("zyx", "Purchase fail:" + e.toString());
        }
        // Runs after every result that is not a repeated order, failures included, so pending
        // promotions are read again.
        GetAllPromotions();
    }

    /**
     * Called from the SDK init callback. It connects to Google services only when isSupoortGoogle
     * holds, and the result is only logged.
     */
    public void initSdkOk()
    {
        Log.i("zyx", "initSdkOk");
        try {
            if (isSupoortGoogle()) {
                Log.i("zyx", "googleconnectFlag is true");
                GoogleSdk.connectGoogle(this, true, new GoogleSdk.Callback() {
                    @Override
                    public void onComplete(int retCode, String retMsg) {
                        if (retCode == 0) {
                            Log.i("zyx", "kltw connect google ok");
                        } else {
                            Log.i("zyx", "kltw connect google error:" + retMsg);
                        }
                    }
                });
            }
        }catch (Exception e)
        {
            Log.i("zyx", "google connect"+e.toString());
        }
    }
    /**
     * BeldelinProxy is notified before the superclass call, and the float view is hidden after it;
     * onRestart shows the view again under the same condition.
     */
    @Override
    public void onStop() {
        Log.i("zyx", "onStop");
        BeldelinProxy.getInstance().onStop(this);
        super.onStop();
        if(isSupoortfacebookFloat()) {
            Log.i("zyx", "HideFloatView");
            HideFloatView();
        }
    }

    @Override
    public void onResume() {
        Log.i("zyx", "onResume");
        super.onResume();
        // The bars are hidden again and pending promotions read again each time the activity
        // returns to the foreground.
        HideyBar();
        BeldelinProxy.getInstance().onResume(this);
        Log.i("zyx", "onResume ok");
        GetAllPromotions();
    }
    @Override
    public void onPause() {
        Log.i("zyx", "onPause");
        BeldelinProxy.getInstance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStart() {
        Log.i("zyx", "onStart");
        BeldelinProxy.getInstance().onStart(this);
        super.onStart();
    }

    @Override
    public void onRestart() {
        Log.i("zyx", "onRestart");
        super.onRestart();
        BeldelinProxy.getInstance().onRestart(this);
        if(isSupoortfacebookFloat()) {
            Log.i("zyx", "showFloatView");
            showFloatView();
        }
    }

    @Override
    protected void onDestroy() {
        Log.i("zyx", "onDestroy begin");
        // Teardown runs in a fixed order: log the exit, quit the Unity player, release the voice
        // helper, notify BeldelinProxy, unregister the battery receiver, and only then the
        // superclass.
        gameexit();
        mUnityPlayer.quit();
        m_xunfei.destroy();
        BeldelinProxy.getInstance().onDestroy(this);
        // Matches the registration in onCreate; the receiver is registered once per creation and
        // removed once here.
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // BeldelinProxy gets every activity result after the superclass, so SDK screens started
        // from here can return their results.
        BeldelinProxy.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        BeldelinProxy.getInstance().onNewIntent(this, intent);
        super.onNewIntent(intent);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        Log.i("zyx", "key down " + keyCode);
        // The back key is logged and returns false without reaching the superclass; every other
        // key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Log.i("zyx","key down back");
        }else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * Parses "key,value|key,value" role data into a Bundle, runs the matching tracking step,
     * stores the Bundle and hands it to BeldelinProxy on the UI thread.
     */
    public void SubmitData(String datastring,String rolename)
    {
        int datatype = 0;
        final Bundle gameRoleInfo = new Bundle();
        try {
            // Limit 0 drops trailing empty pairs, so a trailing "|" is harmless.
            String[] pairs = datastring.split("\\|", 0);
            for (int i1 = 0; i1 < pairs.length; i1++) {
                // Limit -1 keeps an empty value, so "roleId," gives roleId "". A pair with no
                // comma has no second element and ends in the outer catch, so nothing is
                // submitted.
                String[] valuearr = pairs[i1].split("\\,", -1);
                // roleType 1, 2 and 3 choose create, enter and level change. The kuaiyong channel
                // gets a numeric submitType (18, 16, 17) instead of the roleIsNewCreate flag.
                if (valuearr[0].equals("roleType")) {
                    if (valuearr[1].equals("1")) {
                        datatype = 1;
                        if(m_beldelin_lyname.equals("kuaiyong"))
                        {
                            gameRoleInfo.putInt("submitType",18);
                        }
                        else
                        {
                            gameRoleInfo.putBoolean("roleIsNewCreate", true);
                        }
                    } else if (valuearr[1].equals("2")) {
                        datatype = 2;

                        if(m_beldelin_lyname.equals("kuaiyong"))
                        {
                            gameRoleInfo.putInt("submitType",16);
                        }
                    } else if (valuearr[1].equals("3")) {
                        datatype = 3;
                        if(m_beldelin_lyname.equals("kuaiyong"))
                        {
                            gameRoleInfo.putInt("submitType",17);
                        }else
                        {
                            gameRoleInfo.putBoolean("roleIsNewCreate", false);
                        }

                    } else {
                        if(m_beldelin_lyname.equals("kuaiyong"))
                        {
                            gameRoleInfo.putInt("submitType",16);
                        }else {
                            gameRoleInfo.putBoolean("roleIsNewCreate", false);
                        }
                    }
                } else if (valuearr[0].equals("roleCTime")) {
                    // The creation time is parsed as an int and stored as a long, so a value
                    // outside the int range throws and nothing is submitted.
                    gameRoleInfo.putLong("roleCTime", Integer.parseInt(valuearr[1]));
                } else if (valuearr[0].equals("vipLevel") && m_beldelin_lyname.equals("yinhu")) {
                    gameRoleInfo.putString("vipLevel", "VIP"+valuearr[1]);
                } else {
                    // Every other key is stored as a string, so roleLevel reaches changelevel as
                    // text.
                    gameRoleInfo.putString(valuearr[0], valuearr[1]);
                }
            }
            // These two entries are written after the loop, so they replace any gameName or
            // roleName sent in the data string.
            gameRoleInfo.putString("gameName", m_appname);
            gameRoleInfo.putString("roleName", rolename);
            Log.i("zyx", "main gameRoleInfo:" + gameRoleInfo.toString());

            // Tracking runs on the calling thread, before the submit is posted.
            if (datatype == 1) {
                createRole(gameRoleInfo);
            } else if (datatype == 2) {
                enterGame(gameRoleInfo);
            } else if (datatype == 3) {
                changelevel(gameRoleInfo);
            }

            // Stored before the submit, so ShowFAQs and get_userconfig see this role even if the
            // submit fails.
            roleinfo_data = gameRoleInfo;
            // The submit to BeldelinProxy is posted to the UI thread, and its failure is logged
            // there.
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        BeldelinProxy.getInstance().submitRoleInfo(m_activity, gameRoleInfo);
                    } catch (Exception e) {
                        Log.i("zyx", "submitRoleInfo fail:" + e.toString());
                    }
                }
            });
        }catch (Exception e)
        {
            Log.i("zyx","runOnUiThread fail:" + e.toString());
        }
    }
    public int GetindugleTime()
    {
        return Beldelin.getIndulgeTime();
    }

    /**
     * Starts the Beldelin SDK once. The init callback sets the flag and then runs initSdkOk; an
     * init error is logged and shown to the player.
     */
    public void  initSDk()
    {
        if(sdkinitFlag)
        {
            Log.i("zyx","has init");
        }else {
            Log.i("zyx","begin init sdk");
            try {
                BeldelinProxy.getInstance().init(this, new Beldelin.initCallback() {
                    @Override
                    public void onComplete(int retCode, Object retMsg) {
                    Log.i("zyx","init sdk ok:arg0" + retCode + " arg1:" + retMsg);
                    // The flag is set only when the callback runs, so a call made before then
                    // starts another init.
                    sdkinitFlag = true;
                    initSdkOk();
                }
                });
            } catch (Exception e) {
                Log.i("zyx", e.toString());
                BeldelinToastUtil.showMessage(m_activity, e.toString());
            }
        }
    }
    /**
     * Starts the SDK login; the result comes back through loginListener.
     */
    public void Login()
    {
        Log.i("zyx", "Login");
        try {
            BeldelinProxy.getInstance().doLogin(this, loginListener);
        } catch (Exception e) {
            Log.i("zyx", e.toString());
            BeldelinToastUtil.showMessage(m_activity, e.toString());
        }
    }
    /**
     * Starts a new login through the same loginListener as Login.
     */
    public void Relogin()
    {
        Log.i("zyx", "Relogin:");
        try {
            BeldelinProxy.getInstance().reLogin(this, loginListener);
        } catch (Exception e) {
            Log.i("zyx", e.toString());
            BeldelinToastUtil.showMessage(m_activity, e.toString());
        }
    }
    /**
     * Passes the server id to BeldelinProxy; an exception is logged and shown as a toast.
     */
    public void SetBeldelinServerId(String serverId)
    {
        Log.i("zyx", "SetBeldelinServerId:"+serverId);
        try {
            BeldelinProxy.getInstance().setBeldelinServerId(serverId);
        } catch (Exception e) {
            Log.i("zyx", "SetBeldelinServerId:"+e.toString());
            BeldelinToastUtil.showMessage(m_activity, e.toString());
        }
    }
    /**
     * For the appchina channel the goods entry "price=1" is written into the SDK meta-data Bundle
     * before the purchase, so a price of 60 gives "60=1". The purchase result itself arrives
     * through purchaseListener.
     */
    public void doPay(final String itemname, final int price, String mark, int ratio)
    {
        Log.i("zyx", "dopay:"+itemname +"price:"+price+ "mark:"+mark+"ratio:"+ratio);
        if(m_beldelin_lyname.equals("appchina"))
        {
            Bundle data = BeldelinProxy.getInstance().getMetaData();
            data.putString("Beldelin.appchina.goods", price+"=1");
        }
        try {
            // The completion listener only logs; reporting is left to purchaseListener and
            // paycallback.
            BeldelinProxy.getInstance().purchase(m_activity, itemname, price, ratio, mark, new Beldelin.PurchaseDialogListener() {
                @Override
                public void onComplete(int retCode, String retMsg) {
                    Log.i("zyx", "dopay onComplete:"+ retCode+"arg1:"+retMsg);
                }
            });
        } catch (Exception e) {
            Log.i("zyx", "SetBeldelinServerId:"+e.toString());
            BeldelinToastUtil.showMessage(m_activity, e.toString());
        }
    }
    /**
     * Lets BeldelinProxy decide how to exit: onComplete closes the activity directly, and
     * onNodialog shows a local confirm dialog with the given texts.
     */
    public void Quit(final String title,final String canceltext,final String suretext)
    {
        Log.i("zyx", "Quit:");

        BeldelinProxy.getInstance().exit(this, new Beldelin.ExitCallback() {

            @Override
            public void onComplete() {
                finish();
            }

            @Override
            public void onNodialog() {
                BeldelinDialog dialog = new BeldelinDialog(m_activity);
                dialog.setTitle(title);
                dialog.setNegativeButton(canceltext,new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("zyx", "appquit cancel");
                        // Cancelling the quit dialog hides the system bars again through the
                        // handler, since the dialog can bring them back.
                        Message msg = hideyBarHandler.obtainMessage();
                        msg.what = 1;
                        msg.sendToTarget();
                    }
                });
                dialog.setPositiveButton(suretext,new DialogInterface.OnClickListener(){

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Buys by the mark alone through Beldelin.purchase; the price is only logged. It does the same
     * as doWebPay.
     */
    public void dosfksdfk(int price, String mark)
    {
        Log.i("zyx", "doPayByExtent:price:"+price+"mark:"+mark);
        try {
            Beldelin.purchase(m_activity, mark, new Beldelin.PurchaseDialogListener() {
                @Override
                public void onComplete(int retCode, String retMsg) {
                    Log.i("zyx", "doPayByExtent:price onComplete:"+retCode+"arg1:"+retMsg);
                }
            });
        } catch (Exception e) {
            Log.i("zyx", "SetBeldelinServerId:"+e.toString());
            BeldelinToastUtil.showMessage(m_activity, e.toString());
        }
    }

    /**
     * Same purchase call as dosfksdfk; the price is only logged.
     */
    public void doWebPay(int price,String mark)
    {
        Log.i("zyx", "doPayByExtent:price:"+price+"mark:"+mark);
        try {
            Beldelin.purchase(m_activity, mark, new Beldelin.PurchaseDialogListener() {
                @Override
                public void onComplete(int retCode, String retMsg) {
                    Log.i("zyx", "doPayByExtent:price onComplete:"+retCode+"arg1:"+retMsg);
                }
            });
        } catch (Exception e) {
            Log.i("zyx", "SetBeldelinServerId:"+e.toString());
            BeldelinToastUtil.showMessage(m_activity, e.toString());
        }
    }

    /**
     * Uses the shared loginListener, so a successful auto play reports to Unity like a normal
     * login.
     */
    public void autologin()
    {
        Log.i("zyx", "autoPlay:");
        Beldelin.autoPlay(this,"4162",loginListener);
    }
    /**
     * On success the password text goes to Unity's GetInheritPwdOK; on failure the SDK message is
     * shown as a toast.
     */
    public void getInheritPwd(String usercode)
    {
        Beldelin.getInheritPwd(this,usercode,new Beldelin.RequestDataListener() {
            public void onComplete(int retCode, String retMsg, BeldelinDataEntity beldelinDataEntity) {
                if (retCode == 0) {
                    String passwd = beldelinDataEntity.getData();
                    Log.i("zyx", "get password ok");
                    UnityPlayer.UnitySendMessage("Main GameObject", "GetInheritPwdOK",passwd);
                } else {
                    BeldelinToastUtil.showMessage(m_activity,retMsg);
                    Log.i("zyx", "get password error:" + retMsg);
                }
            }
        });
    }
    public void setInheritByPwd(String usercode,String password)
    {
        // The SDK call takes the password before the user code, the reverse of this method's
        // parameters.
        Beldelin.setInheritByPwd(m_activity,password,usercode,new Beldelin.LoginListener()
        {
            @Override
            public void onComplete(int retCode, String retMsg, BeldelinEntity beldelinEntity) {
                // Success does what loginListener does, after showing a fixed toast, except that
                // no Glink user sync is made.
                if (retCode == 0) {
                    BeldelinToastUtil.showMessage(m_activity,"\u9288\u20ac\u5052\u9288\ufe3a\u5142\u9289\u581b\u4f04\u5bee\u66e0\u7a12\u9287\u5e9b\u4eb4\u93b4\u612c\u59db\u9287\u693c\u4f28\u9287\u693c\u4ee7\u9286\ufffd");
                    login_info_entity = beldelinEntity;
                    String klsso = beldelinEntity.getKLSSO();
                    String username = beldelinEntity.getUname();
                    String userid = beldelinEntity.getUserId();
                    Log.i("zyx",String.format("login sucess username:%s userid:%s",username,userid));

                    UnityPlayer.UnitySendMessage("Main GameObject", "LoginSuccess", klsso+","+username+","+userid);
                    Message msg = hideyBarHandler.obtainMessage();
                    msg.what = 1;
                    msg.sendToTarget();
                } else {
                    Log.i("zyx","login err:retCode:" + retCode + "retMsg:" + retMsg);
                    login_info_entity = null;
                    BeldelinToastUtil.showMessage(m_activity,retMsg);
                }
            }
        });
    }
    /**
     * Writes the bitmap as a PNG under the app's external files directory; if the file cannot be
     * opened, it logs and returns without writing.
     */
    void savePic(String cod_picname,Bitmap photo) {
        FileOutputStream fOut = null;
        try {
            String strPackgeName = getApplicationInfo().packageName;
            final String path="/mnt/sdcard/Android/data/" + strPackgeName + "/files";
            File destDir = new File(path);
            if (!destDir.exists()) {
                // The result of mkdirs is not checked; if the directory still cannot be made,
                // opening the stream fails and the method returns above.
                destDir.mkdirs();
            }
            fOut = new FileOutputStream(path+"/"+cod_picname);
        } catch (FileNotFoundException e) {
            Log.i("zyx","get pic path error:"+e.toString());
            return;
        }
        try {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        } catch (IOException e) {
            Log.i("zyx", "save pic error:"+e.toString());
        } finally {
            // The stream is closed in finally, so it is released even when compressing fails.
            try {
                fOut.close();
            } catch (IOException e) {
                Log.i("zyx", "save pic finish error:"+e.toString());
            }
        }
    }
    /**
     * A missing picture or a non-zero code shows the SDK message instead of saving.
     */
    public void getUserCode()
    {
        Beldelin.getUserCode(m_activity,new Beldelin.GetUserCodeListener()
        {
            public void onComplete(int retCode, String retMsg, Bitmap Photo) {
                if (retCode == 0 && Photo!=null) {
                    Log.i("zyx", "get pic ok");
                    savePic("jp_usercode.png",Photo);
                    // Unity receives only the file name, not the full path that savePic writes to.
                    UnityPlayer.UnitySendMessage("Main GameObject", "GetUsercodeOK", "jp_usercode.png");
                } else {
                    BeldelinToastUtil.showMessage(m_activity,retMsg);
                    Log.i("zyx", "get pic error:" + retMsg);
                }
            }
        });
    }

    /**
     * Launches another installed app by package name; a package with no launch intent shows "app
     * not found" instead.
     */
    public void openApp(String packageName)
    {
        PackageManager packageManager =m_activity.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(packageName);
        if (intent==null) {
            Log.i("zyx", "cant found app:"+packageName);
            BeldelinToastUtil.showMessage(m_activity,"app not found");
        }
        else
        {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            m_activity.startActivity(intent);
            Log.i("zyx", "lauch app ok");
        }
    }
    /**
     * Maps the active network to a short label: "wifi", "TwoG", "sTwoG", "lThreeG" or "sThreeG".
     * No network, and any mobile subtype not listed here, gives "none".
     */
    public String GetNetType()
    {
        ConnectivityManager connectMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = connectMgr.getActiveNetworkInfo();
        if (netInfo == null) {
            return "none";
        }
        if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        } else if (netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_CDMA) {
            return "sTwoG";
        } else if (netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_0 || netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_A || netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EVDO_B) {
            return "sThreeG";
        } else if (netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_GPRS || netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_EDGE) {
            return "TwoG";
        } else if (netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_UMTS || netInfo.getSubtype() == TelephonyManager.NETWORK_TYPE_HSDPA) {
            return "lThreeG";
        } else {
            return "none";
        }
    }
    public void OpenApkFile(String path) {
        Log.i("zyx", "DownLoadAndInstall:" + path);
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The given path is turned into a file URI and opened as an APK install.
        i.setDataAndType(Uri.parse("file://" + path), "application/vnd.android.package-archive");
        startActivity(i);
    }
    /**
     * A logged-in user gets the user center on the UI thread; anyone else is sent to Login
     * instead.
     */
    public void ShowUserCenter()
    {
        Log.i("zyx", "show usercenter");
        if(Beldelin.isLogin()) {
            m_activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Beldelin.showUserCenter(m_activity, new Beldelin.DialogListener() {
                            @Override
                            public void onComplete(int retCode, String retMsg) {
                                Log.i("zyx", "show user center:retCode" + retCode+" retMsg:" + retMsg);
                            }
                        });
                    } catch (Exception e) {
                        Log.i("zyx",e.toString());
                        BeldelinToastUtil.showMessage(m_activity,e.toString());
                    }
                }
            });
        }else {
            Login();
        }
    }

    /**
     * Shows a dialog with up to three buttons; each button sends context plus "|1", "|2" or "|3"
     * to OnDialogResult. For context "buy", the negative button sends "buy|2".
     */
    public void ShowDialog(final String closeflag,final String title, final String desc, final String btn1, final String btn2, final String btn3, final String context)
    {
        Log.i("zyx", title+"|"+closeflag+"|"+btn1+"|"+btn2+"|"+btn3+"|"+context);
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog dialog = new AlertDialog.Builder(m_activity)
                        .setTitle(title)
                        .setMessage(desc)
                        .setPositiveButton(btn1, null)
                        .setNeutralButton(btn3, null)
                        .setCancelable(!closeflag.equals("false"))
                        .setNegativeButton(btn2, null)
                        .create();
                // The dialog is shown before the buttons are fetched, because getButton returns
                // null until the dialog has been shown.
                dialog.show();

                // The click listener is set on the button itself, so the builder's auto-dismiss
                // does not run; each handler dismisses the dialog after notifying Unity.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UnityPlayer.UnitySendMessage("Main GameObject", "OnDialogResult", context+"|1");
                                dialog.dismiss();
                            }
                        });

                dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                UnityPlayer.UnitySendMessage("Main GameObject", "OnDialogResult", context+"|2");
                                dialog.dismiss();
                            }
                        });

                // With an empty third label, the neutral button is hidden instead of getting a
                // handler.
                if(!btn3.equals("")) {
                    dialog.getButton(DialogInterface.BUTTON_NEUTRAL)
                            .setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    UnityPlayer.UnitySendMessage("Main GameObject", "OnDialogResult", context+"|3");
                                    dialog.dismiss();
                                }
                            });
                }else
                {
                    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * Shows a non-cancelable consent dialog: accept sends "true" to GetPrivacyAcceptOK, and the
     * detail button opens the given URL in the SDK's web dialog.
     */
    public void ShowEuPrivacy(final String title, final String content, final String btnaccept,final String btndetail,final String url)
    {
        Log.i("zyx", "ShowEuPrivacy:"+title+"|"+content+"|"+btnaccept+"|"+btndetail+ "|"+url+"|");
        m_activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BeldelinDialog dialog = new BeldelinDialog(m_activity);
                dialog.setCancelable(false);
                dialog.setTitle(title);
                dialog.setMessage(content);
                dialog.setPositiveButton(btnaccept,new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.i("zyx", "ShowEuPrivacy accept");
                        UnityPlayer.UnitySendMessage("Main GameObject", "GetPrivacyAcceptOK", "true");
                    }
                });
                dialog.setNegativeButton(btndetail,false,new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BeldeLinLoginDialog beldeLinLoginDialog = new BeldeLinLoginDialog(m_activity, url);
                        beldeLinLoginDialog.showWeb(new Beldelin.DialogListener() {
                            @Override
                            public void onComplete(int retCode, String retMsg) {
                                Log.i("zyx","Details");
                            }
                        });
                    }
                });
                // The back key in this dialog closes it and finishes the whole activity, so
                // declining by back leaves the game.
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                        boolean result = false;
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                            m_activity.finish();
                            Log.i("zyx", "back");
                            result =  true;
                        }
                        return result;
                    }
                });
                dialog.show();
            }
        });
    }
    public void ShowWeburl(String Url)
    {
        Log.i("zyx", "ShowWeburl:"+Url);
        // Opens the URL in the BeldelinProxy web view with no completion listener.
        BeldelinProxy.getInstance().showWeb(m_activity,Url,null);
    }
    /**
     * Tries the app link first; if nothing can handle it, the exception switches to the web URL,
     * which is opened without a catch of its own.
     */
    public void  openAppLink(String Url,String applink)
    {
        try {
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(applink));
            startActivity(intent);
            Log.i("zyx", "open link in app");
        }catch (Exception e)
        {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(Url)));
            Log.i("zyx", "open link in brower");
        }
    }
    /**
     * Checks whether a package is installed by scanning the package list returned by the system.
     */
    public boolean isAvilible(String packageName) {
        final PackageManager packageManager = getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        // 从pinfo中将包名字逐一取出，压入pName list中
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    /**
     * Returns the last percentage worked out by BatteryReceiver.
     */
    public int GetBattery()
    {
        return m_battery;
    }

    /**
     * Returns the temperature extra as the battery broadcast sent it, without conversion.
     */
    public int GetBatteryTemp()
    {
        return m_temperature;
    }

    public byte[] getBytes(String path) {
        return m_helper.getBytes(path);
    }
    public String getString(String path) {
        return m_helper.getString(path);
    }
    public boolean IsAssertExit(String path)
    {
        return m_helper.isFileExists(path);
    }

    /**
     * Reads the country from the resources' configuration locale, which follows the device
     * setting.
     */
    public String getnativelocation()
    {
        Locale locale = this.getResources().getConfiguration().locale;
        return locale.getCountry();
    }

    public String getnativeSystemLan()
    {
        Locale locale = this.getResources().getConfiguration().locale;
        return locale.getLanguage();
    }

    /**
     * Unlike getnativelocation, this asks the Beldelin SDK for the location.
     */
    public String getsystemLocation()
    {
        return Beldelin.getSystemLocation(m_activity);
    }
    public String getsystemLang()
    {
        return Beldelin.getSystemLang(m_activity);
    }
    public void setkunlunLocation(String location)
    {
        Log.i("zyx","setkunlunLocation:"+location);
        Beldelin.setLocation(location);
    }
    public String getkunlunLocation()
    {
       return Beldelin.getLocation();
    }
    /**
     * The language goes to the Beldelin SDK and, when a help-center id is configured, to the help
     * center too.
     */
    public void setLang(String lang)
    {
        Log.i("zyx","setLang:"+lang);
        Beldelin.setLang(lang);
        if(!m_helpcenter_id.equals("")) {
            HelpsCenter.getInstance().setLang(lang);
        }
    }
    public String getLang()
    {
        return Beldelin.getLang();
    }

    /**
     * Unlike StaticGetConfigValue, a missing key gives the text "null" here, and getMobileInfo
     * passes that on.
     */
    public String getBeldelinUnionId()
    {
        return String.valueOf(appconfig.get("Beldelin.unionId"));
    }
    public String getBeldelinProductId()
    {
        return String.valueOf(appconfig.get("Beldelin.productId"));
    }

    /**
     * Opens the store details page for this package through a market: URI; it has no fallback when
     * no app can handle it.
     */
    public void normaljump()
    {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Opens this app's page in the Play Store app and returns true; it returns false when Google
     * support is off or the store app is missing.
     */
    public boolean downloadBymarket()
    {
        boolean result = false;
        if(isSupoortGoogle())
        {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.android.vending");
            if(launchIntent == null) {
                Log.i("zyx", "cant find google play");
            } else{
                // The launch intent is pointed at the store's URL handler activity, so the market
                // URI opens inside the store app.
                ComponentName comp = new ComponentName("com.android.vending","com.google.android.finsky.activities.LaunchUrlHandlerActivity");
                launchIntent.setComponent(comp);
                launchIntent.setData(Uri.parse("market://details?id="+m_packename));
                startActivity(launchIntent);
                result = true;
            }
        }
        return result;
    }

    /**
     * Tries the store first and falls back to opening the URL in a browser when the store path
     * returns false or throws ActivityNotFoundException.
     */
    public void  DownLoadAndInstall(String url)
    {
        Log.i("zyx", "download apk:"+url);
        try {
            if(!downloadBymarket()) {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
            }
        }catch (ActivityNotFoundException e)
        {
            Log.i("zyx", "open link in brower");
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        }
    }

    /**
     * A Looper is prepared on a calling thread that lacks one before the clipboard service is
     * fetched, and only that Looper is quit again; the static clipboard keeps the last manager used.
     */
    public void copyToClipboard(String str) {
        // A Looper is prepared only on a thread that has none, and only that Looper is quit, so a
        // caller's existing Looper is never stopped here.
        boolean prepared = Looper.myLooper() == null;
        if(prepared) {
            Looper.prepare();
        }
        clipboard = (ClipboardManager) m_activity.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData textCd = ClipData.newPlainText("data", str);
        Log.i("zyx","copyToClipboard"+str);
        clipboard.setPrimaryClip(textCd);
        if(prepared) {
            Looper.myLooper().quit();
        }
    }

	/**
	 * Publishes a feed post through the Beldelin Facebook helper; the result is only logged.
	 */
	public void shareInFacebook(String title,String desc,String link,String piclink){
        if(!isSupoortfacebook())
        {
            Log.i("zyx","not support facebook");
            return;
        }
		try {
			Beldelin.facebookPublishFeed(this, title, desc, link, piclink,new Beldelin.DialogListener()
			{
				@Override
				public void onComplete(int arg0, String arg1) {
                    Log.i("zyx", "shareInFacebook :"+arg0+" arg1:"+ arg1);
				}
			});
		}catch (Exception e)
		{
            Log.i("zyx",e.toString());
            BeldelinToastUtil.showMessage(m_activity,e.toString());
		}
	}

	/**
	 * An installed Facebook app at or above that versionCode opens the page through facewebmodal,
	 * an older one through the page id, and without the app the URL opens in a browser.
	 */
	public void openFacebook(String facebookUrl,String facebookid)
    {
        try {
            if (getPackageManager().getPackageInfo("com.facebook.katana", 0).versionCode >= 3002850) {
                Uri uri = Uri.parse("fb://facewebmodal/f?href=" + facebookUrl);
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
                Log.i("zyx", "open facebook:"+uri.toString());
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/"+facebookid)));
                Log.i("zyx", "open facebook id");
            }

        } catch (PackageManager.NameNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(facebookUrl)));
            Log.i("zyx", "open facebook in brower");
        }
    }

    /**
     * Sends a Facebook request; on success the recipient ids go to Unity's AddFacebookFriendOk,
     * while errors and cancels are only logged.
     */
    public void inviteFriend(final String mesg, final String title) {
        if(!isSupoortfacebook())
        {
            Log.i("zyx","not support facebook");
            return;
        }
        Log.i("zyx", "inviteFriend:"+mesg);
        try {
            Beldelin.facebookSendRequest(this, mesg, title, new Beldelin.FbInviteListener() {
                @Override
                public void onSuccess(Bundle bundle) {
                    Log.i("zyx", "inviteFriend ok:"+bundle.toString());
                    ArrayList<String> reclist = bundle.getStringArrayList("request_recipients");
                    bundle.getString("requst_id");
                    String recliststring = "";
                    // Each id is followed by "|", so recipients 11 and 22 give "11|22|" with a
                    // trailing separator.
                    for (int i = 0; i < reclist.size(); ++i) {
                        recliststring += reclist.get(i);
                        recliststring += "|";
                    }

                    Log.i("zyx", "send ok:" + recliststring);
                    UnityPlayer.UnitySendMessage("Main GameObject", "AddFacebookFriendOk", recliststring);
                }

                @Override
                public void onError(String s) {
                    Log.i("zyx", "inviteFriend error:"+s);
                }

                @Override
                public void onCancel() {
                    Log.i("zyx", "inviteFriend onCancel:");
                }
            });
        }catch (Exception e)
        {
            Log.i("zyx",e.toString());
            BeldelinToastUtil.showMessage(m_activity,e.toString());
        }
    }
    /**
     * The user info string from the SDK is passed unchanged to Unity's getFacebookInfo; the
     * exception callbacks only log.
     */
    public void getfacebookInfo()
    {
        if(!isSupoortfacebook())
        {
            Log.i("zyx","not support facebook");
            return;
        }
        Log.i("zyx", "getfacebookInfo:");
        try {
            Beldelin.facebookGetUserInfos(this, new Beldelin.RequestListener() {
                @Override
                public void onIOException(IOException e) {
                    Log.i("zyx", "IOException:"+e.toString());
                }

                @Override
                public void onMalformedURLException(MalformedURLException e) {
                    Log.i("zyx", "MalformedURLException:"+e.toString());
                }

                @Override
                public void onFileNotFoundException(FileNotFoundException e) {
                    Log.i("zyx", "FileNotFoundException:"+e.toString());
                }

                @Override
                public void onComplete(String s) {
                    Log.i("zyx", "result:"+s);
                    UnityPlayer.UnitySendMessage("Main GameObject", "getFacebookInfo", s);
                }
            });
        }catch (Exception e)
        {
            Log.i("zyx", "getfacebookInfo:"+e.toString());
        }
    }

    /**
     * Logs out of Facebook through the SDK when Facebook support is on; exceptions are logged.
     */
    public void facebookLogout()
    {
        if(!isSupoortfacebook())
        {
            Log.i("zyx","not support facebook");
            return;
        }
        Log.i("zyx", "facebookLogout");
        try {
             Beldelin.facebookLogout(this);
        }catch (Exception e)
        {
            Log.i("zyx", "facebookLogout:"+e.toString());
        }
    }
    public void setFacebookRoleInfo(Bundle gameinfo)
    {
        Log.i("zyx", "setFacebookRoleInfo:");
    }
    void showFloatView()
    {
        Log.i("zyx", "showFloatView:");
    }
    void  HideFloatView()
    {

    }

    /**
     * Unlocks a Google achievement when Google support is on; the result is only logged.
     */
    public void unlockAchievements(String achievementId)
    {
        Log.i("zyx","unlockAchievements:"+achievementId);
        if(isSupoortGoogle()) {
            try {
                GoogleSdk.unlockAchievements(this, achievementId, new GoogleSdk.Callback() {
                    @Override
                    public void onComplete(int retCode, String retMsg) {
                        if (retCode == 0) {
                            Log.i("zyx", "unlockAchievements okretCode:" + retCode + "|retMsg:" + retMsg);
                        } else {
                            Log.i("zyx", "unlockAchievements fail:retCode:" + retCode + "|retMsg:" + retMsg);
                        }
                    }
                });
            } catch (Exception e) {
                Log.i("zyx", "unlockAchievements" + e.toString());
            }
        }
    }

    /**
     * Increments a Google achievement by num steps; the result is only logged.
     */
    public void incrementAchievements(final String achievementId, int num)
    {
        if(isSupoortGoogle()) {
            Log.i("zyx", "incrementAchievements:" + achievementId);
            try {
                GoogleSdk.incrementAchievements(this, achievementId, num, new GoogleSdk.Callback() {
                    @Override
                    public void onComplete(int retCode, String retMsg) {
                        Log.i("zyx", "incrementAchievements:retCode:" + retCode + "|retMsg:" + retMsg);
                    }
                });
            } catch (Exception e1) {
                Log.i("zyx", e1.toString());
            }
        }
    }
    /**
     * Opens the Google achievements screen, showing any exception as a toast.
     */
    public void showAchievements()
    {
        if(isSupoortGoogle()) {
            Log.i("zyx", "showAchievements:");
            try {
                GoogleSdk.showAchievements(this);
            } catch (Exception e) {
                Log.i("zyx", e.toString());
                BeldelinToastUtil.showMessage(m_activity, e.toString());
            }
        }
    }

    /**
     * Submits a score to a Google leaderboard. Unity is told through getsubmitGoogleCallback with
     * the given name, whatever the return code is.
     */
    public void submitScore(String Leaderboardsid, final int score,final String name)
    {
        if(!isSupoortGoogle()) {
            Log.i("zyx", "LeaderBorad not supoort");
            return;
        }
        Log.i("zyx", "rankboradid:"+Leaderboardsid + " score:"+score + "name:"+name);
        try {
            GoogleSdk.submitScore(this, Leaderboardsid, score, new GoogleSdk.Callback() {
                @Override
                public void onComplete(int retCode, String retMsg) {
                    Log.i("zyx", "submitScore:retCode:"+retCode+"|retMsg:"+ retMsg);
                    UnityPlayer.UnitySendMessage("Main GameObject", "getsubmitGoogleCallback", name);
                }
            });
        } catch (Exception e) {
            Log.i("zyx",e.toString());
        }
    }
    /**
     * Opens a Google leaderboard screen when Google support is on, showing any exception as a
     * toast.
     */
    public void showLeaderboards(String Leaderboardsid)
    {
        if(!isSupoortGoogle()) {
            Log.i("zyx", "LeaderBorad not supoort");
            return;
        }
        Log.i("zyx", "showLeaderboards:"+Leaderboardsid);
        try {
            GoogleSdk.showLeaderboards(this,Leaderboardsid);
        }catch (Exception e) {
            Log.i("zyx", e.toString());
            BeldelinToastUtil.showMessage(m_activity,e.toString());
        }
    }
    /**
     * Asks Google Play for pending promotion purchases and sends each one to Unity; it runs only
     * when both Google checks pass.
     */
    public void GetAllPromotions()
    {
        if(isSupoortGoogle()) {
            try {
                if(!isSupoortGoogle()) {
                    Log.i("zyx", "GooglePromote not supoort");
                    return;
                }
                else if(!isSupoortGooglecode())
                {
                    Log.i("zyx", "GooglePromote not supoort ar");
                    return;
                }
                Log.i("zyx", "begin GetAllPromotions:");
                GooglePlaySdk.getInstance().getPromotions(this, new GooglePlaySdk.FinishedListener<List<Purchase>>() {

                    @Override
                    public void onFinished(int retCode, String retMsg, List<Purchase> purchases) {
                        Log.i("zyx", "getPromotions ok:"+purchases);
                        if(retCode == 0){
                            // Each purchase is sent in its own message as "json|type|signature",
                            // so Unity gets one getPromotionsBack call per purchase.
                            for (Purchase p : purchases) {
                                Log.i("zyx", "getPromotions:"+p.getOriginalJson()+"|"+p.getItemType()+"|"+p.getSignature());
                                UnityPlayer.UnitySendMessage("Main GameObject", "getPromotionsBack", p.getOriginalJson()+"|"+p.getItemType()+"|"+p.getSignature());

                            }
                        }
                    }

                });
            } catch (Exception e1) {
                Log.i("zyx", "GetAllPromotions:"+e1.toString());
            }
        }
    }
    /**
     * Consumes a purchase that Unity built from the fields of a getPromotionsBack message and
     * sends it back on success.
     */
    public void googlePlayConsumePurchase(String jsonstring,String itemtype,String Signature)
    {
        if(isSupoortGoogle()) {
            Log.i("zyx", "googlePlayConsumePurchase:" + jsonstring + " itemtype:" + itemtype + " Signature:" + Signature);
            try {
                if(!isSupoortGooglecode()) {
                    Log.i("zyx", "GooglePromote not supoort ar");
                    return;
                }
                // The Purchase constructor parses the JSON, and malformed input throws
                // JSONException, which is caught below.
                Purchase purchaseitem = new Purchase(itemtype, jsonstring, Signature);
                GooglePlaySdk.getInstance().consumePurchase(this, purchaseitem, new GooglePlaySdk.FinishedListener<Purchase>() {
                    @Override
                    public void onFinished(int retCode, String retMsg, Purchase purchase) {
                        Log.i("zyx", "beldelin GooglePlaySdk:consumePurchase:" + purchase + " retCode:" + retCode + " retMsg" + retMsg);
                        if (retCode == 0) {
                            // Only a successful consume reaches Unity, in the same
                            // "json|type|signature" form used by getPromotionsBack.
                            UnityPlayer.UnitySendMessage("Main GameObject", "consumPromotionsOK", purchase.getOriginalJson() + "|" + purchase.getItemType() + "|" + purchase.getSignature());
                        }
                    }
                });
            } catch (JSONException e) {
                Log.i("zyx", "googlePlayConsumePurchase:exp:" + e.toString());
            }

        }
    }

    /**
     * Prepares a single-channel purchase for the mark and then starts the Google Play purchase
     * right away, without waiting for the prepare callback.
     */
    public void googlePay(String itemname, int price, String mark,int ratio)
    {
        Log.i("zyx", "googlePay:"+itemname +"price:"+price+ "mark:"+mark+"ratio:"+ratio);
        Beldelin.prepareSingleChannelPurchase(this,mark,new Beldelin.PurchaseDialogListener() {
            @Override
            public void onComplete(int retCode, String retMsg) {
                if (retCode == 0) {
                    Log.i("zyx", "prepareSingleChannelPurchase retCode:"+retCode+"arg1:"+retMsg);
                }
            }

        });
        Beldelin.googlePlayPurchase(this,itemname);
    }

    /**
     * Opens the help center with role fields taken from the last submitted role; the call is
     * skipped when no help-center id is configured.
     */
    public void ShowFAQs() {
        if (!m_helpcenter_id.equals("")) {
            Log.i("zyx", "ShowFAQs:");

            //传入角色信息,用以加强问题定位
            Bundle gameInfo = new Bundle();

            // Before any SubmitData call these reads give the text "null" for each field.
            String serverName = String.valueOf(roleinfo_data.get("serverName"));
            String serverId = String.valueOf(roleinfo_data.get("serverId"));
            String roleLevel = String.valueOf(roleinfo_data.get("roleLevel"));
            String vipLevel = String.valueOf(roleinfo_data.get("vipLevel"));
            String roleId = String.valueOf(roleinfo_data.get("roleId"));
            String roleName = String.valueOf(roleinfo_data.get("roleName"));

            gameInfo.putString("roleId", roleId);
            gameInfo.putString("roleName", roleName);
            gameInfo.putString("roleLevel", roleLevel);
            gameInfo.putString("vipLevel", vipLevel);
            // The server name is sent under the help center's "zoneName" key.
            gameInfo.putString("zoneName", serverName);//服务
            //进入帮助中心
            HelpsCenter.getInstance().showHelp(this, gameInfo, new DialogListener() {
                @Override
                public void onComplete(int retcode, String retmsg) {
                    Log.d("log", "retcode=" + retcode + ",retmsg=" + retmsg);
                }
            });
        }
    }

    public void ContackUS()
    {
        Log.i("zyx", "ContackUS:");
    }
	
	/**
	 * Opens the Glink home only when a Glink id is configured.
	 */
	public void ShowNaverCafe()
    {
        if(!m_glinkid.equals("")) {
            Glink.startHome(this);
        }
    }

    /**
     * Sets the AppsFlyer customer user id when an AppsFlyer key is configured.
     */
    public void SendUserinfoToAppsflyer(String infostr)
    {
        if (!m_AppsFlyer_key.equals("")) {
            Log.i("zyx", "AppsFlyer SendUserinfoToAppsflyer:" + infostr);
            AppsFlyerLib.getInstance().setCustomerUserId(infostr);
        }
    }

    /**
     * Builds help-center metadata from the last role. For server "S1", role "Ann" and VIP "3", the
     * tags are ["S1", "Ann", "vip3"].
     */
    HashMap<String,Object> get_userconfig()
    {
        String serverName = String.valueOf(roleinfo_data.get("serverName"));
        String serverId = String.valueOf(roleinfo_data.get("serverId"));
        String roleLevel = String.valueOf(roleinfo_data.get("roleLevel"));
        String vipLevel = String.valueOf(roleinfo_data.get("vipLevel"));
        String roleId = String.valueOf(roleinfo_data.get("roleId"));
        String roleName = String.valueOf(roleinfo_data.get("roleName"));

        ArrayList<String> tags = new ArrayList<String>();

        tags.add(serverName);
        tags.add(roleName);
        tags.add("vip"+vipLevel);
        HashMap<String,Object> map = new HashMap<String,Object>();
        map.put("hs-tags", tags);
        map.put("vipLevel", vipLevel);
        map.put("roleLevel",roleLevel);

        HashMap<String,Object> config = new HashMap<String,Object>();
        config.put("hs-custom-metadata", map);
        return config;
    }

    public void showElva()
    {
    }

    /**
     * Returns false without asking the SDK when Unity Ads is not configured.
     */
    public boolean isUnityAdsReady(String adsid)
    {
        Log.i("zyx", "isUnityAdsReady:" + adsid);
        boolean result = false;
        if(m_unityadsId.equals("")) {
            Log.i("zyx", "unityads not active");
        }else {
             result = UnityAds.isReady(adsid);
        }
        return result;
    }
    /**
     * Returns "" when Unity Ads is not configured; otherwise it returns the placement state's
     * name.
     */
    public String getUnityAdsState(String adsid) {
        Log.i("zyx", "getUnityAdsState:"+adsid);
        String result = "";
        if(m_unityadsId.equals("")) {
            Log.i("zyx", "unityads not active");
        }else {
            result += String.valueOf(UnityAds.getPlacementState(adsid));
        }
        return result;
    }

    /**
     * Shows the placement only when it is ready; otherwise the call only logs.
     */
    public void showUnityAds(String adsid)
    {
        if(m_unityadsId.equals("")) {
            Log.i("zyx", "unityads not active");
        }else {
            Log.i("zyx", "showUnityAds:" + adsid + " is ready:" + UnityAds.isReady() + " state:" + String.valueOf(UnityAds.getPlacementState(adsid)));
            if (UnityAds.isReady(adsid)) {
                UnityAds.show(this, adsid);
            }
        }
    }

    /**
     * Same as showUnityAds, but for the SDK's default placement.
     */
    public void showUnityAdsDefault()
    {
        if(m_unityadsId.equals("")) {
            Log.i("zyx", "unityads not active");
        }else {
            Log.i("zyx", "showUnityAdsDefault is ready:" + UnityAds.isReady() + " state:" + String.valueOf(UnityAds.getPlacementState()));
            if (UnityAds.isReady()) {
                UnityAds.show(this);
            }
        }
    }

    /**
     * Sets the data directory for the voice helper; the false flag is passed through unchanged.
     */
    public void initXunFei(String strDataDir)
    {
        Log.i("xfvoice", "initXunFei");
        m_xunfei.setDataDir(strDataDir,false);
    }
    public void RecorderCancel()
    {
        m_xunfei.RecorderCancel();
    }
    public void  RecorderStop()
    {
        m_xunfei.RecorderStop();
    }
    public boolean isRecognizeFinished()
    {
        return m_xunfei.isRecognizeFinished();
    }
    public boolean isAllRecognized()
    {
        return m_xunfei.isAllRecognized();
    }
    public void resetAudio()
    {
        m_xunfei.resetAudio();
    }
    public int  getRecordVolume()
    {
        return m_xunfei.getRecordVolume();
    }
    /**
     * bAAC chooses AAC or PCM playback, and the helper's return value is passed back to Unity.
     */
    public int playAudioDataFile(String voice_id,boolean bAAC)
    {
        return bAAC? m_xunfei.playAAC(voice_id) : m_xunfei.playPCM(voice_id);
    }
    public int RecorderStart(String voice_id,int iSeconds,boolean bRecordToFile)
    {
        return m_xunfei.RecorderStart(voice_id,iSeconds,bRecordToFile);
    }
    public boolean RecorderUpdate()
    {
        return m_xunfei.RecorderUpdate();
    }
    public String  getIatResultAll()
    {
        return m_xunfei.getIatResultAll();
    }
    public String getAudioPostFix()
    {
        return m_xunfei.getAudioPostFix();
    }
    public void playAAC(String voice_id)
    {
        m_xunfei.playAAC(voice_id);
    }
    /**
     * Converts the recorded PCM to AAC at a fixed bit rate of 16000.
     */
    public int pcm2AAC(String voice_id)
    {
        int bitRate = 16000;
        return m_xunfei.pcm2AAC(m_activity.getBaseContext(), voice_id,bitRate);
    }

    /**
     * Reports whether audio recording is granted; the answer is true on platforms below
     * Marshmallow, where runtime permissions do not exist.
     */
    public boolean  hadVoiceRight()
    {
        Context context = getApplicationContext();
        int targetSdkVersion = Build.VERSION_CODES.M;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            // If the package lookup fails, the target version stays at Marshmallow, so the direct
            // permission check below is used.
            targetSdkVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            Log.i("zyx", "hadVoiceRight error:"+e.toString());
        }
        Log.i("zyx", "hadVoiceRight:"+targetSdkVersion+"==="+Build.VERSION.SDK_INT);
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (targetSdkVersion >= Build.VERSION_CODES.M) {
                result = context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED;
            } else {
                // For a target below Marshmallow, PermissionChecker is used instead of a plain
                // checkSelfPermission.
                result =  PermissionChecker.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                        == PackageManager.PERMISSION_GRANTED;
            }
        } else {
            result = true;
        }
        return result;
    }
    public void requestVoiceRight(String hintStr,String setStr,String cancelStr)
    {
        final int PERMISSIONS_REQUEST_RECORD_AUDIO = 10001;
        if(!hadVoiceRight()) {
            // The three texts ride in the permissions array after RECORD_AUDIO, and
            // onRequestPermissionsResult reads them back at indexes 1 to 3 as the settings
            // dialog's message and button labels.
            ActivityCompat.requestPermissions(m_activity, new String[]{ Manifest.permission.RECORD_AUDIO,hintStr,setStr,cancelStr }, PERMISSIONS_REQUEST_RECORD_AUDIO);
        }
    }
    /**
     * Handles only the audio request (10001) and the batch request (15880); the batch result is
     * only logged.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i("zyx", "onRequestPermissionsResult:"+permissions.length);
        if (requestCode == 10001) {
            // Needs all four entries written by requestVoiceRight; a shorter array only logs the
            // first result.
            if(permissions.length >= 4) {
                // A granted audio permission needs no further action.
                if (permissions[0].equals(Manifest.permission.RECORD_AUDIO) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    return;
                } else {
                    if (permissions[0].equals(Manifest.permission.RECORD_AUDIO)) {
                        // When the system will no longer explain the request, a dialog offers to
                        // open this app's settings page so the player can grant audio there.
                        if (!ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.RECORD_AUDIO)) {
                            AlertDialog dialog = new AlertDialog.Builder(this)
                                    .setMessage(permissions[1])
                                    .setPositiveButton(permissions[2], new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent = new Intent();
                                            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                                            intent.setData(uri);
                                            startActivity(intent);
                                        }
                                    }).setNegativeButton(permissions[3], new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    }).create();
                            dialog.show();
                        }
                    } else {
                        Log.i("zyx", "give right error:"+permissions.length);
                        if(grantResults.length > 0) {
                            Log.i("zyx", "give right error2:" + grantResults[0]);
                        }
                    }
                }
            }else
            {
                Log.i("zyx", "give right error:"+permissions.length);
                if(grantResults.length > 0) {
                    Log.i("zyx", "give right error2:" + grantResults[0]);
                }
            }
        }else if(requestCode == 15880) {
            Log.i("zyx", "get result");
        }
    }
    public int pcm2Txt(String voice_id)
    {
        return m_xunfei.pcm2Txt(voice_id);
    }
    public void EnableXunFei(boolean bEnable)
    {
        m_xunfei.EnableXunFei(this,bEnable);
    }
    public void EnableDebugVolume(boolean bDebugVolume)
    {
        m_xunfei.EnableDebugVolume(bDebugVolume);
    }
    /**
     * Returns the build number constant from ApkSVNVersion.
     */
    public int  GetAppVer()
    {
        return ApkSVNVersion.APK_SVN_VERSION;
    }
    public String GetAppVerDT()
    {
        return ApkSVNVersion.APK_SVN_VERSION_DT;
    }
    public void ResetAudioDevice()
    {
        m_xunfei.ResetAudioDevice();
    }
    public void crash_test()
    {
        m_xunfei.crash_test();
    }

    /**
     * m_battery is a percentage: level 45 on a scale of 50 gives 90. The scale defaults to 100
     * when the extra is missing. m_temperature keeps the raw temperature extra as sent with the
     * intent.
     */
    class BatteryReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            int level = 0;
            if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
                level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);
                m_temperature = intent.getIntExtra("temperature", 0);
                m_battery = (level * 100) / scale;
            }
        }
    }
    /**
     * On the purchases-updated billing action it reads the pending promotions again through the
     * enclosing activity.
     */
    public class MainActivityReciver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

                if ("com.android.vending.billing.PURCHASES_UPDATED".equals(intent.getAction())) {
                    Log.i("zyx", "get code");
                    MainActivity.this.GetAllPromotions();
                }
        }
    }
}
