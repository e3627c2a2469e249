/*
 * Static entry point of a game SDK for Android. It keeps session, device and channel settings in
 * the shared BeldelinConf parameter store, builds service URLs from those parameters, and sends
 * login, registration, account, order and reporting requests on background threads. initMetaData
 * has to run before resolveLocationThen and initSdk, because both read the manifest meta-data
 * copied into metaData, and initSdk rebuilds the parameter store. Most login replies pass through
 * wrapLoginListener or wrapRegistListener, which install the user with setUser and run the
 * post-login tracking. Purchase calls keep the caller's listener in static fields and report back
 * later through purchaseClose. Optional payment and login integrations are reached by reflection,
 * and most of them catch a missing class and report it by log, toast or error code.
 */
package com.beldelin.platform.android;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.beldelin.platform.android.common.BeldelinActivityControl;
import com.beldelin.platform.android.common.BeldelinActivityUtil;
import com.beldelin.platform.android.common.download.BeldelinDownloadManager;
import com.beldelin.platform.widget.BeldelinDialog;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Beldelin
{
    /**
     * Two-value callback used by the web dialogs, the verification-code, binding and account
     * flows, and the purchase age check. In the flows shown here retCode 0 means success. Negative
     * codes are produced locally for network failures or unmet preconditions, such as -1 for a
     * network error or -10 when the user is not logged in.
     */
    public static interface DialogListener
    {
        void onComplete(int retCode, String retMsg);
    }

    /**
     * Receives the final purchase outcome. It is stored in purchaseDialogListener and invoked from
     * purchaseClose, never directly by the purchase call that installed it.
     */
    public static interface PurchaseDialogListener
    {
        void onComplete(int retCode, String RetMsg);
    }

    /**
     * Listener of the most recent purchase or prepareSingleChannelPurchase call. Each new call
     * overwrites it. purchaseClose with code 88888 passes it back into purchase, so a restarted
     * payment dialog reports to the same listener.
     */
    static PurchaseDialogListener purchaseDialogListener = null;
    /**
     * Assigned in initSdk. The rest of this class calls BeldelinOrderListUtil.getInstance directly
     * instead of reading this field.
     */
    static BeldelinOrderListUtil orderListUtil = null;

    /**
     * Copy of the application's manifest meta-data, filled once by initMetaData. Until then it is
     * empty, so the metaData reads in initSdk, resolveLocationThen and the has...Sdk probes return
     * null or false.
     */
    static Bundle metaData = new Bundle();

    /**
     * Translates an external location name through BeldelinLocationsMap before storing it.
     * setBeldelinLocation below stores its argument unchanged.
     */
    public static void setLocation(String location)
    {
        BeldelinConf.setParam("location", BeldelinLocationsMap.getInstance().getBeldelinLocationCode(location));
    }

    public static void setBeldelinLocation(String location)
    {
        BeldelinConf.setParam("location", location);
    }


    /**
     * Calls BeldelinConf.getConf before reading the parameter, as getProductId, getServerId,
     * getKLSSO and getKLPERSON also do. getLang, getUserId and getUname read the parameter
     * directly, without that call.
     */
    public static String getLocation()
    {
        BeldelinConf.getConf();
        return BeldelinConf.getParam("location");
    }


    /**
     * Stores the SDK code that BeldelinLangsMap returns for the given language, then calls
     * BeldelinLang.getInstance only after the new code is in place.
     */
    public static void setLang(String lang)
    {
        BeldelinConf.setParam("lang", BeldelinLangsMap.getInstance().getBeldelinLangCode(lang));
        BeldelinLang.getInstance();
    }


    public static String getLang()
    {
        return BeldelinConf.getParam("lang");
    }

    /**
     * Derives a language code from the device locale. Chinese becomes zh-cn or zh-tw depending on
     * the country. The older ISO codes that Java's Locale.getLanguage reports (in, iw, ji) are
     * mapped to id, he and yi. Any other language comes back exactly as Locale reports it, for
     * example fr for a fr_CA locale.
     */
    public static String getSystemLang(Context context)
    {
        Locale locale = context.getResources().getConfiguration().locale;
        String lang = locale.getLanguage();
        String country = locale.getCountry();
        // Worked cases: zh with country CN gives zh-cn, and zh with country HK gives zh-tw.
        if ("zh".equals(lang)) {
            if ("CN".equals(country) || "SG".endsWith(country)) {
                lang = "zh-cn";
            } else {
                lang = "zh-tw";
            }
        }
        if ("in".equals(lang)) {
            lang = "id";
        }
        if ("iw".equals(lang)) {
            lang = "he";
        }
        if ("ji".equals(lang)) {
            lang = "yi";
        }
        return lang;
    }

    /**
     * Prefers the network country ISO reported by BeldelinUtil, upper-cased with the English
     * locale so the device's own locale rules cannot change the letters. When that value is empty,
     * it falls back to the country of the configured locale, which can itself be an empty string.
     */
    public static String getSystemLocation(Context context) {
        String countryIso = BeldelinUtil.getNetworkCountryIso(context);
        if (TextUtils.isEmpty(countryIso)) {
            return context.getResources().getConfiguration().locale.getCountry();
        }
        return countryIso.toUpperCase(Locale.ENGLISH);
    }


    public static void setCompany(String company)
    {
        BeldelinConf.setParam("company", company);
    }

    public static String getDomain()
    {
        return BeldelinConf.getParam("domain");
    }


    /**
     * Stored under Beldelin_afid. thirdPartyLogin later sends this value as its afid parameter.
     */
    public static void setLogId(String logId)
    {
        BeldelinConf.setParam("Beldelin_afid", logId);
    }


    public static String getProductId()
    {
        BeldelinConf.getConf();
        return BeldelinConf.getParam("pid");
    }


    public static String getServerId()
    {
        BeldelinConf.getConf();
        return BeldelinConf.getParam("rid");
    }

    /**
     * Current user. The field starts non-null and setUser replaces null with an empty entity, so
     * getUserEntity() is never null in the code shown. setInheritByPwd, bindMobilephone and
     * verifyRealName rely on that.
     */
    static BeldelinEntity userEntity = new BeldelinEntity();

    /**
     * Copies the entity's uid, uname, klsso, klperson and mark2 into the conf store and keeps the
     * entity itself. A null entity is swapped for an empty BeldelinEntity, and logout relies on
     * this to reset the user. Each wrapper built by wrapLoginListener calls this method even when
     * the reply is a failure, so a failed login also replaces the current user.
     */
    public static void setUser(BeldelinEntity entity)
    {

        if (entity == null) {
            entity = new BeldelinEntity();
        }

        BeldelinConf.setParam(
                "uid", entity.getUserId());
        
        BeldelinConf.setParam(
                "uname", entity.getUname());
        
        BeldelinConf.setParam(
                "klsso", entity.getKLSSO());
        
        BeldelinConf.setParam(
                "klperson", entity.getKLPERSON());
        
        BeldelinConf.setParam(
                "mark2", entity.getMark2());
        
        userEntity = entity;
    }

    public static void setGamecode(String gc)
    {
        // A null or empty game code is stored as an empty string, not as null.
        gc = TextUtils.isEmpty(gc) ? "" : gc;
        BeldelinConf.setParam("gamecode", gc);
    }

    public static void setGoogelLoginText(String text)
    {
    	// A null or empty label falls back to the fixed English default text.
    	text = TextUtils.isEmpty(text) ? "Sign in with Google" : text;
        BeldelinConf.setParam("googleText", text);
    }


    public static String getUserId()
    {
        return BeldelinConf.getParam("uid");
    }


    public static String getUname()
    {
        return BeldelinConf.getParam("uname");
    }


    public static String getKLSSO()
    {
        BeldelinConf.getConf();
        return BeldelinConf.getParam("klsso");
    }


    public static String getKLPERSON()
    {
        BeldelinConf.getConf();
        return BeldelinConf.getParam("klperson");
    }
    
    
    public static BeldelinEntity getUserEntity()
    {
        return userEntity;
    }
    
    /**
     * Reads the pi field from the user's third-party JSON data. Absent data, a parse failure or a
     * missing pi field returns an empty string instead of throwing. A parse failure is logged
     * together with the raw data.
     */
    public static String getPi()
    {
        if (null != userEntity && !TextUtils.isEmpty(userEntity.getThirdPartyData())) {
            try {
                JSONObject obj = BeldelinUtil.parseJson(userEntity.getThirdPartyData());
                return obj.getString("pi");
            } catch (JSONException e) {
                BeldelinUtil.logd("Beldelin", "Data parse error. Data:" + userEntity.getThirdPartyData());
            }
        }
        return "";
    }
    
    /**
     * Returns the indulgeTime parameter as an int only when the stored string is non-empty and
     * contains digits only. For example, "90" gives 90, while "-5" or "1.5" give 0. A digits-only
     * string outside the int range makes Integer.valueOf throw NumberFormatException.
     */
    public static int getIndulgeTime() {
        String indulgeTimeStr = BeldelinConf.getParam("indulgeTime");
        if (!TextUtils.isEmpty(indulgeTimeStr) && TextUtils.isDigitsOnly(indulgeTimeStr)) {
            return Integer.valueOf(indulgeTimeStr);
        } else {
            return 0;
        }
    }

    /**
     * Boolean.parseBoolean returns true only for a case-insensitive "true", so an unset or
     * unreadable debug parameter counts as false.
     */
    public static boolean isDebug()
    {
        return Boolean.parseBoolean(BeldelinConf.getParam("debug"));
    }

    /**
     * Builds a payment-service URL with the configured payUrl builder, passing the path pieces and
     * parameter-name lists through unchanged. getOrder uses it to reach the getorderid.php
     * endpoint.
     */
    public static String getPayInterfaceUrl(String... args){
        return BeldelinConf.getConf().payUrl().build(args);
    }

    /**
     * Loads manifest meta-data only while metaData is empty, so later calls keep the first copy. A
     * PackageManager failure is logged and leaves metaData empty, which lets the next call try
     * again.
     */
    static void initMetaData(Context context)
    {
        if (metaData.isEmpty()) {
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                        context.getPackageName(), PackageManager.GET_META_DATA);
                if (info != null && info.metaData != null && !info.metaData.isEmpty()) {
                    metaData.putAll(info.metaData);
                }
            } catch (Exception e) {
                Log.i("Beldelin", "initMetaData Exception:" + e.getMessage());
            }
        }
    }


    /**
     * Runs the runnable on the activity's UI thread once the location parameter is settled. For a
     * manifest location of projectb, it first downloads a product-and-country location table on a
     * new thread. For any other location the runnable is posted at once. Inside the thread the
     * runnable is posted after both the success path and the catch path, so callers get one
     * callback even when the download fails.
     */
    static void resolveLocationThen(final Activity activity, final Runnable runnable)
    {
        Log.i("Beldelin", "6.310.3117");
        // The debug flag is copied from the manifest here, so initMetaData must already have
        // filled metaData when this method runs.
        BeldelinUtil.debugMode = metaData.getBoolean("Beldelin.debugMode");
        if ("projectb".equals(metaData.get("Beldelin.location"))) {//projectb：按国家码从远程配置中获取location
            new Thread()
            {
                public void run()
                {
                    try {
                        // The request parameters carry a 5000 ms Timeout and the current time in
                        // milliseconds as t, so the parameter values differ on every call.
                        Bundle params = new Bundle();
                        params.putInt("Timeout", 5000);
                        params.putString("t", System.currentTimeMillis() + "");
                        String res = BeldelinUtil.openUrl("https://pt-cdn-moments.static.beldelin.com/cfg/locationForProduct.js", "GET", params, "");
                        JSONObject proJson = BeldelinUtil.parseJson(res);
                        String countryCode = Beldelin.getSystemLocation(activity);
                        Log.d("Beldelin", "国家码：" + countryCode);
                        SharedPreferences preferences = activity.getSharedPreferences("BELDELIN_LOCATION", Context.MODE_PRIVATE);
                        // The table is keyed first by product id, falling back to its default
                        // entry, and then by country code. Example: if product 1001 is absent and
                        // the default entry maps TH to th, a device in TH gets location
                        // projectb-th. That value is also cached in the BELDELIN_LOCATION prefs
                        // under the key TH.
                        if (proJson.has(String.valueOf(metaData.get("Beldelin.productId")))) {
                            Log.d("Beldelin", "解析：Beldelin.productId");
                            proJson = proJson.getJSONObject(String.valueOf(metaData.get("Beldelin.productId")));
                        } else {
                            proJson = proJson.getJSONObject("default");
                        }
                        Log.d("Beldelin", "解析：proJson结束：" + proJson.toString());
                        if (proJson.has(countryCode)) {
                            String targetLocation = "projectb-" + proJson.getString(countryCode);
                            //记录渠道
                            BeldelinConf.setParam("location", targetLocation);
                            // apply writes the cache entry asynchronously. A later launch uses
                            // this entry when the table no longer lists this country.
                            preferences.edit().putString(countryCode, targetLocation).apply();
                        } else {//从SharedPreferences中检索缓存
                            if (preferences.contains(countryCode)) {
                                // A cached value that is an empty string is treated like no cache,
                                // and the manifest location is used instead.
                                if ("".equals(preferences.getString(countryCode, ""))) {
                                    BeldelinConf.setParam("location", metaData.get("Beldelin.location"));
                                } else {
                                    BeldelinConf.setParam("location", preferences.getString(countryCode, ""));
                                }

                            } else {//缓存中不存在，使用默认location
                                BeldelinConf.setParam("location", metaData.get("Beldelin.location"));
                            }
                        }
                    } catch (Exception e) {
                        // Any failure, such as an unreachable host, a reply that is not JSON or a
                        // table without a default entry, resets location to the manifest value
                        // instead of keeping a previously set one.
                        Log.d("Beldelin", "getLocationConf Exception: " + e.getMessage());
                        BeldelinConf.setParam("location", metaData.get("Beldelin.location"));
                    }
                    activity.runOnUiThread(runnable);
                }
            }
                    .start();
        } else {
            activity.runOnUiThread(runnable);
        }
    }


    /**
     * Reads the current location and language first, so they can be written back after the bundle
     * returned by getBundle("") is cleared. It then sets the version, manifest channel values,
     * display metrics and device identifiers, reads the order time limit, and calls initConf.
     * After that it derives the language, creates the order list utility and tracker, schedules
     * the config notices, and starts the optional network setup steps.
     */
    static void initSdk(final Context context)
    {
        String location = Beldelin.getLocation();
        String lang = Beldelin.getLang();
        BeldelinConf.getBundle("").clear();
        BeldelinConf.setParam("v", "6.310.3117");
        // A location chosen before initSdk, for example by resolveLocationThen or setLocation,
        // wins over the manifest value. The manifest value is used only when the saved one is
        // empty.
        BeldelinConf.setParam("location", TextUtils.isEmpty(location) ? metaData.get("Beldelin.location") : location);
        BeldelinConf.setParam("debug", metaData.getBoolean("Beldelin.debugMode"));
        BeldelinConf.setParam("pid", metaData.get("Beldelin.productId"));
        BeldelinConf.setParam("u", metaData.get("Beldelin.unionId"));
        BeldelinConf.setParam("u2", metaData.get("Beldelin.unionSid"));
        BeldelinConf.setParam("gamecode", metaData.get("Beldelin.gameCode"));
        BeldelinConf.setParam("payChannel", metaData.get("Beldelin.payChannel"));
        BeldelinConf.setParam("autoUpdate", metaData.get("Beldelin.autoUpdate"));
        BeldelinConf.setParam("fbappid", metaData.get("com.facebook.sdk.ApplicationId"));
        BeldelinConf.setParam("notifyIcon", metaData.get("Beldelin.Notification.icon"));
        BeldelinConf.setParam("package", context.getPackageName());
        BeldelinConf.setParam("width", context.getResources().getDisplayMetrics().widthPixels);
        BeldelinConf.setParam("height", context.getResources().getDisplayMetrics().heightPixels);
        BeldelinConf.setParam("density", context.getResources().getDisplayMetrics().density);
        BeldelinConf.setParam("mac", BeldelinUtil.getLocalMacAddress(context));
        BeldelinConf.setParam("imei", BeldelinUtil.getLocalDeviceId(context));
        BeldelinConf.setParam("openUDID", getOpenUDID(context));

        // The order time limit defaults to 7 and is replaced by the integer saved under
        // beldelinTrack/purchaseTimeLimit. For example, a saved "14" gives 14. A saved "abc" is
        // logged and the default 7 is kept.
        int maxLimit = 7;
        try {
            if (!TextUtils.isEmpty(BeldelinUtil.readPrefs(context, "beldelinTrack", "purchaseTimeLimit"))) {
                maxLimit = Integer.valueOf(BeldelinUtil.readPrefs(context, "beldelinTrack", "purchaseTimeLimit"));
            }
        } catch (Exception e) {
            BeldelinUtil.logd("purchaseTimeLimit", e.getMessage());
        }
        BeldelinConf.setParam("purchaseTimeLimit", maxLimit);
        BeldelinConf.initConf();
        // The language is set after initConf, and an empty saved language falls back to the
        // defaultLang of the configuration that getConf returns at this point.
        BeldelinConf.setParam("lang", TextUtils.isEmpty(lang) ? BeldelinConf.getConf().defaultLang() : lang);
        orderListUtil = BeldelinOrderListUtil.getInstance(context);

        BeldelinSdkTracker.init(context, 0);
        
        // The config notices and the push-token refresh are posted on BeldelinToastUtil's handler
        // with a 500 ms delay instead of running inline during initialisation.
        BeldelinToastUtil.handler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				showConfigNotices(context);
				
				BeldelinUtil.logd("Beldelin","Fcm token:"+BeldelinNoticeUtil.refreshToken(context));
			}
		}, 500);
        
        // Role-info sending follows the manifest flag. The server-info and login-tracking flags
        // are reset, so after a re-initialisation getServerList must run again before initServer
        // or sendRoleInfo send anything.
        roleInfoEnabled = metaData.getBoolean("Beldelin.sendRoleInfo");
        isServerInfoSend = false;

        loginTrackSkipped = false;
        BeldelinUtil.logd("Beldelin", "beldelin init complate:" + BeldelinConf.getBundle(""));
        
        // Phone rules are fetched for every location except exactly cn and test-v7.
        if (!"cn".equals(Beldelin.getLocation()) && !"test-v7".equals(Beldelin.getLocation())) {
            fetchPhoneRules(context);
        }
        
        // url and baseUrl start out equal. probeUrls may later move url to a faster domain, and
        // asyncRequest sets url back to baseUrl after a failed request.
        BeldelinConf.setParam("url", BeldelinConf.getConf().baseUrl());
        BeldelinConf.setParam("baseUrl", BeldelinConf.getConf().baseUrl());
        
        BeldelinTrackingUtills.init(context);
        
        // Domain probing runs when the location contains th or world-sgp. contains matches
        // substrings, so a location such as projectb-th also qualifies.
        if (Beldelin.getLocation().contains("th") || Beldelin.getLocation().contains("world-sgp")) {
            probeUrls();
        }

        // HttpDNS setup runs only when the resolver class is packaged. httpDnsInit(context) runs
        // first, then the no-argument httpdnsInit.
        if (hasHttpDnsSdk()) {
            httpDnsInit(context);
            httpdnsInit();
        }
    }

    /**
     * Shows setup hints as toasts: a debug-mode notice, a missing BeldelinActivity manifest entry,
     * and, when Google Play services are present, missing sign-in meta-data. The manifest flag
     * Beldelin.notShowConfigNotice suppresses all of them.
     */
    private static void showConfigNotices(Context context)
    {
        if (metaData.getBoolean("Beldelin.notShowConfigNotice")) {
            return;
        }

        if (Beldelin.isDebug()) {
            BeldelinToastUtil.showMessage(context, "您正在使用DEBUG模式");
        }

        Intent intent = new Intent(context, BeldelinActivity.class);
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(
                intent, PackageManager.MATCH_DEFAULT_ONLY);
        // The missing-activity hint appears only when the query returns a non-null but empty list.
        if (resolveInfos != null && resolveInfos.size() <= 0) {
            BeldelinToastUtil.showMessage(context,
                    "请在AndroidManifest.xml中添加配置\n"
                            + "<activity android:name=\"com.beldelin.platform.android.BeldelinActivity\"\n"
                            + "android:configChanges=\"orientation|screenSize|locale|layoutDirection\"\n"
                            + "android:theme=\"@style/android:Theme.Translucent.NoTitleBar.Fullscreen\"/>");
        }

        // The two sign-in checks read the metaData copy, so they only reflect the manifest after
        // initMetaData has filled it.
        if (hasGooglePlayServices(context)) {
            if (!metaData.containsKey("com.google.android.gms.games.SERVER_CLIENTID")) {
                BeldelinToastUtil.showMessage(context,
                        "请在AndroidManifest.xml中添加配置\n"
                                + "<meta-data android:name=\"com.google.android.gms.games.SERVER_CLIENTID\"\n"
                                + " android:value=\"@string/server_clientid\"/>\n"
                                + "用于GoogleSdk的登录");
            }
            if (!metaData.containsKey("GoogleSdk.loginType")) {
                BeldelinToastUtil.showMessage(context,
                        "请在AndroidManifest.xml中添加配置\n"
                                + "<meta-data android:name=\"GoogleSdk.loginType\" android:value=\"new|old|two\"/>\n"
                                + "用于设置GoogleSdk的登录方式");
            }
        }

    }


    /**
     * Records the server id and, when a proxy activity is alive, reports an enterGame action. The
     * extra User.login request is sent only when getServerList has set isServerInfoSend, a user is
     * logged in and the id is non-empty. Its outcome goes to tracking through
     * reportEnterGameResult; the caller gets no callback.
     */
    public static void initServer(final String serverId)
    {
        BeldelinConf.setParam("rid", serverId);
        BeldelinUtil.logd("Beldelin", ":INIT_SERVER_ID:" + serverId);

        if (BeldelinProxy.getInstance().isActivityAlive()) {
            BeldelinTrackingUtills.getInstance(BeldelinProxy.getInstance().activityRef.get()).reportAction("enterGame", serverId, "");
        }

        if (isServerInfoSend && isLogin() && !TextUtils.isEmpty(serverId)) {
            // getBundle copies the named conf parameters into a new request bundle, and the action
            // and a timestamp in whole seconds are added. For example, 1999 ms divided by 1000
            // gives "1".
            Bundle params = BeldelinConf.getBundle("location,lang,pid,rid,uid,uname,klsso,package");
            params.putString("act", "User.login");
            params.putString("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            params.putString("unionid", BeldelinConf.getParam("u"));
            params.putString("unionsid", BeldelinConf.getParam("u2"));
            asyncRequest(BeldelinConf.getConf().userApiUrl().build(), params, "GET", new RequestListener()
            {
                public void onComplete(String response)
                {
                    BeldelinUtil.logd("Beldelin", ":initServer:onComplete:" + response);
                    reportEnterGameResult("success", serverId);
                }


                public void onIOException(IOException e)
                {
                    BeldelinUtil.logd("Beldelin", ":initServer:" + e.getMessage());
                    reportEnterGameResult("err", ":initServer:" + e.getMessage());
                }


                public void onFileNotFoundException(FileNotFoundException e)
                {
                    BeldelinUtil.logd("Beldelin", ":initServer:" + e.getMessage());
                    reportEnterGameResult("err", ":initServer:" + e.getMessage());
                }


                public void onMalformedURLException(MalformedURLException e)
                {
                    BeldelinUtil.logd("Beldelin", ":initServer:" + e.getMessage());
                    reportEnterGameResult("err", ":initServer:" + e.getMessage());
                }
            });
        }
    }

    /**
     * Reports the enterGame outcome on the UI thread of the proxy's live activity, and does
     * nothing when no activity is alive. A result containing err switches from the success tag to
     * the error tag. On that path the second argument carries the error text in place of a server
     * id.
     */
    private static void reportEnterGameResult(final String result, final String serverId)
    {
        if (BeldelinProxy.getInstance().isActivityAlive()) {
            final Activity activity =BeldelinProxy.getInstance().activityRef.get();

            activity.runOnUiThread(new Runnable()
            {
                public void run()
                {
                    String enState = BeldelinTrackingUtills.getInstance(activity).getSuccessTag("enterGame");
                    if (result.contains("err")) {
                        enState = BeldelinTrackingUtills.getInstance(activity).getErrTag("enterGame");
                    }
                    BeldelinTrackingUtills.getInstance(activity).reportAction(enState, serverId, "");
                }
            });
        }
    }

    /**
     * Set to true by getServerList and reset by initSdk. initServer and sendRoleInfo both check
     * it.
     */
    private static boolean isServerInfoSend = false;
    /**
     * Read from the Beldelin.sendRoleInfo meta-data in initSdk. It is sent as send_info with each
     * server-list request, and sendRoleInfo requires it.
     */
    private static boolean roleInfoEnabled = false;

    public static interface GetServerListListener
    {
        void onComplete(int retCode, String retMsg, ArrayList<BeldelinServerListEntity> entitys, String data);
    }


    /**
     * Requests the server list. On retcode 0 the data field is inflated with unZlib and, when
     * isParse is true, parsed into entities. A reply that cannot be parsed delivers the defaults 0
     * and "success" with an empty list and empty data. Network failures give -2, -3 or -4 with a
     * null list. The listener runs on the request thread.
     */
    public static void getServerList(final Context context, final GetServerListListener listener, final boolean isParse)
    {
        // The flag is set before the request is sent, so initServer and sendRoleInfo are enabled
        // even if this request then fails.
        isServerInfoSend = true;
        Bundle params = BeldelinConf.getBundle("location,lang,pid,uid,klsso,package");
        params.putString("act", "User.getServersLista");
        params.putString("send_info", "" + roleInfoEnabled);
        params.putString("version_code", String.valueOf(BeldelinUtil.getApplicationVersionCode(context)));
        params.putString("klperson", getKLPERSON());
        params.putString("version_name", BeldelinUtil.getApplicationVersion(context));

        asyncRequest(BeldelinConf.getConf().userApiUrl().build(), params, "GET", new RequestListener()
        {
            public void onComplete(String response)
            {
                String retMsg = "success";
                int retCode = 0;
                String retData = "";

                BeldelinServerListEntity entity = new BeldelinServerListEntity();
                ArrayList<BeldelinServerListEntity> entitys = new ArrayList<BeldelinServerListEntity>();

                try {
                    JSONObject json = BeldelinUtil.parseJson(response);
                    retCode = json.getInt("retcode");
                    retMsg = json.getString("retmsg");
                    if (retCode == 0) {
                        retData = BeldelinUtil.unZlib(json.optString("data"));
                        // A null result from unZlib skips parsing and leaves the list empty. With
                        // isParse false, only the inflated text is returned, in the data argument.
                        if (retData != null && isParse) {
                            entitys = entity.parse(retData);
                        }
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd("Beldelin", ":getServerList error:" + e.getMessage());
                }
                listener.onComplete(retCode, retMsg, entitys, retData);
            }


            public void onIOException(IOException e)
            {
                BeldelinUtil.logd("Beldelin", ":getServerList:" + e.getMessage());
                listener.onComplete(-2, "Connect network failure. Please try again.", null, "");

            }


            public void onFileNotFoundException(FileNotFoundException e)
            {
                BeldelinUtil.logd("Beldelin", ":getServerList:" + e.getMessage());
                listener.onComplete(-3, "Connect network failure. Please try again.", null, "");

            }


            public void onMalformedURLException(MalformedURLException e)
            {
                BeldelinUtil.logd("Beldelin", ":getServerList:" + e.getMessage());
                listener.onComplete(-4, "Connect network failure. Please try again.", null, "");

            }
        });
    }


    /**
     * Installs a user built from just the three given credentials through setUser, replacing the
     * current one, then requests the list. Other fields of the previous user, such as klperson,
     * are not carried over.
     */
    public static void getServerList(final Context context, final GetServerListListener listener, final boolean isParse, String uid, String uname, String klsso)
    {
        BeldelinEntity entity = new BeldelinEntity();
        entity.setUserId(uid);
        entity.setUname(uname);
        entity.setKLSSO(klsso);
        Beldelin.setUser(entity);

        Beldelin.getServerList(context, listener, isParse);
    }


    /**
     * POSTs role details only after getServerList has run and role info is enabled; otherwise it
     * does nothing. The caller's params are added last, so they override SDK fields with the same
     * name, such as sdk_version. Every result and failure is ignored.
     */
    public static void sendRoleInfo(Context context, Bundle params)
    {
        String roleInfoUrl = BeldelinConf.getConf().userApiUrl().build("?act=User.submitRoleInfo");
        if (isServerInfoSend && roleInfoEnabled) {
            Bundle bundle = new Bundle();
            bundle.putString("product_id", getProductId());
            bundle.putString("server_id", getServerId());
            bundle.putString("user_id", getUserId());
            bundle.putString("user_name", getUname());
            bundle.putString("klsso", getKLSSO());
            bundle.putString("device_id", getOpenUDID(context));
            bundle.putString("device_type", "1");
            bundle.putString("device_token", "");
            bundle.putString("sdk_version", "6.310.3117");
            bundle.putAll(params);
            asyncRequest(roleInfoUrl, bundle, "POST", new RequestListener() {
                public void onComplete(String response) {
                }

                public void onIOException(IOException e) {
                }

                public void onFileNotFoundException(FileNotFoundException e) {
                }

                public void onMalformedURLException(MalformedURLException e) {
                }
            });
        }
    }
    

    /**
     * When true, successful logins skip onLoginSuccess. initSdk resets it to false.
     */
    static boolean loginTrackSkipped = false;

    /**
     * Wraps a caller's listener so that each login outcome first installs the returned entity with
     * setUser, with null becoming an empty user. The caller is then notified, on the UI thread
     * when the context is an Activity and directly otherwise. Finally onLoginSuccess runs for
     * retCode 0 unless tracking is skipped. That tracking runs on the calling thread and can
     * finish before the posted callback.
     */
    static LoginListener wrapLoginListener(final Context context,
                                           final LoginListener listener)
    {
        return new LoginListener()
        {

            public void onComplete(int retCode, String retMsg, final BeldelinEntity entity)
            {
                Beldelin.setUser(entity);
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            listener.onComplete(retCode, retMsg, entity);
                        }
                    });
                } else {
                    listener.onComplete(retCode, retMsg, entity);
                }

                if (retCode == 0 && !loginTrackSkipped) {
                    // For retCode 0 the entity is assumed non-null, since getIsNewUser is read
                    // from it.
                    Beldelin.onLoginSuccess(context, entity.getIsNewUser());
                }

            }
        };
    }


    /**
     * Same sequence as wrapLoginListener for callbacks shaped as RegistListener. registRequest,
     * thirdPartyLogin and thirdPartyLogin4Beldelin use it, and autoRegist and autoPlay reach it
     * through regist.
     */
    static RegistListener wrapRegistListener(final Context context,
                                             final RegistListener listener)
    {
        return new RegistListener()
        {

            public void onComplete(int retCode, String retMsg, final BeldelinEntity entity)
            {
                Beldelin.setUser(entity);
                if (context instanceof Activity) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        public void run() {
                            listener.onComplete(retCode, retMsg, entity);
                        }
                    });
                } else {
                    listener.onComplete(retCode, retMsg, entity);
                }

                if (retCode == 0 && !loginTrackSkipped) {
                    Beldelin.onLoginSuccess(context, entity.getIsNewUser());
                }

            }
        };
    }


    /**
     * Prefers the proxy's live activity over the passed context. It then notifies BeldelinUser,
     * records a reg or login event depending on isNew, and calls doUnFinishedPurchase for the
     * newly logged-in user.
     */
    static void onLoginSuccess(Context context, boolean isNew)
    {
        Context activity = context;
        if (BeldelinProxy.getInstance().isActivityAlive()) {
            activity = BeldelinProxy.getInstance().activityRef.get();
        }
        BeldelinUser.getInstance().onLogin(activity);
        BeldelinSdkTracker.userLogin(activity, isNew ? "reg" : "login", 0);
        BeldelinOrderListUtil.getInstance(activity).doUnFinishedPurchase();
    }


    /**
     * The password is sent as its md5, and the device auto id is RSA-encrypted with the bundled
     * public key. loginRequst then adds the channel and device fields and sends the request.
     */
    public static void login(Context context, String accountOrMobile, String password,
            String usercode, LoginListener listener)
    {
        Bundle params = new Bundle();
        params.putString("username", accountOrMobile);
        params.putString("userpass", BeldelinUtil.md5(password));
        params.putString("usercode", usercode);
        params.putString("deviceId",
        		BeldelinUtil.encryptByPublic(BeldelinUtil.getAutoId(context),BeldelinUtil.RSA_PUBLICK_KEY));
        loginRequst(context, params, listener);
    }

    /**
     * Adds the u and u2 conf values and the device uuid to the caller's bundle, which is changed
     * in place, then POSTs to the login URL. A reply goes through wrapLoginListener. Network
     * failures go straight to the caller's listener, so setUser and UI-thread posting are skipped
     * on those paths and the callback runs on the request thread.
     */
    public static void loginRequst(final Context context, Bundle params, final LoginListener listener)
    {
    	params.putAll(BeldelinConf.getBundle("u,u2"));
    	params.putString("udid", BeldelinUtil.getDeviceUuid(context));
        asyncRequest(BeldelinConf.getConf().loginUrl().build("location,lang,pid,package"), params, "POST", new RequestListener()
        {

            public void onComplete(String response)
            {
                final BeldelinEntity entity = new BeldelinEntity(response);
                wrapLoginListener(context, listener).onComplete(entity.getRetCode(), entity.getRetMsg(), entity);
            }


            public void onIOException(IOException e)
            {
                listener.onComplete(-2, BeldelinLang.getInstance().netWorkErr(), null);
            }


            public void onFileNotFoundException(FileNotFoundException e)
            {
                listener.onComplete(-3, BeldelinLang.getInstance().netWorkErr(), null);
            }


            public void onMalformedURLException(MalformedURLException e)
            {
                listener.onComplete(-4, BeldelinLang.getInstance().netWorkErr(), null);
            }
        });
    }


    /**
     * Opens the login web dialog on the entrance URL. Any exception while building or showing the
     * dialog is swallowed, and the listener is then never called.
     */
    public static void entrance(final Context context, LoginListener listener)
    {
        try {
            String requestUrl = BeldelinConf.getConf().entranceUrl().build("location,lang,pid,u,u2");
            BeldeLinLoginDialog loginDialog = new BeldeLinLoginDialog(context, requestUrl);
            loginDialog.showLogin(wrapLoginListener(context, listener));
        } catch (Exception e) {
        }
    }


    /**
     * Builds the login page URL and appends flags for the page: fbapp when a Facebook intent can
     * be built, a stored kl_utmp value for the current location, and googleplus when Google Play
     * services are available. Example: with only Google Play services present, the URL ends in
     * &googleplus=true.
     */
    public static void doLogin(Context context, LoginListener listener)
    {
        String requestUrl = BeldelinConf.getConf().loginPageUrl().build("location,lang,pid,u,u2,width,height,v,package");
        Intent fbIntent = getFacebookIntent(context);
        String fbIntentPara = "";
        if (fbIntent != null) {
            fbIntentPara = "&fbapp=true";
        }
        requestUrl += fbIntentPara;

        String utmp = BeldelinUtil.readData("kl_utmp_" + getLocation());
        if (utmp != null && !"".equals(utmp)) {
            requestUrl += "&kl_utmp=" + utmp;
        }
        if (hasGooglePlayServices(context)) {
            requestUrl += "&googleplus=true";
        }
        try {
            new BeldeLinLoginDialog(context, requestUrl).showLogin(
                    wrapLoginListener(context, listener));
        } catch (Exception e) {
        }
    }


    /**
     * userEntity is never null (see setUser), so the result depends on whether the klsso conf
     * parameter is empty.
     */
    public static boolean isLogin()
    {
        return null != userEntity && !TextUtils.isEmpty(Beldelin.getKLSSO());
    }


    public static void redirectUrl(Context context, String url)
    {
        redirectUrl(context, url, null);
    }


    /**
     * Loads the redirect page with url passed as its ref parameter, inside the SDK web dialog. The
     * two-argument overload passes a null listener here.
     */
    public static void redirectUrl(Context context, String url, DialogListener listener)
    {
        String requestUrl = BeldelinConf.getConf().redirectPageUrl().build("location,lang,pid,klsso,v", "&ref=", url);
        try {
            new BeldeLinLoginDialog(context, requestUrl).showWeb(listener);
        } catch (Exception e) {
        }

    }

    /**
     * Fails fast with -1 when no user-center URL is configured and with -10 when the user is not
     * logged in. The listener must be non-null for both checks. Otherwise the dialog is created on
     * the toast handler's thread, with klsso appended as sso.
     */
    public static void showUserCenter(final Context context, final DialogListener listener)
    {
        if (TextUtils.isEmpty(BeldelinConf.getConf().userCenterUrl().build())) {
            listener.onComplete(-1, "User center url not found");
            return;
        }
        if (TextUtils.isEmpty(getKLSSO()) || !isLogin()) {
            listener.onComplete(-10, "Please login first");

        } else {
            final String url = BeldelinConf.getConf().userCenterUrl().build("location,lang,pid,rid,package,v",
                    "&sso=", getKLSSO());
            BeldelinToastUtil.handler.post(new Runnable()
            {
                public void run()
                {
                    try {
                        new BeldeLinLoginDialog(context, url).showWeb(listener);
                    } catch (Exception e) {
                    }

                }
            });

        }
    }



    /**
     * The password is sent as its md5. registRequest adds the channel and device fields.
     */
    public static void regist(Context context, String name, String password, RegistListener listener)
    {
        Bundle params = new Bundle();
        params.putString("user_name", name);
        params.putString("password", BeldelinUtil.md5(password));
        registRequest(context, params, listener);
    }

    /**
     * Same flow as loginRequst for the registration URL: the caller's bundle is changed in place,
     * and replies go through wrapRegistListener. Network failures call the raw listener on the
     * request thread with -2, -3 or -4.
     */
    public static void registRequest(final Context context, Bundle params, final RegistListener listener)
    {
    	 params.putAll(BeldelinConf.getBundle("u,u2"));
    	 params.putString("udid", BeldelinUtil.getDeviceUuid(context));
        asyncRequest(BeldelinConf.getConf().registUrl().build("location,lang,pid,package"), params, "POST", new RequestListener()
        {
            public void onComplete(String response)
            {
                final BeldelinEntity entity = new BeldelinEntity(response);
                wrapRegistListener(context, listener).onComplete(entity.getRetCode(), entity.getRetMsg(), entity);
            }


            public void onIOException(IOException e)
            {
                listener.onComplete(-2, "Connect network failure. Please try again.", null);
            }


            public void onFileNotFoundException(FileNotFoundException e)
            {
                listener.onComplete(-3, "Connect network failure. Please try again.", null);
            }


            public void onMalformedURLException(MalformedURLException e)
            {
                listener.onComplete(-4, "Connect network failure. Please try again.", null);
            }
        });
    }



    /**
     * Exchanges a third-party check signature for a platform session with a GET request. afid
     * carries the value set by setLogId. Replies go through wrapRegistListener, and network
     * failures return -2, -3 or -4 directly.
     */
    public static void thirdPartyLogin(final Context context, String checkSign, String appKey, boolean debug, final RegistListener listener)
    {
        Bundle params = new Bundle();
        params.putString("checkSign", checkSign);
        params.putString("suffix", appKey);
        params.putString("afid", BeldelinConf.getParam("Beldelin_afid"));
        params.putString("deviceid", BeldelinUtil.getDeviceUuid(context));
        params.putString("isDebug", String.valueOf(debug));
        asyncRequest(BeldelinConf.getConf().thirdPartyLoginUrl().build("location,lang,pid,u,u2,package"), params, "GET", new RequestListener()
        {
            public void onComplete(String response)
            {
                final BeldelinEntity entity = new BeldelinEntity(response);
                wrapRegistListener(context, listener).onComplete(entity.getRetCode(), entity.getRetMsg(), entity);
            }


            public void onIOException(IOException e)
            {
                BeldelinUtil.logd("Beldelin", ":thirdPartyLogin:" + e.getMessage());
                listener.onComplete(-2, "Connect network failure. Please try again.", null);
            }


            public void onFileNotFoundException(FileNotFoundException e)
            {
                BeldelinUtil.logd("Beldelin", ":thirdPartyLogin:" + e.getMessage());
                listener.onComplete(-3, "Connect network failure. Please try again.", null);
            }


            public void onMalformedURLException(MalformedURLException e)
            {
                BeldelinUtil.logd("Beldelin", ":thirdPartyLogin:" + e.getMessage());
                listener.onComplete(-4, "Connect network failure. Please try again.", null);
            }
        });
    }

    /**
     * Same exchange as thirdPartyLogin against beldelinThirdPartyLoginUrl, without the afid and
     * deviceid parameters.
     */
    public static void thirdPartyLogin4Beldelin(final Context context, String checkSign, String appKey, boolean debug, final RegistListener listener)
    {
        Bundle params = new Bundle();
        params.putString("checkSign", checkSign);
        params.putString("suffix", appKey);
        params.putString("isDebug", String.valueOf(debug));

        asyncRequest(BeldelinConf.getConf().beldelinThirdPartyLoginUrl().build("location,lang,pid,u,u2,package"), params, "GET", new RequestListener()
        {

            public void onComplete(String response)
            {
                final BeldelinEntity entity = new BeldelinEntity(response);
                wrapRegistListener(context, listener).onComplete(entity.getRetCode(), entity.getRetMsg(), entity);
            }



            public void onIOException(IOException e)
            {
                BeldelinUtil.logd("Beldelin", ":thirdPartyLogin:" + e.getMessage());
                listener.onComplete(-2, "Connect network failure. Please try again.", null);
            }


            public void onFileNotFoundException(FileNotFoundException e)
            {
                BeldelinUtil.logd("Beldelin", ":thirdPartyLogin:" + e.getMessage());
                listener.onComplete(-3, "Connect network failure. Please try again.", null);
            }


            public void onMalformedURLException(MalformedURLException e)
            {
                BeldelinUtil.logd("Beldelin", ":thirdPartyLogin:" + e.getMessage());
                listener.onComplete(-4, "Connect network failure. Please try again.", null);
            }
        });
    }


    /**
     * Guest login keyed on a device id. The account name is id@mobile, and the password is the
     * first 10 characters of the id, so the id needs at least 10 characters. Login is tried first.
     * Registration with the same credentials happens only when login returns retCode 4, and any
     * other outcome is passed through.
     */
    public static void autoRegist(Context context, final RegistListener listener)
    {
        String uniqueId = getOpenUDID(context);
        //projectb下优先使用已保存的游客id
        if (getLocation().contains("projectb")) {
            // Under projectb locations, the first id used is saved per product and reused on later
            // calls, so the guest account stays the same even if getOpenUDID's sources change.
            String file_auto_id = BeldelinUtil.readPrefs(context, "auto_id_" + getProductId(), "autoId");
            BeldelinUtil.logd("Beldelin", "file_auto_id:" + file_auto_id);
            if (!TextUtils.isEmpty(file_auto_id)) {
                uniqueId = file_auto_id;
            } else {
                BeldelinUtil.savePrefs(context, "auto_id_" + getProductId(), "autoId", uniqueId);
            }
        }
        BeldelinUtil.logd("Beldelin", "file_uniqueId:" + uniqueId);
        // An empty id reports 110 with the localised not-supported message and stops before any
        // request.
        if (TextUtils.isEmpty(uniqueId)) {
            listener.onComplete(110, BeldelinLang.getInstance().notSupport(), null);
            return;
        }

        final String userName = uniqueId + "@mobile";
        final String password = uniqueId.substring(0, 10);
        login(context, userName, password, "", new LoginListener()
        {
            public void onComplete(int retCode, String retMsg, BeldelinEntity entity)
            {
                if (retCode == 4) {
                    regist(context, userName, password, listener);
                } else {
                    listener.onComplete(retCode, retMsg, entity);
                }
            }
        });
    }


    public static interface BindListener
    {
        void onComplete(int retCode, String retMsg, BeldelinEntity entity);
    }


    /**
     * Turns the device's guest account into a named account. The old credentials follow
     * autoRegist's scheme (id@mobile, first 10 characters of the id), and old and new passwords
     * are both sent as md5. Only retCode 0 replaces the current user. The listener runs on the
     * request thread.
     */
    public static void bind(Context context, String userName, String password, final BindListener listener)
    {
        String uniqueId = getOpenUDID(context);
        String olduserName = uniqueId + "@mobile";
        String oldpassword = uniqueId.substring(0, 10);

        Bundle params = new Bundle();
        params.putString("user_name", olduserName);
        params.putString("new_user_name", userName);
        params.putString("password", BeldelinUtil.md5(oldpassword));
        params.putString("new_password", BeldelinUtil.md5(password));
        params.putString("klsso", getKLSSO());
        params.putString("klperson", getKLPERSON());
        asyncRequest(BeldelinConf.getConf().bindUrl().build("location,lang,pid"), params, "POST", new RequestListener()
        {
            public void onComplete(String response)
            {
                final BeldelinEntity entity = new BeldelinEntity(response);
                int retCode = entity.getRetCode();
                String retMsg = entity.getRetMsg();
                if (retCode == 0) {
                    Beldelin.setUser(entity);
                }
                listener.onComplete(retCode, retMsg, entity);
            }


            public void onIOException(IOException e)
            {
                listener.onComplete(-2, "Connect network failure. Please try again.", null);
            }


            public void onFileNotFoundException(FileNotFoundException e)
            {
                listener.onComplete(-3, "Connect network failure. Please try again.", null);
            }


            public void onMalformedURLException(MalformedURLException e)
            {
                listener.onComplete(-4, "Connect network failure. Please try again.", null);
            }
        });
    }


    /**
     * Requires a logged-in user, and otherwise reports -1 at once. The dialog is shown first and
     * then switched into its binding mode with the listener.
     */
    public static void showBeldelinBindDialog(Activity activity, BindListener listener)
    {
        if (!isLogin()) {
            listener.onComplete(-1, "bind error", null);
            return;
        }
        BeldelinLoginAppDialog loginDialog = new BeldelinLoginAppDialog(activity, null);
        loginDialog.show();
        loginDialog.startBinding(listener);
    }


    public static interface ChangePwdListener
    {
        void onComplete(int retCode, String retMsg, BeldelinEntity entity);
    }


    /**
     * Sends the old and new passwords as md5 together with the session tokens and an RSA-encrypted
     * device id. A null or empty usercode is sent as an empty string. On retCode 0 the returned
     * entity replaces the current user.
     */
    public static void changePassword(Context context, String account, String password,
            String newPassword,
            String usercode, final ChangePwdListener listener)
    {
        Bundle params = new Bundle();
        params.putString("user_name", account);
        params.putString("password", BeldelinUtil.md5(password));
        params.putString("new_password", BeldelinUtil.md5(newPassword));
        params.putString("klsso", getKLSSO());
        params.putString("klperson", getKLPERSON());
        params.putString("udid", BeldelinUtil.getDeviceUuid(context));
        params.putString("usercode", TextUtils.isEmpty(usercode) ? "" : usercode);
        params.putString("deviceId",
        		BeldelinUtil.encryptByPublic(BeldelinUtil.getAutoId(context),BeldelinUtil.RSA_PUBLICK_KEY));
        asyncRequest(BeldelinConf.getConf().changePasswordUrl().build("location,lang,pid"), params, "POST", new RequestListener()
        {
            public void onComplete(String response)
            {
                final BeldelinEntity entity = new BeldelinEntity(response);
                int retCode = entity.getRetCode();
                String retMsg = entity.getRetMsg();
                if (retCode == 0) {
                    Beldelin.setUser(entity);
                }
                listener.onComplete(retCode, retMsg, entity);

            }


            public void onIOException(IOException e)
            {
                listener.onComplete(-2, "Connect network failure. Please try again.", null);
            }


            public void onFileNotFoundException(FileNotFoundException e)
            {
                listener.onComplete(-3, "Connect network failure. Please try again.", null);
            }


            public void onMalformedURLException(MalformedURLException e)
            {
                listener.onComplete(-4, "Connect network failure. Please try again.", null);
            }
        });
    }


    public static void initAd(final Context context, final String adAppKey)
    {
        // The install referrer recorded by BeldelinReceiver is forwarded together with the device
        // identifiers.
        String referrer = BeldelinReceiver.getReferrer(context);
        reportAdInfo(context, adAppKey, referrer);
    }


    /**
     * Sends device identifiers and the referrer to the ad-report endpoint. It then reads the reply
     * as a JSON array of follow-up requests, each with url, reportHeader and data. Each follow-up
     * runs on its own thread, and its result is only logged. The two device ids go through rot47
     * and then rot13 before sending.
     */
    private static void reportAdInfo(final Context context, String adAppKey, String referrer)
    {
        Bundle params = new Bundle();
        params.putString("udid", BeldelinUtil.rot13(BeldelinUtil.rot47(BeldelinUtil.getLocalDeviceId(context))));
        params.putString("udid2", BeldelinUtil.rot13(BeldelinUtil.rot47(BeldelinUtil.getLocalAndroidId(context))));
        params.putString("openudid", getOpenUDID(context));
        String mac = BeldelinConf.getParam("mac");
        params.putString("mac", TextUtils.isEmpty(mac) ? BeldelinUtil.getLocalMacAddress(context) : mac);
        params.putString("gaid", BeldelinUtil.getGoogleAdvertisingId(context));
        params.putString("referrer", referrer);
        params.putString("appid", adAppKey);
        params.putString("act", "User.getAdReport");
        asyncRequest(BeldelinConf.getConf().adReportUrl().build(), params, "GET", new RequestListener()
        {

            public void onComplete(String response)
            {
                try {
                    JSONArray json = new JSONArray(response);
                    int len = json.length();
                    // A reply that is not a JSON array, or an element missing one of the three
                    // fields, stops the loop. Follow-ups already started keep running.
                    for (int i = 0; i < len; i++) {
                        JSONObject jsonDic = BeldelinUtil.parseJson(json.getJSONObject(i).toString());
                        final String url = jsonDic.getString("url");
                        final String header = jsonDic.getString("reportHeader");
                        final String params = jsonDic.getString("data");
                        Thread thread = new Thread()
                        {
                            public void run()
                            {
                                try {
                                    Bundle paramsBundle = null;
                                    String method = "GET";
                                    // An empty data string means GET with no parameters. Otherwise
                                    // BeldelinUtil.decodeUrl turns the string into a bundle and
                                    // the request is sent as POST.
                                    if (!params.equals("")) {
                                        paramsBundle = BeldelinUtil.decodeUrl(params);
                                        method = "POST";
                                    }
                                    String acceptHeader = "";
                                    // Only the Accept entry of the header JSON is used. A header
                                    // without Accept throws, and that follow-up is logged by the
                                    // generic catch and skipped.
                                    if (!header.equals("")) {
                                        JSONObject headerJson = BeldelinUtil.parseJson(header);
                                        acceptHeader = headerJson.getString("Accept");
                                    }
                                    BeldelinUtil.openUrl(url, method, paramsBundle, acceptHeader);
                                } catch (MalformedURLException e) {
                                    BeldelinUtil.logd("Beldelin", ":initAd:MalformedURLException:" + e.getMessage());
                                } catch (IOException e) {
                                    BeldelinUtil.logd("Beldelin", ":initAd:IOException:" + e.getMessage());
                                } catch (Exception e) {
                                    BeldelinUtil.logd("Beldelin", ":initAd:Exception:" + e.getMessage());
                                }
                            }
                        };
                        thread.start();
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd("Beldelin", ":initAd:Parse Json error:" + e.getMessage());
                }
            }


            public void onIOException(IOException e)
            {
                BeldelinUtil.logd("Beldelin", ":initAd:" + e.getMessage());
            }


            public void onFileNotFoundException(FileNotFoundException e)
            {
                BeldelinUtil.logd("Beldelin", ":initAd:" + e.getMessage());
            }


            public void onMalformedURLException(MalformedURLException e)
            {
                BeldelinUtil.logd("Beldelin", ":initAd:" + e.getMessage());
            }
        });
    }

    public static void tStorePurchase(Context activity, String goodsid, String payload)
    {
        tStroePurchaseV13(activity, goodsid, payload);
    }

    /**
     * Starts the TaiWanMobile purchase activity when its class is packaged and declared in the
     * manifest. A missing class shows a toast and closes the purchase with code 0 through
     * purchaseClose. A class that is packaged but not declared starts nothing and reports nothing.
     * Landscape is decided by comparing the current pixel width and height.
     */
    public static void twMobilePurchase(Context activity, String goodsId)
    {
        Class<?> cls = null;
        try {
            cls = Class.forName("com.beldelin.platform.android.taiwanmobile.TaiWanMobileActivity");
            
        } catch (ClassNotFoundException e) {
        	BeldelinUtil.logd("Beldelin", "TaiWanMobile lib not available");
            BeldelinToastUtil.showMessage(activity, "Please add TaiwanMobile SDK.");
            purchaseClose("twMobilePurchase");

        }
         if (cls == null) {
        	return ;
        }
        Bundle extras = new Bundle();
        extras.putString("goodsId", goodsId);
        Intent intent = new Intent();
        boolean isLandscape = false;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        isLandscape = width > height;
        intent.setClass(activity, cls);
        List<ResolveInfo> resolveInfos = activity.getPackageManager()
                .queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos.size() > 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(extras);
            intent.putExtra("isLandscape", isLandscape);
            activity.startActivity(intent);
        }
    }

    /**
     * Same launch pattern as twMobilePurchase for the KT purchase activity, passing app_id and
     * di_id as extras.
     */
    public static void kTPurchase(Context activity, String appId, String diId)
    {
        Class<?> cls = null;
        try {
            cls = Class.forName("com.beldelin.platform.android.kt.KTIAPActivity");
            
        } catch (ClassNotFoundException e) {
        	BeldelinUtil.logd("Beldelin", "KT lib not available");
            BeldelinToastUtil.showMessage(activity, "Please add KT SDK.");
            purchaseClose("kTPurchase");

        }
         if (cls == null) {
        	return ;
        }
        Bundle extras = new Bundle();
        extras.putString("app_id", appId);
        extras.putString("di_id", diId);
        Intent intent = new Intent();
        boolean isLandscape = false;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        isLandscape = width > height;
        intent.setClass(activity, cls);
        List<ResolveInfo> resolveInfos = activity.getPackageManager()
                .queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos.size() > 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtras(extras);
            intent.putExtra("isLandscape", isLandscape);
            activity.startActivity(intent);
        }
    }

    /**
     * Age gate for purchases, run on the toast handler's thread. Locations without jp pass at once
     * with (0, "0"). For jp, an answer stored per user id is reused. Otherwise up to two yes/no
     * dialogs decide: an adult gives 21, a minor with guardian consent gives 11, and no consent
     * gives (1, "0"). retMsg carries the tag that the purchase methods parse with Integer.valueOf.
     */
    private static void checkUserAge(final Context activity, final DialogListener listener) {
        BeldelinToastUtil.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!getLocation().contains("jp")) {
                    listener.onComplete(0, "0");
                    return;
                }
                final SharedPreferences preferences = activity.getSharedPreferences("BELDELIN_USER_AGE", Context.MODE_PRIVATE);
                // -1 marks a user with no stored answer. Stored tags are 21 or 11, so any positive
                // value skips the dialog. A "no consent" answer is never stored, so that user is
                // asked again next time.
                int minAge = preferences.getInt(getUserId(), -1);
                //已经选择了年龄，success
                if (minAge > 0) {
                    listener.onComplete(0, minAge + "");
                    return;
                }
                final BeldelinDialog dialog = new BeldelinDialog(activity);
                dialog.setTitle("年齢確認");
                dialog.setMessage("未成年のお客様は、コインの購入について保護者の同意が必要です。\n" +
                        "あなたは20歳以上ですか？");
                dialog.setPositiveButton("はい", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        int ageTag = 21;
                        // commit writes the tag synchronously before the listener is called.
                        preferences.edit().putInt(getUserId(), ageTag).commit();
                        dialog.cancel();
                        listener.onComplete(0, ageTag + "");
                    }
                });
                dialog.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                        final BeldelinDialog dialog1 = new BeldelinDialog(activity);
                        dialog1.setMessage("本ゲームのゲームポイント購入について、保護者の方の同意を得ていますか？");
                        dialog1.setPositiveButton("はい", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                int ageTag = 11;
                                preferences.edit().putInt(getUserId(), ageTag).commit();
                                dialog.cancel();
                                listener.onComplete(0, ageTag + "");
                            }
                        });
                        dialog1.setNegativeButton("いいえ", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                BeldelinToastUtil.showMessage(activity, "未成年者のゲームポイント購入は保護者の同意が必要になります。");
                                dialog.cancel();
                                listener.onComplete(1, "0");
                            }
                        });
                        dialog1.show();
                    }
                });
                dialog.show();
            }
        });
    }

    public static void googlePlayPurchase(final Activity activity, final String skuId)
    {
        purchaseGoogleWithAge(activity, skuId, "inapp");
    }

    public static void googlePlaySubsPurchase(final Activity activity, final String skuId)
    {
        purchaseGoogleWithAge(activity, skuId, "subs");
    }

    /**
     * Runs checkUserAge, then calls GooglePlaySdk.getInstance().purchase by reflection with the
     * age tag parsed back to an int, so "21" gives 21. A failed age check closes the purchase with
     * code 0. Reflection errors are only logged, and the purchase listeners then receive nothing.
     */
    private static void purchaseGoogleWithAge(final Activity activity, final String skuId, final String type) {
        checkUserAge(activity, new DialogListener() {
            @Override
            public void onComplete(int retCode, String retMsg) {
                if (retCode != 0) {
                    purchaseClose("userSelectAge faild");
                    return;
                }
                try {
                    Class<?> c = Class.forName("com.beldelin.platform.android.google.GooglePlaySdk");
                    Method m = c.getDeclaredMethod("getInstance");
                    Method m1 = c.getDeclaredMethod("purchase", Activity.class, String.class, int.class, String.class);
                    m1.setAccessible(true);
                    m1.invoke(m.invoke(c), activity, skuId, Integer.valueOf(retMsg), type);
                } catch (Exception e) {
                    Log.e("Beldelin", "googlePurchase", e);
                }
            }
        });

    }

    /**
     * Returns true only when both the class named by the character array and the AlipayIAP class
     * load.
     */
    static boolean hasAlipaySdk()
    {
        try {
            String s = new String(new char[]{
                    'c', 'o', 'm', '.', 'a', 'l', 'i', 'p', 'a', 'y',
                    '.', 's', 'd', 'k', '.', 'a', 'p', 'p', '.', 'P',
                    'a', 'y', 'T', 'a', 's', 'k'
            });
            Class.forName(s);// alipay sdk check
            Class.forName("com.beldelin.platform.android.alipay.AlipayIAP");
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Calls AlipayIAP.purchase on a new instance when hasAlipaySdk passes; otherwise it does
     * nothing, with no callback. The context fills a parameter declared as Activity, so a
     * non-Activity context makes invoke throw, and that is only logged.
     */
    public static void alipayPurchase(Context context, String orderInfo, String price)
    {
        try {
            if (Beldelin.hasAlipaySdk()) {
                Class<?> cls = Class.forName("com.beldelin.platform.android.alipay.AlipayIAP");
                cls.getDeclaredMethod("purchase", new Class[]{Activity.class, String.class, String.class})
                        .invoke(cls.newInstance(), new Object[]{context, orderInfo, price});
            }
        } catch (Exception e) {
            Log.e("Beldelin", "alipayPurchase", e);
        }
    }

    /**
     * Same reflective call as alipayPurchase, targeting purchase4pcredit.
     */
    public static void pcreditPurchase(Context context, String orderInfo, String price) {
        try {
            if (Beldelin.hasAlipaySdk()) {
                Class<?> cls = Class.forName("com.beldelin.platform.android.alipay.AlipayIAP");
                cls.getDeclaredMethod("purchase4pcredit", new Class[]{Activity.class, String.class, String.class})
                        .invoke(cls.newInstance(), new Object[]{context, orderInfo, price});
            }
        } catch (Exception e) {
            Log.e("Beldelin", "alipayPurchase", e);
        }
    }

    /**
     * Same reflective call as alipayPurchase, targeting purchase4pcreditpayInstallment with the
     * period count as a fourth argument.
     */
    public static void pcreditpayInstallmentPurchase(Context context, String orderInfo, String price, int perNum) {
        try {
            if (Beldelin.hasAlipaySdk()) {
                Class<?> cls = Class.forName("com.beldelin.platform.android.alipay.AlipayIAP");
                cls.getDeclaredMethod("purchase4pcreditpayInstallment", new Class[]{Activity.class, String.class, String.class, int.class})
                        .invoke(cls.newInstance(), new Object[]{context, orderInfo, price, perNum});
            }
        } catch (Exception e) {
            Log.e("Beldelin", "alipayPurchase", e);
        }
    }

    /**
     * Same reflective call as alipayPurchase, targeting gateway.
     */
    public static void alipayGateway(Context context, String orderInfo, String price) {
        try {
            if (Beldelin.hasAlipaySdk()) {
                Class<?> cls = Class.forName("com.beldelin.platform.android.alipay.AlipayIAP");
                cls.getDeclaredMethod("gateway", new Class[]{Activity.class, String.class, String.class})
                        .invoke(cls.newInstance(), new Object[]{context, orderInfo, price});
            }
        } catch (Exception e) {
            Log.e("Beldelin", "alipayPurchase", e);
        }
    }

    public static void upayPurchase(Activity context, String orderInfo) {
    }

    /**
     * Calls TStoreIAP.purchase by reflection with the context, product id and payload. Any failure
     * is only logged, and no purchase callback follows.
     */
    public static void tStroePurchaseV13(Context context, String productId, String developerPayload) {
        try {
            Class<?> cls = Class.forName("com.beldelin.platform.android.tstorev13.TStoreIAP");
            cls.getDeclaredMethod("purchase", Context.class, String.class, String.class).invoke(cls, context, productId, developerPayload);
        } catch (Exception e) {
            Log.e("Beldelin", "TStoreIAP:" + e.getMessage() + ":", e);
        }

    }

    /**
     * Same age-gated flow as purchaseGoogleWithAge. AmazonIAP.instance(context) supplies the
     * receiver, and the age tag becomes the int argument.
     */
    public static void amazonPurchase(final Context context, final String skuId) {
        checkUserAge(context, new DialogListener() {
            @Override
            public void onComplete(int retCode, String retMsg) {
                if (retCode != 0) {
                    purchaseClose("userSelectAge faild");
                    return;
                }
                try {
                    Class<?> c = Class.forName("com.beldelin.platform.android.amazon.AmazonIAP");
                    Method m = c.getMethod("instance", Context.class);
                    Object instance = m.invoke(c, context);
                    Method m2 = c.getDeclaredMethod("purchase", Context.class, String.class, int.class);
                    m2.invoke(instance, context, skuId, Integer.valueOf(retMsg));

                } catch (Exception e) {
                    Log.e("Beldelin", "amazonPurchase:" + e.getMessage() + ":", e);
                }
            }
        });


    }

    /**
     * The amount is passed as a decimal string, so 600 becomes "600".
     */
    public static void hwPayPurchase(Activity context, String skuId, int amount) {
        try {
            Class<?> c = Class.forName("com.beldelin.platform.android.hwpay.HwIAP");
            Method m = c.getDeclaredMethod("purchase", Activity.class, String.class, String.class);
            m.invoke(c, context, skuId, amount + "");
        } catch (Exception e) {
            Log.e("Beldelin", "hwpayPurchase:" + e.getMessage() + ":", e);
        }
    }

    /**
     * Creates a new BluePayIAP instance and forwards every argument unchanged. Failures are only
     * logged.
     */
    public static void bluePayPurchase(Activity context, String partnersOrderId, String subject, String body, String amount, String currency, String accountID) {
        try {
            Class<?> c = Class.forName("com.beldelin.platform.android.bluePay.BluePayIAP");
            Method m = c.getDeclaredMethod("purchase", Activity.class, String.class, String.class, String.class, String.class, String.class, String.class);
            m.invoke(c.newInstance(), context, partnersOrderId, subject, body, amount, currency, accountID);
        } catch (Exception e) {
            Log.e("Beldelin", "bluePayPurchase", e);
        }
    }

    /**
     * Returns true only when both the QQ open-pay API class and the PayByQQIAP class load.
     */
    static boolean hasQqPaySdk()
    {
        try {
            Class.forName("com.tencent.mobileqq.openpay.api.IOpenApi");
            Class.forName("com.beldelin.platform.android.opensdk.PayByQQIAP");
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * purchase appends bluepay=true when this probe passes.
     */
    static boolean hasBluePaySdk()
    {
        try {
            Class.forName("com.bluepay.pay.BluePay");
            return true;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Class.forName throws when a class is absent and never returns null, so the if statement only
     * probes for the open-pay API class.
     */
    public static void qqPurchase(Context context, String partnersOrderId, String partnersName, String partnersComments)
    {
        try {
            if (Class.forName("com.tencent.mobileqq.openpay.api.IOpenApi") != null) {
                Class<?> cls = Class.forName("com.beldelin.platform.android.opensdk.PayByQQIAP");
                Method method = cls.getDeclaredMethod("purchase", new Class[]{Context.class, String.class, String.class, String.class});
                method.invoke(cls.newInstance(),
                        new Object[]{context, partnersOrderId, partnersName, partnersComments});
            }
        } catch (Exception e) {
            Log.e("Beldelin", "QQPurchase", e);
        }
    }

    /**
     * An h5 pay type counts as available without the native class. Any other type, including
     * missing meta-data, requires UmfPay to load.
     */
    static boolean hasUmfSdk()
    {
        try {
            String type = metaData.getString("Beldelin.umf_paytype");
            if ("h5".equals(type)) {
                return true;
            } else {
                Class.forName("com.umf.pay.sdk.UmfPay");
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * The price is sent as a string, so 1200 becomes "1200". Nothing happens when hasUmfSdk fails.
     */
    public static void umfPurchase(Context context, String partnersOrderId, int price, String orderName)
    {
        try {
            if (Beldelin.hasUmfSdk()) {
                Class<?> cls = Class.forName("com.beldelin.platform.android.umfPay.UmfIAP");
                Method method = cls.getDeclaredMethod("purchase", new Class[]{Context.class, String.class, String.class, String.class});
                method.invoke(cls, new Object[]{context, partnersOrderId, price + "", orderName});
            }
        } catch (Exception e) {
            Log.e("Beldelin", "umfPurchase Error", e);
        }
    }

    /**
     * Requires both the IWXAPI class and a non-empty Beldelin.weixin_appid in the manifest.
     */
    static boolean hasWeixinSdk()
    {
        try {
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");
            String weixin_appid = metaData.getString("Beldelin.weixin_appid");
            return !TextUtils.isEmpty(weixin_appid);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Calls WeixinSdk.instance() and then purchase on that instance. Nothing happens when
     * hasWeixinSdk fails.
     */
    public static void weixinPurchase(Context context, String name, int price)
    {
        try {
            if (Beldelin.hasWeixinSdk()) {
                Class<?> weixinSdk = Class.forName("com.beldelin.platform.android.weixin.WeixinSdk");
                Method method = weixinSdk.getMethod("instance");
                Object obj = method.invoke(weixinSdk);
                method = weixinSdk.getMethod("purchase", new Class[]{Context.class, String.class, int.class});
                method.invoke(obj, new Object[]{context, name, price});
            }
        } catch (Exception e) {
            Log.e("Beldelin", "wxPurchase Error", e);
        }
    }

    /**
     * Same launch pattern as twMobilePurchase for the naver purchase activity. It starts through
     * BeldelinActivityUtil and casts the context to Activity, so the context must be an Activity.
     */
    public static void naverPurchase(Context activity, String goodsId)
    {
        Class<?> cls = null;
        try {
            cls = Class.forName("com.beldelin.platform.android.naver.NaverIAPActivity");
            
        } catch (ClassNotFoundException e) {
        	BeldelinUtil.logd("Beldelin", "naver lib not available");
            BeldelinToastUtil.showMessage(activity, "Please add naver SDK.");
            purchaseClose("naverPurchase");

        }
         if (cls == null) {
        	return ;
        }
        Intent intent = new Intent();
        boolean isLandscape = false;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        isLandscape = width > height;
        intent.setClass(activity, cls);
        List<ResolveInfo> resolveInfos = activity.getPackageManager()
                .queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos.size() > 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("goodsId", goodsId + "");
            intent.putExtra("isLandscape", isLandscape);
            BeldelinActivityUtil.startActivity((Activity) activity, intent);
        }
    }

    /**
     * Same pattern as naverPurchase for the kakao activity, with the goods id sent as itemCode.
     */
    public static void kakaoPurchase(Context activity, String goodsid)
    {
        Class<?> cls = null;
        try {
            cls = Class.forName("com.beldelin.platform.android.kakao.KakaoIAPActivity");
            
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd("Beldelin", "kakao lib not available");
            BeldelinToastUtil.showMessage(activity, "Please add kakao SDK.");
            purchaseClose("kakaoPurchase");

        }
        if (cls == null) {
            return;
        }
        Intent intent = new Intent();
        boolean isLandscape = false;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        isLandscape = width > height;
        intent.setClass(activity, cls);
        List<ResolveInfo> resolveInfos = activity.getPackageManager()
                .queryIntentActivities(intent,
                        PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfos.size() > 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("itemCode", goodsid + "");
            intent.putExtra("isLandscape", isLandscape);
            BeldelinActivityUtil.startActivity((Activity) activity, intent);
        }


    }

    public static void tiantianzhuanPurchase(Activity context, String goodsId)
    {
        try {
            // The login activity class serves only as a presence probe, since Class.forName throws
            // when it is absent.
            if (Class.forName("com.twm.login.LoginActivity") != null) {
                Class<?> cls = Class.forName("com.beldelin.platform.android.payBytiantianzhuan.PayByTiantianzhuanIAP");
                Method method = cls.getDeclaredMethod("purchase", new Class[]{Activity.class, String.class});
                method.invoke(cls.newInstance(),
                        new Object[]{context, goodsId});
            }
        } catch (Exception e) {
            Log.e("Beldelin", "Tiantianzhuan Purchase", e);
        }
    }


    /**
     * Prepares state for a purchase made outside the payment dialog. It flushes unfinished
     * purchases, records the partner order id used by buildCustomData and purchaseClose, and
     * installs the listener that purchaseClose will call.
     */
    public static void prepareSingleChannelPurchase(Context context,String partnersOrderId, PurchaseDialogListener listener)
    {
        BeldelinOrderListUtil.getInstance(context).doUnFinishedPurchase();
        setPartenersOrderId(partnersOrderId);

        purchaseDialogListener = listener;
    }
    /**
     * Global listener set by setPurchaseSuccessListener. Unlike purchaseDialogListener, no
     * purchase call replaces it, and purchaseClose notifies it after the dialog listener.
     */
    static PurchaseListener purchaseListener = null;
    public static interface PurchaseListener
    {
        void onComplete(int retCode, String retMsg);
    }
    
    public static void setPurchaseSuccessListener(PurchaseListener listener)
    {
    	purchaseListener = listener;
    }


    public static void purchase(Context context,String partnersOrderId)
    {
        purchase(context, partnersOrderId, null);
    }


    public static void purchase(Context context, String partnersOrderId,
            PurchaseDialogListener listener)
    {
        purchaseWithPrice(context, 0, partnersOrderId, listener);
    }


    /**
     * Uses an empty goods id for the full purchase overload.
     */
    static void purchaseWithPrice(Context context,int price, String partnersOrderId, PurchaseDialogListener listener)
    {
        purchase(context, price, partnersOrderId, "", listener);
    }

    
    /**
     * Main web purchase. It flushes unfinished purchases, records the order id and listener, and
     * builds the payment page URL from conf parameters plus price, order id, token, SIM and
     * network details, and goods id. It then flags each detected native pay SDK. The dialog is
     * created on the toast handler's thread. Creation errors are swallowed, and the listener then
     * stays uncalled until purchaseClose runs.
     */
    public static void purchase(final Context context, int price, String partnersOrderId,
            String gorderId, PurchaseDialogListener listener)
    {
        BeldelinOrderListUtil.getInstance(context).doUnFinishedPurchase();
        setPartenersOrderId(partnersOrderId);
        purchaseDialogListener = listener;
        
        String requestUrl = BeldelinConf.getConf().paymentUrl().build("debug,gamecode," +
                "location,lang,pid,rid,width,height,v,uname",
                "&price=" + price,
                "&partnersOrderId=" + partnersOrderId,
                "&token=" + BeldelinConf.getParam("klsso"),
                "&simOperator=" + BeldelinUtil.getLocalSimOperator(context),
                "&typeName=" + BeldelinUtil.getLocalNetwordTypeName(context),
                "&goods_id=" + gorderId,
                "&networkCountryIso=" + BeldelinUtil.getNetworkCountryIso(context)
        );
        // Each flag depends only on its own probe. Example: with only the QQ pay classes present,
        // the URL gains &qpay=true and nothing else.
        if (hasAlipaySdk()) {
        	requestUrl += "&alipay=true";
        }
        if (hasQqPaySdk()) {
        	requestUrl += "&qpay=true";
        }
        if (hasWeixinSdk()) {
        	requestUrl += "&weixinpay=true";
        }
        if (hasBluePaySdk()) {
        	requestUrl += "&bluepay=true";
        }
        
        BeldelinUtil.logd("Beldelin", ":PAYMENT_URL:" + requestUrl);
        final String finalUrl = requestUrl;
        BeldelinToastUtil.handler.post(new Runnable() {
            public void run() {
                try {
                    new BeldeLinPaymentDialog(context, finalUrl).show();
                } catch (Exception e) {
                }
            }
        });
    }


    /**
     * Reads the locally recorded order ids for the current user and server and appends them as ids
     * to the history page URL. The payment dialog opens it with its flag set to false.
     */
    public static void showPurchaseHistory(final Context context)
    {
        String hids = BeldelinOrderListUtil.getInstance(context).getOrderIds(getUserId(), getServerId());

        String requestUrl = BeldelinConf.getConf().purchaseHistoryUrl().build("debug,location,lang,pid,rid,width,height,v",
                "&token=",
                BeldelinConf.getParam("klsso"));
        requestUrl += "&ids=" + hids;

        BeldelinUtil.logd("Beldelin", ":HISTORY_URL:" + requestUrl);
        final String finalUrl = requestUrl;
        BeldelinToastUtil.handler.post(new Runnable()
        {
            public void run()
            {
                try {
                    new BeldeLinPaymentDialog(context, finalUrl, false).show();
                } catch (Exception e) {
                }
            }
        });

    }


    public static void purchaseClose(String reason)
    {
        purchaseClose(0, reason);
    }


    /**
     * Central purchase exit. Code 88888 reopens the payment dialog for the stored order id and
     * listener. Code 999 reads reason as orderInfo/amount and starts alipayPurchase. Every other
     * code notifies purchaseDialogListener and then purchaseListener. The two special codes act
     * only while a proxy activity is alive; otherwise they fall through to the listeners like any
     * other code.
     */
    public static void purchaseClose(int retCode, final String reason)
    {
        BeldelinUtil.logd("Beldelin", ":retCode:" + retCode + ":purchaseClose:" + reason);
    	if (retCode == 88888 && BeldelinProxy.getInstance().isActivityAlive()) {
        	final Activity activity = BeldelinProxy.getInstance().activityRef.get();
            if (activity != null) {
            	activity.runOnUiThread(new Runnable()
                {
                    public void run() {
                    	Beldelin.purchase(activity, Beldelin.getPartenersOrderId(), Beldelin.purchaseDialogListener);
                    }
                });
            }
        }else if(retCode == 999 && BeldelinProxy.getInstance().isActivityAlive()){
        	final Activity activity = BeldelinProxy.getInstance().activityRef.get();
        	if (activity != null && reason != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                    	// Example: reason "ORDER1/12345" gives orderInfo ORDER1 and an amount of
                    	// 12345 / 100 = 123 by integer division, so the remainder is dropped. A
                    	// reason without "/" makes pinfo[1] throw on the UI thread.
                    	String[] pinfo = reason.split("/");
                    	int allprice = Integer.parseInt(pinfo[1]) / 100;

                        alipayPurchase(activity, pinfo[0], String.valueOf(allprice));

                    }
                });
            }
        }else{
        	if (purchaseDialogListener != null) {
                purchaseDialogListener.onComplete(retCode, reason);
            }
            if (purchaseListener != null) {
                purchaseListener.onComplete(retCode, reason);
            }
        }
    }


    /**
     * Builds a flat JSON object of session identifiers for order creation. Each list entry holds
     * the inner quote-colon-quote of a JSON pair, for example uid":"42, and
     * BeldelinUtil.listToJson joins them. The values are concatenated as they are, without
     * escaping here.
     */
    private static String buildCustomData()
    {
        List<String> list = new ArrayList<String>();
        list.add("uid\":\"" + getUserId());
        list.add("uname\":\"" + getUname());
        list.add("pid\":\"" + getProductId());
        list.add("rid\":\"" + getServerId());
        list.add("ac_id\":\"" + BeldelinConf.getParam("acid"));
        list.add("package\":\"" + BeldelinConf.getParam("package"));
        list.add("platform_domain\":\"" + BeldelinConf.getParam("domain"));
        list.add("pay_partners_order_id\":\"" + getPartenersOrderId());
        return BeldelinUtil.listToJson(list);
    }


    public static void setPartenersOrderId(String partnersOrderId)
    {
        BeldelinConf.setParam("partnersOrderId", partnersOrderId);
    }

    public static  String getPartenersOrderId(){
        return BeldelinConf.getParam("partnersOrderId");
    }

    /**
     * Stored as JSON text and sent as customDataExt1 by both getOrder(String) and
     * getGoogleSubsOrder.
     */
    public static void setPayOrderExt(List<?> ext)
    {
        String extJson = BeldelinUtil.listToJson(ext);
        BeldelinConf.setParam("payOrderExt", extJson);
    }
    
    /**
     * Synchronous order creation that blocks on the request, which is why the listener overloads
     * run it on a worker thread. googleplay maps to the configured Google Play channel path, and
     * any other channel name is used as the path itself. fromweb is cleared after the URL is
     * built, so it affects one order only. Failures come back as an entity built from
     * syncRequest's default -1 reply.
     */
    public static BeldelinDataEntity getOrder(String payChannel)
    {
        BeldelinConf.setParam("payChannel", payChannel);
        String accessUrl = null;
        if ("googleplay".equals(payChannel)) {
            accessUrl = BeldelinConf.getConf().googlePlayChannel();
        } else {
            accessUrl = payChannel;
        }

        String requestUrl = Beldelin.getPayInterfaceUrl(accessUrl, "/getorderid.php", "location,lang,pid,fromweb");
        // When the location is exactly world-ru and the resolved path is googleplay, the channel
        // goes into a query parameter on the plain getorderid.php path instead of into the path.
        if ("googleplay".equals(accessUrl) && "world-ru".equals(getLocation())) {
            BeldelinConf.setParam("channel", accessUrl);
            requestUrl = Beldelin.getPayInterfaceUrl("getorderid.php", "location,lang,pid,fromweb,channel");
        }
        BeldelinConf.setParam("fromweb", null);

        Bundle params = new Bundle();
        params.putString("customData", buildCustomData());
        params.putString("customDataExt1", BeldelinConf.getParam("payOrderExt"));
        params.putString("uniqueIdentifier", BeldelinConf.getParam("openUDID"));
        params.putString("klsso", BeldelinConf.getParam("klsso"));
        params.putString("klperson", BeldelinConf.getParam("klperson"));

        String resultData = syncRequest(requestUrl, params, "POST");
        return new BeldelinDataEntity(resultData);
    }
    
    /**
     * Sends a subscription purchase token to the server synchronously, blocking the calling
     * thread. The reply is discarded, so the caller learns nothing of success or failure.
     */
    public static void getGoogleSubsOrder(Activity activity, String payChannel, String googleToken)
    {
        BeldelinConf.setParam("payChannel", payChannel);
        
        String requestUrl = BeldelinConf.getConf().googleSubsOrderUrl().build("location,lang,pid,fromweb");
        
        BeldelinConf.setParam("fromweb", null);
        
        Bundle params = new Bundle();
        params.putString("customData", buildCustomData());
        params.putString("customDataExt1", BeldelinConf.getParam("payOrderExt"));
        params.putString("uniqueIdentifier", BeldelinConf.getParam("openUDID"));
        params.putString("klsso", BeldelinConf.getParam("klsso"));
        params.putString("klperson", BeldelinConf.getParam("klperson"));
        params.putString("purchaseToken", googleToken);
        params.putString("package", BeldelinConf.getParam("package"));
        params.putString("deviceid", BeldelinUtil.getDeviceUuid(activity));
        params.putString("subscription", "yes");

        syncRequest(requestUrl, params, "POST");
    }
    public static interface GetOrderListener
    {
        void onComplete(int retCode, String retMsg, BeldelinDataEntity order);
    }


    /**
     * Runs the blocking getOrder(String) on a new thread and calls the listener on that thread.
     */
    public static void getOrder(final String payChannel, final GetOrderListener listener)
    {
        new Thread()
        {
            public void run()
            {
                BeldelinDataEntity order = getOrder(payChannel);
                listener.onComplete(order.getRetCode(), order.getRetMsg(), order);
            }
        }.start();
    }

    public static interface OrderListener
    {
        void onComplete(String orderId, String exchangeInfo);
    }


    /**
     * Hands only a created order to the listener, on the main thread; a failed order closes the
     * purchase through purchaseClose.
     */
    public static void getOrder(final String payChannel, final OrderListener listener)
    {
        getOrder(payChannel, new GetOrderListener()
        {
            public void onComplete(final int retCode, final String retMsg, final BeldelinDataEntity order)
            {
                new Handler(android.os.Looper.getMainLooper()).post(new Runnable()
                {
                    public void run()
                    {
                        // A retCode of 0 with data that has no order_id also ends in
                        // purchaseClose, with -1 in place of 0 so that it does not look like a
                        // success.
                        String orderId = null;
                        if (retCode == 0) {
                            try {
                                orderId = BeldelinUtil.parseJson(order.getData()).getString("order_id");
                            } catch (JSONException e) {
                                BeldelinUtil.logd("Beldelin", ":getOrder:" + e.getMessage());
                            }
                        }
                        if (orderId != null) {
                            listener.onComplete(orderId, order.getData());
                        } else {
                            BeldelinToastUtil.hideProgressDialog();
                            purchaseClose(retCode != 0 ? retCode : -1, retMsg);
                        }
                    }
                });
            }
        });
    }
    



    /**
     * Runs one HTTP request on a new thread and reports through one listener method. mac and imei
     * from the conf store are added to params, which is changed in place. FileNotFoundException
     * and MalformedURLException are caught before the general IOException, so each reaches its own
     * listener method. Any other IOException triggers one retry with url swapped for baseUrl.
     */
    public static void asyncRequest(final String requestUrl, final Bundle params, final String method, final RequestListener listener)
    {
        // Here the error reply goes to onComplete on the caller's thread, not to an exception
        // method.
        if (requestUrl.equals("")) {
            BeldelinUtil.logd("Beldelin", ":Async Request Error:request url is empty.");
            listener.onComplete("Error:requestUrl is empty.");
            return;
        }
        
        Thread thread = new Thread()
        {
            public void run()
            {
                try {
                	params.putAll(BeldelinConf.getBundle("mac,imei"));
                    String result = BeldelinUtil.openUrl(requestUrl, method, params, "");
                    listener.onComplete(result);
                } catch (FileNotFoundException e) {
                    BeldelinUtil.logd("Beldelin", ":onFileNotFoundException:" + e.getMessage());
                    listener.onFileNotFoundException(e);
                } catch (MalformedURLException e) {
                    BeldelinUtil.logd("Beldelin", ":MalformedURLException:" + e.getMessage());
                    listener.onMalformedURLException(e);
                } catch (IOException e) {
                    BeldelinUtil.logd("Beldelin", ":IOException:" + e.getMessage());
                    if (!TextUtils.isEmpty(BeldelinConf.getParam("url"))) {
                        try {
                            // 失败后改用baseUrl重试
                            String retryUrl = requestUrl.replace(BeldelinConf.getParam("url"), BeldelinConf.getParam("baseUrl"));
                            // Example: with url holding host B and baseUrl host A, a failed
                            // request to host B is retried against host A, and later requests
                            // build on host A.
                            BeldelinConf.setParam("url", BeldelinConf.getParam("baseUrl"));
                            String result = BeldelinUtil.openUrl(retryUrl, method, params, "");
                            listener.onComplete(result);
                        } catch (Exception e1) {
                            // A retry failure that is not an IOException is wrapped, so the
                            // listener still receives onIOException.
                            listener.onIOException(e1 instanceof IOException ? (IOException) e1 : new IOException(e1));
                        }
                    } else {
                        listener.onIOException(e);
                    }
                } 
            }
        };
        thread.start();
    }


    /**
     * Blocking request that does not throw. It starts from a JSON reply with retcode -1 and the
     * localised request-error text, returns that unchanged on an empty URL or any exception, and
     * otherwise returns the raw response.
     */
    private static String syncRequest(String requestUrl, Bundle params, String method)
    {
        String result = "{\"retcode\":-1,\"retmsg\":\"" + BeldelinLang.getInstance().requestError() + "\"}";
        if (requestUrl.equals("")) {
            BeldelinUtil.logd("Beldelin", ":Sync Request Error: request url is empty.");
            return result;
        }
        try {
            params.putAll(BeldelinConf.getBundle("mac,imei"));
            result = BeldelinUtil.openUrl(requestUrl, method, params, "");
        } catch (MalformedURLException e) {
            BeldelinUtil.logd("Beldelin", ":MalformedURLException:" + e.getMessage());
        } catch (IOException e) {
            BeldelinUtil.logd("Beldelin", ":IOException:" + e.getMessage());
        }catch (Exception e) {
        	BeldelinUtil.logd("Beldelin", e.getClass().getName() + ":"+ e.getMessage());
		}
        return result;
    }


    /**
     * Chooses a device identifier in order: the device id (skipped for cn-supercell), then the
     * Android id, then the SDK's device uuid when the value so far is empty or equals one of the
     * two values listed in the code. The chosen value is hashed with md5. When no source gives a
     * non-null value, the result is an empty string, which autoRegist rejects with 110.
     */
    public static String getOpenUDID(Context context)
    {
        String olddevid = "";
        String uuid = null;
        try {
            if (!"cn-supercell".equals(getLocation())) {
                uuid = BeldelinUtil.getLocalDeviceId(context);
            }
            if (uuid == null || uuid.equals("")) {
                uuid = BeldelinUtil.getLocalAndroidId(context);
            }
            
            if (null == uuid || "".equals(uuid) || 
            		"9774d56d682e549c".equals(uuid) || "00499901064000".equals(uuid)) {
            	uuid = BeldelinUtil.getDeviceUuid(context);
            }
            
        } catch (Exception e) {
        }
        return null != uuid ? BeldelinUtil.md5(uuid) : olddevid;
    }


    /**
     * Clears the session in the conf store and the saved dialog credentials, removes all WebView
     * cookies, and then asks each optional login integration to sign out. Each of those sign-out
     * calls catches its own errors, so a missing SDK does not stop the others.
     */
    public static void logout(Context activity)
    {
        setUser(null);
        BeldelinConf.getConf();
        BeldelinConf.setParam("klsso", "");
        BeldelinConf.getConf();
        BeldelinConf.setParam("klperson", "");
        BeldelinLoginAppDialog.saveCredentials(activity, "", "");

        try {
            CookieSyncManager.createInstance(activity);
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "logout:" + e.getMessage());
        }

        facebookLogout(activity);
        googlePlusLogout(activity);
        naverLogout(activity);
        vmgLogout(activity);
        weixinLogout(activity);
        qqLogout(activity);
        twitterLogout(activity);
    }



    /**
     * Returns null unless a Facebook app id is configured and the Facebook SDK's AccessToken class
     * loads. Callers treat null as meaning the Facebook features are unavailable.
     */
    static Intent getFacebookIntent(Context activity)
    {
        if (BeldelinConf.getParam("fbappid").equals("")) {
            return null;
        }
        try {
            Class.forName("com.facebook.AccessToken");
        } catch (Exception e) {
            return null;
        }
        return BeldelinUtil.getIntent(activity, "com.beldelin.platform.android.facebook.FBActivity");
    }

    /**
     * Passes the caller's listener to TwitterSdk as it is, not through wrapLoginListener. Any
     * reflection failure reports -10.
     */
    public static void twitterLogin(Activity activity, final LoginListener listener)
    {
        try {
            Class<?> cls = Class.forName("com.beldelin.platform.android.twitter.TwitterSdk");
            Method m = cls.getMethod("getInstance", new Class[]{Context.class});
            Object c = m.invoke(cls, activity);

            Method m2 = cls.getMethod("login", new Class[]{Activity.class, LoginListener.class});
            m2.invoke(c, new Object[]{activity, listener});
        } catch (Exception e) {
            listener.onComplete(-10, "twitterLogin: TwitterSdk not available", null);
            BeldelinUtil.logd("Beldelin", "TwitterSdk is not available");
        }

    }

    public static boolean hasTwitterSdk()
    {
        try {
            Class.forName("com.twitter.sdk.android.core.Twitter");
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "com.twitter.sdk.android:twitter-core is not exist");
            return false;
        }
        return true;
    }

    /**
     * Checks for the Twitter core class first, so an app without it returns before any reflection
     * on TwitterSdk.
     */
    private static void twitterLogout(Context context)
    {
        if (!hasTwitterSdk()) {
            return;
        }

        try {
            Class<?> cls = Class.forName("com.beldelin.platform.android.twitter.TwitterSdk");
            Method m = cls.getMethod("getInstance", new Class[]{Context.class});
            Object c = m.invoke(cls, context);

            Method m2 = cls.getMethod("logout", new Class[]{Context.class});
            m2.invoke(c, new Object[]{context});
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "TwitterSdk is not available");
        }

    }


    /**
     * Rejects API levels below 15 with 110 and a missing Facebook integration with 100, reporting
     * each to tracking. Otherwise it starts the Facebook activity with act=login and a callback
     * handle registered through BeldelinActivityUtil.addCallback.
     */
    public static void facebookAppLogin(Context activity, final LoginListener listener)
    {
        BeldelinTrackingUtills util = BeldelinTrackingUtills.getInstance(activity);
        String errCode = util.getErrTag("fbLogin");
        if (Build.VERSION.SDK_INT < 15) {
            listener.onComplete(110, BeldelinLang.getInstance().notSupport(), null);
            util.reportError(errCode, BeldelinLang.getInstance().notSupport(), "facebookAppLogin");
            return;
        }

        Intent intent = getFacebookIntent(activity);
        if (intent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            listener.onComplete(100, "Please add facebookSDK.", null);
            util.reportError(errCode, "facebookSDK not available", "facebookAppLogin");
        } else {
            intent.putExtra("act", "login");
            intent.putExtra("callback",
                    BeldelinActivityUtil.addCallback(new FacebookLoginCallback(listener, activity, util)));
            activity.startActivity(intent);
        }
    }


    /**
     * Starts the Facebook activity with act=feed and the share link. Without the integration only
     * a toast appears, and the listener is never called.
     */
    public static void facebookPublishFeed(Context activity, String shareLink,
            final DialogListener listener)
    {

        Intent intent = getFacebookIntent(activity);
        if (intent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(activity, "Please add facebookSDK.");
        } else {
            Bundle params = new Bundle();
            params.putString("share_link", shareLink);
            intent.putExtra("act", "feed");
            intent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
            intent.putExtra("params", params);
            activity.startActivity(intent);
        }
    }


    /**
     * Only the link is used; name, caption and description are ignored.
     */
    @Deprecated
    public static void facebookPublishFeed(Context activity, String name, String caption, String link, String description, final DialogListener listener)
    {
        facebookPublishFeed(activity, link, listener);
    }


    public static interface FbInviteListener
    {
        void onSuccess(Bundle data);

        void onCancel();

        void onError(String message);
    }


    public static void facebookSendRequest(Context activity, String message, String title, final FbInviteListener listener)
    {
        Intent intent = getFacebookIntent(activity);
        if (intent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(activity, "Please add facebookSDK.");
        } else {
            Bundle params = new Bundle();
            params.putString("request_message", message);
            params.putString("request_title", title);
            intent.putExtra("act", "request");
            intent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
            intent.putExtra("params", params);
            activity.startActivity(intent);
        }
    }


    /**
     * Joins the ids with commas and no trailing comma, so [a, b, c] gives "a,b,c". An empty list
     * gives an empty request_to.
     */
    public static void facebookSendRequestByIds(Context activity, String message, String title, List<String> friendIds, FbInviteListener listener)
    {

        Intent intent = getFacebookIntent(activity);
        if (intent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(activity, "Please add facebookSDK.");
        } else {
            Bundle params = new Bundle();
            params.putString("request_message", message);
            params.putString("request_title", title);
            String friend_ids = "";
            for (int i = 0; i < friendIds.size(); i++) {
                friend_ids += (i == friendIds.size() - 1 ? friendIds.get(i) : friendIds.get(i) + ",");
            }
            params.putString("request_to", friend_ids);
            intent.putExtra("act", "request");
            intent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
            intent.putExtra("params", params);
            activity.startActivity(intent);
        }
    }


    public static void facebookGetInvitableFriends(Context activity, RequestListener listener, int limit, String after, String before)
    {
        Intent intent = getFacebookIntent(activity);
        if (intent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(activity, "Please add facebookSDK.");
        } else {
            Bundle params = new Bundle();
            // A limit of -1 means no limit parameter is sent. Empty before and after cursors are
            // left out.
            if (limit != -1) {
                params.putInt("limit", limit);
            }
            if (!TextUtils.isEmpty(before)) {
                params.putString("before", before);
            }
            if (!TextUtils.isEmpty(after)) {
                params.putString("after", after);
            }
            intent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
            intent.putExtra("act", "getInvitableFriends");
            intent.putExtra("params", params);
            activity.startActivity(intent);
        }
    }


    public static void facebookGetFriends(Context activity, RequestListener listener, int limit, String after, String before)
    {
        Intent intent = getFacebookIntent(activity);
        if (intent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(activity, "Please add facebookSDK.");
        } else {
            Bundle params = new Bundle();
            if (limit != -1) {
                params.putInt("limit", limit);
            }
            if (!TextUtils.isEmpty(before)) {
                params.putString("before", before);
            }
            if (!TextUtils.isEmpty(after)) {
                params.putString("after", after);
            }
            intent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
            intent.putExtra("act", "getFriends");
            // Unlike the other friend queries, the parameters here become top-level extras instead
            // of a nested params bundle.
            intent.putExtras(params);
            activity.startActivity(intent);
        }
    }


    public static void facebookGetFriendsByNamePrefix(Context activity, RequestListener listener, String namePrefix, int limit, int offset)
    {
        Intent intent = getFacebookIntent(activity);
        if (intent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(activity, "Please add facebookSDK.");
        } else {
            Bundle params = new Bundle();
            params.putString("namePrefix", namePrefix);
            params.putInt("limit", limit);
            params.putInt("offset", offset);
            intent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
            intent.putExtra("act", "getFriendsByNamePrefix");
            intent.putExtra("params", params);
            activity.startActivity(intent);
        }
    }




    public static void facebookGetUserInfos(Context activity, RequestListener listener)
    {
        Intent intent = getFacebookIntent(activity);
        if (intent == null) {
            BeldelinUtil.logd("Beldelin", "facebookSDK not available");
            BeldelinToastUtil.showMessage(activity, "Please add facebookSDK.");
        } else {
            intent.putExtra("callback", BeldelinActivityUtil.addCallback(listener));
            intent.putExtra("act", "getUserInfos");
            activity.startActivity(intent);
        }
    }


    /**
     * Both the Facebook SDK class and BeldelinFbSdk must load. fbLogout is then invoked with the
     * class object as its receiver.
     */
    public static void facebookLogout(Context activity)
    {
        Class<?> cls = null;
        try {
            cls = Class.forName("com.facebook.AccessToken");
            Class<?> fb = Class.forName("com.beldelin.platform.android.facebook.BeldelinFbSdk");
            if (fb != null && cls != null) {
                Method fbLogout = fb.getDeclaredMethod("fbLogout");
                fbLogout.invoke(fb);
            }
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "FBActivity not available");
        }
    }

    public static interface DownloadListener
    {
        public void onChangeStat(int wht, String info);
    }


    /**
     * Starts the download manager on the UI thread and tags the download with the installed
     * version code plus one, so 41 gives "42". The cast means the context must be an Activity.
     */
    public static void downloadApk(final Context activity, final String url,
            final String fileName, final boolean isShowNotification, final DownloadListener listener)
    {

        final String appName = BeldelinUtil.getApplicationName(activity);
        final String pkgName = activity.getPackageName();
        final int version = BeldelinUtil.getApplicationVersionCode(activity) + 1;
        ((Activity)activity).runOnUiThread(new Runnable()
        {
            public void run()
            {
                BeldelinDownloadManager dmanager = BeldelinDownloadManager.getInstance();
                dmanager.init(isShowNotification, false, false, listener)
                        .start(activity, appName, pkgName, version + "", url, fileName + "");
            }
        });
    }


    /**
     * Requires both the games APP_ID meta-data and the GoogleApiClient class.
     */
    static boolean hasGooglePlayServices(Context activity)
    {
        if ((BeldelinUtil.getMetadata(activity, "com.google.android.gms.games.APP_ID") == null)) {
            return false;
        }
        try {
            Class.forName("com.google.android.gms.common.api.GoogleApiClient");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Only the manifest value old selects the old login path. new, two or a missing value all pass
     * false.
     */
    public static void googlePlusLogin(Activity activity, final LoginListener listener)
    {
        boolean isOld = "old".equals(metaData.get("GoogleSdk.loginType"));
        googleAppLogin(activity, listener, isOld);
    }
        
    /**
     * Invokes GoogleSdk.login statically with a wrapped listener. If reflection fails, the raw
     * listener receives 100 on the calling thread.
     */
    public static void googleAppLogin(final Activity activity, final LoginListener listener, boolean isOld)
    {
        try {
            Class<?> cls = Class.forName("com.beldelin.platform.android.google.GoogleSdk");
            Method method = cls.getDeclaredMethod("login", Activity.class, LoginListener.class, boolean.class);
            method.setAccessible(true);
            method.invoke(cls, activity, wrapLoginListener(activity, listener), isOld);
        } catch (Exception e) {
        	Log.e("Beldelin", e.getMessage(), e);
            listener.onComplete(100, "GoogleSdk not available", null);
            BeldelinUtil.logd("Beldelin", "GoogleSdk not available");
        }
    }


    public static void googlePlusLogout(Context activity)
    {
        try {
            if (hasGooglePlayServices(activity)) {
                Class<?> cls = Class.forName("com.beldelin.platform.android.google.GoogleSdk");
                Method method = cls.getDeclaredMethod("logout");
                method.invoke(cls);
            }
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "GoogleSdk not available:" + e.getMessage());
        }
    }

    /**
     * Logs in with a transfer account name and its md5 password, sending getOpenUDID as deviceId.
     * Replies go through wrapLoginListener.
     */
    public static void inheritLogin(final Context context, String uname, String password, final LoginListener listener)
    {
        Bundle params = BeldelinConf.getBundle("pid");
        params.putString("deviceId", getOpenUDID(context));
        params.putString("uname", uname);
        params.putString("pass", BeldelinUtil.md5(password));
        asyncRequest(BeldelinConf.getConf().inheritLoginUrl().build("location,lang,pid"), params, "POST", new RequestListener()
        {
            public void onComplete(String response)
            {
                final BeldelinEntity entity = new BeldelinEntity(response);
                wrapLoginListener(context, listener).onComplete(entity.getRetCode(), entity.getRetMsg(), entity);
            }


            public void onIOException(IOException e)
            {
                listener.onComplete(-2, "Connect network failure. Please try again.", null);
            }


            public void onFileNotFoundException(FileNotFoundException e)
            {
                listener.onComplete(-3, "Connect network failure. Please try again.", null);
            }


            public void onMalformedURLException(MalformedURLException e)
            {
                listener.onComplete(-4, "Connect network failure. Please try again.", null);
            }
        });
    }

    /**
     * Requires login, and otherwise reports -100. Sends the temporary and new passwords as md5
     * together with pid and klsso. The reply comes back as a BeldelinDataEntity, and the current
     * user is not changed.
     */
    public static void setInherit(final Context context, String tmpPwd, String pwd, final RequestDataListener listener)
    {
        if (!Beldelin.isLogin()) {
            listener.onComplete(-100, "User not login", null);
            return;
        }
        Bundle params = BeldelinConf.getBundle("pid,klsso");
        params.putString("pass", BeldelinUtil.md5(tmpPwd));
        params.putString("rpass", BeldelinUtil.md5(pwd));
        asyncRequest(BeldelinConf.getConf().setInheritUrl().build("location,lang,pid"), params, "POST", new RequestListener()
        {
            public void onComplete(String response)
            {
                final BeldelinDataEntity entity = new BeldelinDataEntity(response);
                int retCode = entity.getRetCode();
                String retMsg = entity.getRetMsg();

                listener.onComplete(retCode, retMsg, entity);
            }


            public void onIOException(IOException e)
            {
                listener.onComplete(-2, "Connect network failure. Please try again.", null);
            }


            public void onFileNotFoundException(FileNotFoundException e)
            {
                listener.onComplete(-3, "Connect network failure. Please try again.", null);
            }


            public void onMalformedURLException(MalformedURLException e)
            {
                listener.onComplete(-4, "Connect network failure. Please try again.", null);
            }
        });
    }

    /**
     * Silent login keyed on the device auto id and a caller-chosen mark. The account is
     * id_mark@auto and the password the first 10 characters of the id; for example, id abcdefghijk
     * with mark s1 gives abcdefghijk_s1@auto and abcdefghij. Login is tried first, and
     * registration only on retCode 4. Each outcome is reported to tracking, with the uname on
     * success or the message on failure.
     */
    public static void autoPlay(final Context context, String mark, final LoginListener listener)
    {
        // A null context or an empty mark reports -100 and is tracked as an autoLogin error before
        // any id is read.
        if (context == null || mark == null || mark.equals("")) {
            listener.onComplete(-100, "Error params.", null);
            String err = BeldelinTrackingUtills.getInstance(context).getErrTag("autoLogin");
            BeldelinTrackingUtills.getInstance(context).reportAction(err, "Error params", "");

            return;
        }
        String uid = BeldelinUtil.getAutoId(context);
        if (uid == null || uid.equals("")) {
            listener.onComplete(-110, BeldelinLang.getInstance().notSupport(), null);
            String err = BeldelinTrackingUtills.getInstance(context).getErrTag("autoLogin");
            BeldelinTrackingUtills.getInstance(context).reportAction(err, BeldelinLang.getInstance().notSupport(), "");

            return;
        }
        final String userName = uid + "_" + mark + "@auto";
        final String password = uid.substring(0, 10);
        login(context, userName, password, "", new LoginListener()
        {
            public void onComplete(int retCode, String retMsg, BeldelinEntity entity)
            {
                if (retCode == 4) {
                    regist(context, userName, password, new RegistListener()
                    {
                        public void onComplete(int retCode, String retMsg, BeldelinEntity entity)
                        {
                            listener.onComplete(retCode, retMsg, entity);
                            String uName = retMsg;
                            String defTag;
                            if (retCode == 0) {
                                defTag = BeldelinTrackingUtills.getInstance(context).getSuccessTag("autoLogin");
                                uName = entity.getUname();
                            } else {
                                defTag = BeldelinTrackingUtills.getInstance(context).getErrTag("autoLogin");
                            }
                            BeldelinTrackingUtills.getInstance(context).reportAction(defTag, uName, "");

                        }
                    });
                } else {
                    listener.onComplete(retCode, retMsg, entity);
                    String defTag;
                    String uName = retMsg;
                    if (retCode == 0) {
                        defTag = BeldelinTrackingUtills.getInstance(context).getSuccessTag("autoLogin");
                        uName = entity.getUname();
                    } else {
                        defTag = BeldelinTrackingUtills.getInstance(context).getErrTag("autoLogin");
                    }
                    BeldelinTrackingUtills.getInstance(context).reportAction(defTag, uName, "");

                }
            }
        });
    }

    public static void getInheritPwd(Context context, final RequestDataListener listener)
    {
        getInheritPwd(context, "", listener);
    }

    /**
     * Requires login. On retcode 0 the server's randpwd is decrypted with the bundled public key
     * and delivered as the entity's data. A malformed reply delivers "Error data" with -1, or with
     * the retcode already read before the failure.
     */
    public static void getInheritPwd(Context context, String usercode, final RequestDataListener listener)
    {
        if (!Beldelin.isLogin()) {
            listener.onComplete(-100, "User not login", null);
            return;
        }

        Bundle params = BeldelinConf.getBundle("pid,klsso");
        params.putString("usercode",usercode);
        params.putString("deviceId",
        		BeldelinUtil.encryptByPublic(BeldelinUtil.getAutoId(context),BeldelinUtil.RSA_PUBLICK_KEY));
        asyncRequest(BeldelinConf.getConf().inheritPwdUrl().build("location,lang,pid"), params, "POST", new RequestListener()
        {
            public void onComplete(String response)
            {
                BeldelinDataEntity entity = new BeldelinDataEntity();
                int retCode = -1;
                String retMsg = "Error data";
                try {
                    JSONObject json = BeldelinUtil.parseJson(response);
                    retCode = json.getInt("retcode");
                    retMsg = json.getString("retmsg");
                    entity.setRetCode(retCode);
                    entity.setRetMsg(retMsg);
                    if (retCode == 0) {
                    	entity.setData(
                    			BeldelinUtil.decryptByPublic(json.getJSONObject("data").optString("randpwd"),BeldelinUtil.RSA_PUBLICK_KEY));
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd("Beldelin", ":Parse Json error:" + e.getMessage());
                    retMsg = "Error data";
                }
                listener.onComplete(retCode, retMsg, entity);
            }


            public void onIOException(IOException e)
            {
                listener.onComplete(-2, "Connect network failure. Please try again.", null);
            }


            public void onFileNotFoundException(FileNotFoundException e)
            {
                listener.onComplete(-3, "Connect network failure. Please try again.", null);

            }


            public void onMalformedURLException(MalformedURLException e)
            {
                listener.onComplete(-4, "Connect network failure. Please try again.", null);
            }
        });
    }

    public static void setInheritByPwd(Context context, String pwd, LoginListener listener)
    {
        setInheritByPwd(context, pwd, "", listener);
    }

    /**
     * Two variants. Without a usercode, or when no user-code URL is configured, the plain auto id
     * goes to setInheritUrl. Otherwise the id is RSA-encrypted and sent to setInheritByCodeUrl.
     * The password is RSA-encrypted in both cases, and replies go through wrapLoginListener.
     */
    public static void setInheritByPwd(final Context context, String pwd, String usercode, final LoginListener listener)
    {
        Bundle params = BeldelinConf.getBundle("pid");

        String baseUrl = "";

        if (TextUtils.isEmpty(usercode)
           || TextUtils.isEmpty(BeldelinConf.getConf().userCodeUrl().build())) {
            params.putString("deviceId", BeldelinUtil.getAutoId(context));
            baseUrl = BeldelinConf.getConf().setInheritUrl().build("location,lang,pid,u,u2");
        } else {
            params.putString("deviceId",
            		BeldelinUtil.encryptByPublic(BeldelinUtil.getAutoId(context),BeldelinUtil.RSA_PUBLICK_KEY));
            
            baseUrl = BeldelinConf.getConf().setInheritByCodeUrl().build("location,lang,pid,u,u2");
        }
        params.putString("pass", BeldelinUtil.encryptByPublic(pwd, BeldelinUtil.RSA_PUBLICK_KEY));

        params.putString("usercode", usercode);
        params.putString("deviceType", "android");
        params.putString("klsso", Beldelin.getUserEntity().getKLSSO());

        asyncRequest(baseUrl, params, "POST", new RequestListener()
        {
            public void onComplete(String response)
            {
                final BeldelinEntity entity = new BeldelinEntity(response);
                wrapLoginListener(context, listener).onComplete(entity.getRetCode(), entity.getRetMsg(), entity);
            }


            public void onIOException(IOException e)
            {
                listener.onComplete(-2, "Connect network failure. Please try again.", null);
            }


            public void onFileNotFoundException(FileNotFoundException e)
            {
                listener.onComplete(-3, "Connect network failure. Please try again.", null);
            }


            public void onMalformedURLException(MalformedURLException e)
            {
                listener.onComplete(-4, "Connect network failure. Please try again.", null);
            }
        });
    }

    public static interface CheckVersionListListener {
        void onComplete(int retCode, String retMsg, BeldelinVersionEntity entity);
    }

    public static interface GetUserCodeListener
    {
        void onComplete(int retcode, String retMsg, Bitmap bitmap);
    }

    /**
     * Last user-code image. Each getUserCode call recycles it first, so a bitmap handed to an
     * earlier listener can no longer be drawn once a new request starts.
     */
    private static Bitmap codeBitmap = null;

    /**
     * Fetches a verification image on the shared executor. Bytes that decode as an image are
     * returned with code 0. Bytes that do not are read as a JSON error carrying retcode and
     * retmsg. Any exception gives -1. The listener runs on the executor thread.
     */
    public static void getUserCode(final Context context, final GetUserCodeListener listener)
    {

        String r = BeldelinUtil.encryptByPublic(BeldelinUtil.getAutoId(context), BeldelinUtil.RSA_PUBLICK_KEY);
        final String codeUrl = BeldelinConf.getConf().userCodeUrl().build("&r=", r);
        BeldelinUtil.logd("Beldelin", "codeUrl:" + codeUrl);
        
        if (codeBitmap != null && !codeBitmap.isRecycled()) {
        	codeBitmap.recycle();
        	codeBitmap = null;
        }
        // 2 * 60 * 1000 = 120000 ms to connect and 3 * 60 * 1000 = 180000 ms to read.
        final int connectTimeout = 2 * 60 * 1000;
        final int readTimeout = 3 * 60 * 1000;
        // The executor is created on first use and reused by later calls.
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(codeUrl);
                    URLConnection urlConn = url.openConnection();
                    urlConn.setConnectTimeout(connectTimeout);
                    urlConn.setReadTimeout(readTimeout);
                    urlConn.setRequestProperty("User-Agent", System.getProperties().getProperty("http.agent") + " Beldelin Android SDK Version:6.310.3117");
                    urlConn.connect();
                    InputStream in = urlConn.getInputStream();
                    byte[] responseBytes = null;
                    if (null != in) {
                        responseBytes = BeldelinUtil.readBytes(in);
                        if (responseBytes != null) {
                            codeBitmap = BitmapFactory.decodeByteArray(responseBytes,
                                    0, responseBytes.length);
                        }
                    }
                    // A stream that yields null bytes reaches the else branch and reports success
                    // with a null bitmap.
                    if (codeBitmap == null && responseBytes != null) {
                        JSONObject json = BeldelinUtil.parseJson(new String(
                                responseBytes));
                        int retcode = json.getInt("retcode");
                        String retMsg = json.getString("retmsg");
                        listener.onComplete(retcode, retMsg, null);
                    } else {
                        listener.onComplete(0, "Success", codeBitmap);
                    }
                } catch (Exception e) {
                    BeldelinUtil.logd("Beldelin", "getUserCode IOException:" + e.getMessage());
                    listener.onComplete(-1, "Connect network failure. Please try again.", null);
                }

            }
        });
    }



    /**
     * Reports loginDialogOpen and then opens the native login dialog on the toast handler's
     * thread. The dialog's results go through wrapLoginListener. Exceptions are swallowed, and the
     * listener is then never called.
     */
    public static void appLogin(final Activity activity, final LoginListener listener)
    {
        BeldelinToastUtil.handler.post(new Runnable()
        {
            public void run()
            {
                try {
                    BeldelinTrackingUtills.getInstance(activity).reportAction("loginDialogOpen", "", "");

                    BeldelinLoginAppDialog loginAppDialog = new BeldelinLoginAppDialog(activity, wrapLoginListener(activity, listener));
                    loginAppDialog.show();
                } catch (Exception e) {
                }
            }
        });
    }

    private static ExecutorService executor = null;





    /**
     * Decrypts the password saved in the app-login preferences for the current location, using the
     * device uuid as the key. A missing entry passes null to BeldelinUtil.decrypt.
     */
    public static String getPsw(Context context)
    {
        String prefsKey = "BeldelinAppLogin." + getLocation();
        SharedPreferences prefs = context.getSharedPreferences(prefsKey, Context.MODE_PRIVATE);
        String uuid = BeldelinUtil.getDeviceUuid(context);
        String password = prefs.getString("password", null);
        return BeldelinUtil.decrypt(password, uuid);
    }

    /**
     * Builds WeiboControl with a wrapped listener and starts it as an activity control. Any
     * failure reports -10 to the raw listener.
     */
    public static void weiboLogin(Context activity, final LoginListener listener)
    {
        try {
            Class<?> cls = Class.forName("com.beldelin.platform.android.weibo.WeiboControl");
            Constructor<?> con = cls.getConstructor(new Class[]{LoginListener.class});
            Object obj = con.newInstance(new Object[]{wrapLoginListener(activity, listener)});
            BeldelinActivityUtil.start(activity,
            		(BeldelinActivityControl) obj);

        } catch (Exception e) {
            listener.onComplete(-10, "Weibo Sdk not available", null);
            BeldelinUtil.logd("Beldelin", "weibo SDK not available");
            e.printStackTrace();
            return;
        }
    }

    /**
     * Same pattern as weiboLogin for QQSdkIAP, probing the QQ open SDK class first.
     */
    public static void qqLogin(Context activity, final LoginListener listener)
    {
        try {
            if (Class.forName("com.tencent.tauth.Tencent") != null) {
                Class<?> cls = Class.forName("com.beldelin.platform.android.opensdk.QQSdkIAP");
                Constructor<?> con = cls.getConstructor(new Class[]{LoginListener.class});
                Object obj = con.newInstance(new Object[]{wrapLoginListener(activity, listener)});
                BeldelinActivityUtil.start(activity,
                		(BeldelinActivityControl) obj);

            }
        } catch (Exception e) {
            listener.onComplete(-10, "QQ open Sdk not available", null);
            BeldelinUtil.logd("Beldelin", "QQ open SDK not available." + e.getMessage());
        }
    }

    public static void qqLogout(Context activity)
    {
        try {
            if (Class.forName("com.tencent.tauth.Tencent") != null) {
                Class<?> qqClass = Class.forName("com.beldelin.platform.android.opensdk.QQSdkIAP");
                Method method = qqClass.getMethod("logout", new Class[]{Activity.class});
                method.invoke(qqClass, new Object[]{activity});
            }
        } catch (Exception e) {
        	BeldelinUtil.logd("Beldelin", "qq sdk not available. " + e.toString());
        }
    }



    /**
     * Requires login; otherwise it shows a toast and closes the purchase with code 0. It then
     * shows the native payment dialog on the toast handler's thread.
     */
    public static void appPay(final Context context, final String orderInfo, final int price)
    {
        if (!Beldelin.isLogin()) {
            BeldelinToastUtil.showMessage(context, "请登录账号");
            purchaseClose("用户未登录");
            return;
        }
        BeldelinToastUtil.handler.post(new Runnable() {
            public void run() {
                try {
                	new BeldelinPaymentAppDialog(context, orderInfo, price)
                            .show();
                } catch (Exception e) {
                }
            }
        });

    }


    /**
     * Requires the naver.client_id meta-data, the OAuth login activity class, and a manifest entry
     * for that activity.
     */
    static boolean hasNaverSdk(Context context)
    {

        if ((BeldelinUtil.getMetadata(context, "naver.client_id") == null)) {
            return false;
        }
        try {
            Class<?> cls = Class.forName("com.nhn.android.naverlogin.ui.OAuthLoginActivity");

            Intent intent = new Intent(context,
                    cls);
            PackageManager p = context.getPackageManager();
            List<ResolveInfo> resolveInfos = p.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (resolveInfos.size() > 0) {
                return true;
            }
        } catch (ClassNotFoundException e) {
            BeldelinUtil.logd("Beldelin", e.getMessage());
        }
        return false;
    }

    /**
     * Invokes NaverLoginIAP.naverLogin statically with a wrapped listener. Any failure reports
     * -10.
     */
    public static void naverLogin(Context activity, final LoginListener listener)
    {
        try {
            Class<?> cls = Class.forName("com.beldelin.platform.android.naver.NaverLoginIAP");
            Method method = cls.getDeclaredMethod("naverLogin", new Class[]{Activity.class, LoginListener.class});
            method.setAccessible(true);
            method.invoke(cls, new Object[]{activity, wrapLoginListener(activity, listener)});
        } catch (Exception e) {
            listener.onComplete(-10, "Naver Sdk not available", null);
            BeldelinUtil.logd("Beldelin", "NaverLoginSdk not available"+e.getMessage());
        }
    }

    public static void naverLogout(Context activity)
    {
        try {
            // The extra OAuthLogin probe means the sign-out is skipped when that class is absent,
            // even though the login activity was found.
            if (hasNaverSdk(activity)) {
                Class.forName("com.nhn.android.naverlogin.OAuthLogin");

                Class<?> cls = Class.forName("com.beldelin.platform.android.naver.NaverLoginIAP");
                Method method = cls.getDeclaredMethod("naverLogout", new Class[]{Context.class});
                method.invoke(cls, new Object[]{activity});

            }
        } catch (Exception e) {
        	BeldelinUtil.logd("Beldelin", "NaverLoginSdk not available");
        }
    }


    /**
     * Requires the Beldelin.vmg.clientId meta-data and the VMG proxy stub class.
     */
    static boolean hasVmgSdk(Context context)
    {
        if ((BeldelinUtil.getMetadata(context, "Beldelin.vmg.clientId") == null)) {
            return false;
        }
        try {
            Class.forName("com.beldelin.platform.android.gamecenter.vmg.BeldelinProxyStubImpl4vmg");
            return true;
        } catch (ClassNotFoundException e) {
        	BeldelinUtil.logd("Beldelin", e.getMessage());
        }
        return false;
    }
    

    /**
     * Creates the VMG proxy stub and starts its login only from the init callback, whatever
     * retCode init reports. The context must be an Activity because of the casts.
     */
    public static void vmgLogin(final Context context, final LoginListener listener)
    {
        try {
            BeldelinProxyStub proxyStub = (BeldelinProxyStub)Class.forName("com.beldelin.platform.android.gamecenter.vmg.BeldelinProxyStubImpl4vmg").newInstance();
            proxyStub.init((Activity) context, new initCallback() {
				@Override
				public void onComplete(int retCode, Object data) {
                	proxyStub.doLogin((Activity) context, wrapLoginListener(context, listener));
				}
            });
        } catch (Exception e) {
            listener.onComplete(-10, "VMG Sdk not available", null);
            BeldelinUtil.logd("Beldelin", "VMGLoginSdk not available"+e.getMessage());
        }
    }
    

    public static void vmgLogout(Context context)
    {
        try {
            if (hasVmgSdk(context)) {
                Class<?> cls = Class.forName("com.beldelin.platform.android.gamecenter.vmg.BeldelinProxyStubImpl4vmg");
                Method method = cls.getDeclaredMethod("logout", new Class[]{Context.class});
                method.invoke(cls.newInstance(), new Object[]{context});
            }
        } catch (Exception e) {
        	BeldelinUtil.logd("Beldelin", "VMGLoginSdk not available");
        }
    }

    /**
     * Same init-then-login sequence as vmgLogin for the dianhun proxy stub.
     */
    public static void dianhunLogin(Context context, final LoginListener listener)
    {
        try {
            BeldelinProxyStub proxyStub = (BeldelinProxyStub)Class.forName("com.beldelin.platform.android.gamecenter.dianhun.BeldelinProxyStubImpl4dianhun").newInstance();

            proxyStub.init((Activity) context, new initCallback() {
                @Override
                public void onComplete(int retCode, Object data) {
                    proxyStub.doLogin((Activity) context, wrapLoginListener(context, listener));
                }
            });


        } catch (Exception e) {
            listener.onComplete(-10, "dianhun jar not available", null);
            BeldelinUtil.logd("Beldelin", "dianhun jar not available" + e.getMessage());
        }
    }

    /**
     * Same init-then-login sequence as vmgLogin for the dianhun2 proxy stub.
     */
    public static void dianhun2Login(Context context, final LoginListener listener)
    {
        try {
            BeldelinProxyStub proxyStub = (BeldelinProxyStub)Class.forName("com.beldelin.platform.android.gamecenter.dianhun2.BeldelinProxyStubImpl4dianhun2").newInstance();

            proxyStub.init((Activity) context, new initCallback() {
                @Override
                public void onComplete(int retCode, Object data) {
                    proxyStub.doLogin((Activity) context, wrapLoginListener(context, listener));
                }
            });


        } catch (Exception e) {
            listener.onComplete(-10, "dianhun2 jar not available", null);
            BeldelinUtil.logd("Beldelin", "dianhun2 jar not available" + e.getMessage());
        }
    }
    /**
     * web端vk登入
     * 
     * @param context
     * @param listener
     */
    public static void vkWebLogin(final Context context,
    		final LoginListener listener)
    {
		// Locations containing ru use the ru. sub-domain of the connect host. The login page URL
		// with vk=true is URL-encoded and passed as ref.
		String isRu = "";
		if (Beldelin.getLocation().contains("ru")) {
			isRu = "ru.";
		}
		String vkUrl = "http://connect." + isRu +
				BeldelinConf.getParam("domain") +
				"/?act=login.vkontakte&u=" +
				BeldelinConf.getParam("u") + "&u2=" +
				BeldelinConf.getParam("u2") + "&ref="
				+URLEncoder.encode(BeldelinConf.getConf().loginPageUrl().build("location,lang,pid,u,u2,width,height,v",
                		"&vk=true"));
		final String finalUrl = vkUrl;
		BeldelinToastUtil.handler.post(new Runnable() {
            public void run() {
                try {
                	new BeldeLinLoginDialog(context,finalUrl)
    		        	.showLogin(wrapLoginListener(context, listener));
                } catch (Exception e) {
                }
            }
        });
    }

    public static void twitterWebLogin(final Context context,
                                       final LoginListener listener)
    {
        // Same shape as vkWebLogin, without a regional sub-domain and with the twitter and
        // direct_enter flags in the encoded ref.
        String twitterUrl = "http://connect."  + BeldelinConf.getParam("domain") +
                "/?act=login.twitter&u=" +
                BeldelinConf.getParam("u") + "&u2=" +
                BeldelinConf.getParam("u2") + "&ref="
                +URLEncoder.encode(BeldelinConf.getConf().loginPageUrl().build("location,lang,pid,u,u2,width,height,v",
                "&twitter=true&direct_enter=1"));
        final String finalUrl = twitterUrl;
        BeldelinToastUtil.handler.post(new Runnable() {
            public void run() {
                try {
                    new BeldeLinLoginDialog(context,finalUrl)
                            .showLogin(wrapLoginListener(context, listener));
                } catch (Exception e) {
                }
            }
        });
    }

    public static void weiboWebLogin(final Context context,
                                       final LoginListener listener)
    {
        // Uses the www host and a path-style endpoint, and only ref is added, with no u or u2
        // query values on the outer URL.
        String weiboUrl = "http://www."  + BeldelinConf.getParam("domain") +
        		"/login/sinaweibo/" +
                "?ref="
                +URLEncoder.encode(BeldelinConf.getConf().loginPageUrl().build("location,lang,pid,u,u2,width,height,v",
               "&sinaweibo=true&direct_enter=1"));
        final String finalUrl = weiboUrl;
        BeldelinToastUtil.handler.post(new Runnable() {
            public void run() {
                try {
                    new BeldeLinLoginDialog(context,finalUrl)
                            .showLogin(wrapLoginListener(context, listener));
                } catch (Exception e) {
                }
            }
        });
    }
    
    /**
     * Probes the IWXAPI class, then calls WeixinSdk.instance().doLogin with a wrapped listener.
     * Any failure reports -10.
     */
    public static void weixinLogin(Context context, final LoginListener listener)
    {
        try {
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");

            Class<?> cls = Class.forName("com.beldelin.platform.android.weixin.WeixinSdk");
            Method m = cls.getMethod("instance");
            Object obj = m.invoke(cls);
            Method m2 = cls.getMethod("doLogin", new Class[]{Context.class, LoginListener.class});
            m2.invoke(obj, context, wrapLoginListener(context, listener));
        } catch (Exception e) {
            listener.onComplete(-10, "IWXAPI not available", null);
            BeldelinUtil.logd("Beldelin", "weixin sdk not available" + e.getMessage());
            e.printStackTrace();
        }
    }
    /**
     * Same as weixinLogin, using the xianlai WeixinSdk variant.
     */
    public static void weixinLogin4xl(Context context, final LoginListener listener)
    {
        try {
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");

            Class<?> cls = Class.forName("com.beldelin.platform.android.gamecenter.xianlai.WeixinSdk4xianlai");
            Method m = cls.getMethod("instance");
            Object obj = m.invoke(cls);
            Method m2 = cls.getMethod("doLogin", new Class[]{Context.class, LoginListener.class});
            m2.invoke(obj, context, wrapLoginListener(context, listener));
        } catch (Exception e) {
            listener.onComplete(-10, "IWXAPI not available", null);
            BeldelinUtil.logd("Beldelin", "weixin sdk not available" + e.getMessage());
        }
    }

    /**
     * Mirrors weixinLogin, calling logout on the same instance. Failures are only logged.
     */
    public static void weixinLogout(Context context)
    {
        try {
            Class.forName("com.tencent.mm.opensdk.openapi.IWXAPI");

            Class<?> cls = Class.forName("com.beldelin.platform.android.weixin.WeixinSdk");
            Method m = cls.getMethod("instance");
            Object obj = m.invoke(cls);
            Method m2 = cls.getMethod("logout", new Class[]{Context.class});
            m2.invoke(obj, context);
        } catch (Exception e) {
        	BeldelinUtil.logd("Beldelin", "weixin sdk not available" + e.getMessage());
        }
    }
	
	public static interface TencentCapturer{
		public byte[] onCapturer();
	}
	
	/**
	 * Passes the capturer to QQYsdk.setCapture when that class is present; otherwise it only logs.
	 */
	public static void setTencentCapture(TencentCapturer capturer)
	{
		try {
            Class<?> cls = Class.forName("com.beldelin.platform.android.gamecenter.qq.QQYsdk");
            Method m = cls.getDeclaredMethod("setCapture", new Class[]{TencentCapturer.class});
            m.invoke(cls, capturer);
		} catch (Exception e) {
        	BeldelinUtil.logd("Beldelin", "qq sdk not available:" +e.getMessage());
		}
	}


    /**
     * Requests an SMS code. For locations containing cn, and for test-v7, the number is
     * RSA-encrypted; elsewhere it is sent as plain text. A signature is added. The request runs on
     * a new thread. The progress dialog is hidden only after a reply arrives, and the listener
     * runs on that thread, with -1 for any error.
     */
    public static void getMobileCode(final Context context, final String mobile, final DialogListener listener) {
        BeldelinUtil.logd("Beldelin", "getMobileCode");
        final Bundle params = new Bundle();
        params.putString("klsso", getKLSSO());
        if (getLocation().contains("cn") || "test-v7".equals(getLocation())) {
            params.putString("mobile", BeldelinUtil.encryptByPublic(mobile, BeldelinUtil.RSA_PUBLICK_KEY));
        } else {
            params.putString("mobile", mobile);
        }
        params.putString("deviceType", "android");
        params.putString("pid", getProductId());
        params.putString("klperson", getKLPERSON());
        String mac = BeldelinConf.getParam("mac");
        params.putString("mac", TextUtils.isEmpty(mac) ? BeldelinUtil.getLocalMacAddress(context) : mac);
        params.putString("imei", BeldelinUtil.getLocalDeviceId(context));
        String autoId = BeldelinUtil.getAutoId(context);
        params.putString("deviceId", autoId);
        // The signature encrypts mobile|autoId|milliseconds, for example 5550100|abc|123456, with
        // the bundled public key.
        String signature = BeldelinUtil.encryptByPublic(mobile + "|" + autoId + "|" + System.currentTimeMillis(), BeldelinUtil.RSA_PUBLICK_KEY);
        params.putString("signature", signature);

        new Thread() {
            @Override
            public void run() {
                try {
                    String result = BeldelinUtil.openUrl(BeldelinConf.getConf().mobileCodeUrl().build("location,lang,pid"),
                            "POST", params, "");
                    BeldelinToastUtil.hideProgressDialog();
                    JSONObject json = new JSONObject(result);
                    int retCode = json.getInt("retcode");
                    String retMsg = json.getString("retmsg");
                    listener.onComplete(retCode, retMsg);
                } catch (Exception e) {
                    BeldelinUtil.logd("Beldelin", e.getMessage());
                    listener.onComplete(-1, "network error");
                }
            }
        }.start();
    }


	/**
	 * Same as getMobileCode, but posts to destroyMobileCodeUrl with codetype set to destroy.
	 */
	public static void getMobileCodeA(final Context context, final String mobile, final DialogListener listener) {
		BeldelinUtil.logd("Beldelin", "getMobileCodeA");
		final Bundle params = new Bundle();
		params.putString("klsso", getKLSSO());
		if (getLocation().contains("cn") || "test-v7".equals(getLocation())) {
			params.putString("mobile", BeldelinUtil.encryptByPublic(mobile, BeldelinUtil.RSA_PUBLICK_KEY));
		} else {
			params.putString("mobile", mobile);
		}
		params.putString("deviceType", "android");
		params.putString("pid", getProductId());
		params.putString("klperson", getKLPERSON());
		String mac = BeldelinConf.getParam("mac");
		params.putString("mac", TextUtils.isEmpty(mac) ? BeldelinUtil.getLocalMacAddress(context) : mac);
		params.putString("imei", BeldelinUtil.getLocalDeviceId(context));
		String autoId = BeldelinUtil.getAutoId(context);
		params.putString("deviceId", autoId);
		String signature = BeldelinUtil.encryptByPublic(mobile + "|" + autoId + "|" + System.currentTimeMillis(), BeldelinUtil.RSA_PUBLICK_KEY);
		params.putString("signature", signature);
		params.putString("codetype", "destroy");
		new Thread() {
			@Override
			public void run() {
				try {
					String result = BeldelinUtil.openUrl(BeldelinConf.getConf().destroyMobileCodeUrl().build("location,lang,pid"),
							"POST", params, "");
					BeldelinToastUtil.hideProgressDialog();
					JSONObject json = new JSONObject(result);
					int retCode = json.getInt("retcode");
					String retMsg = json.getString("retmsg");
					listener.onComplete(retCode, retMsg);
				} catch (Exception e) {
					BeldelinUtil.logd("Beldelin", e.getMessage());
					listener.onComplete(-1, "network error");
				}
			}
		}.start();
	}


	/**
	 * Binds a phone after SMS verification. Encryption uses contains("cn"), while the endpoint
	 * choice uses an exact match on cn or test-v7. So a location such as cn-x sends an encrypted
	 * number to the global endpoint. On success the returned mobile replaces retMsg, and mark2 is
	 * updated on the current entity.
	 */
	public static void bindMobilephone (final String mobilephone, final String smsCode, final DialogListener bMobilelistener) {
		BeldelinUtil.logd("Beldelin", "BindMobobilephone");
		final Bundle params = new Bundle();
		params.putString("klsso", getKLSSO());
		if (getLocation().contains("cn") || "test-v7".equals(getLocation())) {
			params.putString("mobile", BeldelinUtil.encryptByPublic(mobilephone, BeldelinUtil.RSA_PUBLICK_KEY));
		} else {
			params.putString("mobile", mobilephone);
		}
		params.putString("mobilecode", smsCode);
		params.putString("deviceType", "android");
		params.putString("pid", getProductId());
		params.putString("klperson", getKLPERSON());
		params.putString("username", getUname());
		BeldelinUtil.logd("beldelin_dfp:", BeldelinConf.getConf().bindMobileUrl().build("location,lang,pid"));
		new Thread(){
			@Override
			public void run() {
				try {
					String url ="";
                    if ("cn".equals(Beldelin.getLocation()) || "test-v7".equals(Beldelin.getLocation())){
                        url = BeldelinConf.getConf().bindMobileUrl().build("location,lang,pid");
                    }else {
                        url = BeldelinConf.getConf().bindMobileGlobalUrl().build("location,lang,pid");
                    }
                    String result = BeldelinUtil.openUrl(url, "POST", params, "");
					JSONObject json = new JSONObject(result);
					int retCode = json.getInt("retcode");
					String retMsg = json.getString("retmsg");
				    if (retCode==0&&json.has("data")) {
						JSONObject jsonObject = json.getJSONObject("data");
						BeldelinUtil.logd("Beldelin", jsonObject.toString());
						retMsg=jsonObject.optString("mobile","");
						Beldelin.getUserEntity().setMark2(jsonObject.optString("mark2",""));
					}
                    bMobilelistener.onComplete(retCode, retMsg);
                } catch (Exception e) {
                    BeldelinUtil.logd("Beldelin", e.getMessage());
                    bMobilelistener.onComplete(-1, "network errors");
                }
			}
		}.start();
	}

	/**
	 * Submits real-name details, encrypted for cn and test-v7 locations. On retcode 0 the reply
	 * becomes the new user through setUser. It keeps the previous new-user flag only when that
	 * flag was true, and always keeps the login type. Both failure branches report the server's
	 * code and message in the same way.
	 */
	public static void verifyRealName(final Activity context, final String credits, final String realname, final DialogListener listener){
		String suc = BeldelinTrackingUtills.getInstance(context).getSuccessTag("verifyRealName");
		String err = BeldelinTrackingUtills.getInstance(context).getErrTag("verifyRealName");
		final Bundle params = new Bundle();
		params.putString("deviceType", "android");
		if (getLocation().contains("cn") || "test-v7".equals((getLocation()))) {
			params.putString("real_name", BeldelinUtil.encryptByPublic(realname,BeldelinUtil.RSA_PUBLICK_KEY));
			params.putString("credits", BeldelinUtil.encryptByPublic(credits,BeldelinUtil.RSA_PUBLICK_KEY));
		}else{
			params.putString("real_name", realname);
			params.putString("credits", credits);
		}
		params.putString("pid", getProductId());
		params.putString("klsso",getKLSSO());
		params.putString("klperson", getKLPERSON());
		params.putString("deviceid", BeldelinUtil.getAutoId(context));
		new Thread(){
			@Override
			public void run() {
				try {
					String url=BeldelinConf.getConf().verifyRealNameUrl().build("location,lang,pid,package");
					String result = BeldelinUtil.openUrl(url,"POST",params,"");
					JSONObject json=new JSONObject(result);
					int retCode=json.getInt("retcode");
					String retMsg=json.getString("retmsg");
					BeldelinToastUtil.hideProgressDialog();
					if (retCode==0) {
						final BeldelinEntity entity=new BeldelinEntity(result);
						if (Beldelin.getUserEntity().getIsNewUser()) {
							entity.setIsNewUser(Beldelin.getUserEntity().getIsNewUser());
						}
						entity.setLoginType(Beldelin.getUserEntity().getLoginType());
						Beldelin.setUser(entity);
						listener.onComplete(0, "success");
						BeldelinTrackingUtills.getInstance(context).reportAction(suc, "verifyRealName success", "");
					}else if (retCode < 0) {
						listener.onComplete(retCode, retMsg);
						BeldelinTrackingUtills.getInstance(context).reportAction(err, retCode+retMsg, "");
					}else {
						listener.onComplete(retCode, retMsg);
						BeldelinTrackingUtills.getInstance(context).reportAction(err, retCode+retMsg, "");
					}
				} catch (Exception e) {
					BeldelinUtil.logd("Beldelin", e.getMessage());
					BeldelinTrackingUtills.getInstance(context).reportAction(err, e.getMessage(), "");
					BeldelinToastUtil.hideProgressDialog();
					listener.onComplete(-1, "network errors");
				}
			}
		}.start();
	}

    /**
     * Downloads the location's phone rules and stores each key of the product's entry, or of the
     * default entry, in the beldelin_phone_rules prefs, then sets isSave to true. Keys stored
     * earlier but absent now are kept. A file without a default entry throws before the product
     * lookup, so nothing is saved.
     */
    private static void fetchPhoneRules(final Context context) {
        BeldelinUtil.logd("beldelin_phone_resp:", "begin");
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = BeldelinConf.getConf().phoneRulesBaseUrl().build("") + Beldelin.getLocation() + "/phoneRules.js";

                    BeldelinUtil.logd("beldelin_phone_resp:", url);
                    Bundle bundle = new Bundle();
                    bundle.putInt("Timeout", 5000);
                    bundle.putString("t", System.currentTimeMillis() + "");
                    String resp = BeldelinUtil.openUrl(url, "GET", bundle, "");
                    BeldelinUtil.logd("beldelin_phone_resp:", resp);
                    JSONObject root = BeldelinUtil.parseJson(resp);
                    JSONObject rulesJson = root.getJSONObject("default");
                    String pid = Beldelin.getProductId();
                    if (root.has(pid)) {
                        rulesJson = root.getJSONObject(pid);
                    }

                    Iterator<String> keys = rulesJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String preRule = rulesJson.optString(key);
                        BeldelinUtil.savePrefs(context, "beldelin_phone_rules", key, preRule);
                    }
                    BeldelinUtil.savePrefs(context, "beldelin_phone_rules", "isSave", "true");
                } catch (Exception e) {
                    Log.d("beldelin_phone:", "getLocationConf Exception: " + e.getMessage());
                }
            }
        }.start();
    }

    /**
     * BeldelinProxy.goodsID is static, so the value set here is what the proxy purchase that
     * follows reads, until another call changes it.
     */
    public static  void purchase4YC(final Activity activity,String goodId,
                                    String partnersOrderId,
                                    int price,int count,
                                    String callBackData,
                                    Beldelin.PurchaseDialogListener mPurchaseListener){
        BeldelinProxy instance = BeldelinProxy.getInstance();
        BeldelinProxy.goodsID = goodId;
        instance.purchase(activity, partnersOrderId, price, count, callBackData, mPurchaseListener);
    }

    /**
     * Domain mapped to the elapsed milliseconds of its probe, stored as strings. probeUrls
     * replaces the map, and pingUrl threads update it.
     */
    static Map<String,String> urlTimings = new HashMap<String, String>();
    /**
     * Initialised when the class loads, from the url parameter at that moment. initSdk may set url
     * later.
     */
    static String currentUrl = BeldelinConf.getParam("url");
    /**
     * Best time seen so far. It is kept between selections, and each selection first resets it to
     * the current domain's recorded time when there is one.
     */
    static long fastestTime = Long.MAX_VALUE;
    /**
     * Chooses the fastest probed domain when the delayed message arrives. Nothing changes when the
     * server action is 3 or 1. The action comes from saved prefs when an activity is alive and
     * from conf otherwise. Any domain whose time is at or below the bar wins, and ties go to the
     * later key. Example: current A at 300, B at 120, C at 200 gives B with fastestTime 120.
     */
    static Handler urlSelectHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String serverAction = BeldelinConf.getParam("action");
            if(BeldelinProxy.getInstance().isActivityAlive()){
                serverAction = BeldelinUtil.readPrefs(BeldelinProxy.getInstance().activityRef.get(),"beldelinTrack","action");

            }
            if (!"3".equals(serverAction) && !"1".equals(serverAction)) {
                if (!TextUtils.isEmpty(urlTimings.get(currentUrl))) {
                    fastestTime = Long.parseLong(urlTimings.get(currentUrl));
                }
                for (String key : urlTimings.keySet()) {
                    if (!TextUtils.isEmpty(urlTimings.get(key))) {
                        long time = Long.parseLong(urlTimings.get(key));
                        if (time <= fastestTime) {
                            currentUrl = key;
                            fastestTime = time;
                        }
                    }
                }
                BeldelinConf.setParam("url", currentUrl);
                BeldelinUtil.logd("Beldelin", BeldelinConf.getParam("url"));
            }

        }
    };
    /**
     * Replaces urlTimings with the configured domain map, schedules the selection 2000 ms later,
     * and pings every domain. Only timings recorded before that message runs affect the choice.
     */
    private static void probeUrls(){

        urlTimings = BeldelinConf.getConf().domainTimings();
        urlSelectHandler.sendEmptyMessageDelayed(0,2000);
        for (String s : urlTimings.keySet()) {
            pingUrl(s);
        }

    }

    /**
     * Times a POST to the domain's phonelogin action with SystemClock.elapsedRealtime, which does
     * not move with wall-clock changes. The time is recorded only when the reply is JSON with a
     * non-zero retcode. A zero retcode or any failure leaves the domain's earlier value in place.
     */
    private static void pingUrl(final String url){
        new Thread(){
            @Override
            public void run() {
                try {
                    String urls = "https://"+url+"/?act=user.phonelogin&deviceType=android";
                    long start = SystemClock.elapsedRealtime();
                    String retData = BeldelinUtil.openUrl(urls,"POST",new Bundle(),"");
                    long end= SystemClock.elapsedRealtime();
                    JSONObject json = new JSONObject(retData);
                    int code = json.getInt("retcode");
                    if (0 != code) {
                        urlTimings.put(url, String.valueOf(end - start));
                        BeldelinUtil.logd("Beldelin","URL:"+url+"  time:"+(end-start));
                    }
                }catch (Exception e){
                    BeldelinUtil.logd("Beldelin",e.getMessage());

                }
            }
        }.start();
    }
    
    /**
     * Same encryption rule as getMobileCode, applied to an email address, with no signature or
     * device fields.
     */
    public static void getEmailCode(final String email, final DialogListener listener){
    	BeldelinUtil.logd("Beldelin", "getEmailCode");
    	Bundle params = new Bundle();
		params.putString("klsso", getKLSSO());
		if (getLocation().contains("cn") || "test-v7".equals(getLocation())) {
			params.putString("email", BeldelinUtil.encryptByPublic(email, BeldelinUtil.RSA_PUBLICK_KEY));
		} else {
			params.putString("email", email);
		}
		params.putString("deviceType", "android");
		params.putString("pid", getProductId());
		params.putString("klperson", getKLPERSON());
		new Thread() {
            @Override
            public void run() {
                try {
                    String result = BeldelinUtil.openUrl(BeldelinConf.getConf().emailCodeUrl().build("location,lang,pid"),
                            "POST", params, "");
                    BeldelinToastUtil.hideProgressDialog();
                    JSONObject json = new JSONObject(result);
                    int retCode = json.getInt("retcode");
                    String retMsg = json.getString("retmsg");
                    listener.onComplete(retCode, retMsg);
                } catch (Exception e) {
                    BeldelinUtil.logd("Beldelin", e.getMessage());
                    listener.onComplete(-1, "network error");
                }
            }
        }.start();
    }

    /**
     * Uses the manifest URL unless it is empty or the {destroy} placeholder, in which case the
     * configured destroy URL is used. The language is appended with ? when the URL contains html
     * and with & otherwise, so policy.html gives policy.html?lang=en. The dialog ignores its
     * result.
     */
    public static void showDestoryPolicy(final Activity context){
        String url = BeldelinUtil.getMetadata(context, "Beldelin.destroy.url");
        if (TextUtils.isEmpty(url) || "{destroy}".equals(url)) {
            url = BeldelinConf.getConf().destoryUrl().build();
        }

        if (url.contains("html")) {
            url = url + "?lang=" + getLang();
        } else {
            url = url + "&lang=" + getLang();
        }
        new BeldeLinLoginDialog(context,url).showWeb(new DialogListener() {
            @Override
            public void onComplete(int retCode, String retMsg) {

            }
        });
    }

    /**
     * params must contain userpass, which is sent as its md5. usercode and mobilecode are
     * forwarded only when present. The request runs on a new thread, and the listener is called
     * there.
     */
    public static void destroyAccount(final Context context, Bundle params,final DialogListener listener){
        final Bundle paramsBundle = new Bundle();
        paramsBundle.putString("uid", getUserId());
        paramsBundle.putString("klsso", getKLSSO());
        paramsBundle.putString("klperson", getKLPERSON());
        paramsBundle.putString("deviceType", "android");
        paramsBundle.putString("deviceId", BeldelinUtil.encryptByPublic(BeldelinUtil.getAutoId(context), BeldelinUtil.RSA_PUBLICK_KEY));
        paramsBundle.putString("pid", getProductId());
        paramsBundle.putString("userpass", BeldelinUtil.md5(params.getString("userpass")));

        if (params.containsKey("usercode")) {
            paramsBundle.putString("usercode",params.getString("usercode"));
        }
        if (params.containsKey("mobilecode")) {
            paramsBundle.putString("mobilecode",params.getString("mobilecode"));
        }
        new Thread(){
            @Override
            public void run() {
                try {
                    String result = BeldelinUtil.openUrl(BeldelinConf.getConf().destroyAccountUrl().build("location,lang,pid"), "POST", paramsBundle, "");
                    JSONObject json = new JSONObject(result);
                    int retCode = json.getInt("retcode");
                    String retMsg = json.getString("retmsg");

                    listener.onComplete(retCode, retMsg);
                } catch (Exception e) {
                    BeldelinUtil.logd("Beldelin", e.getMessage());
                    listener.onComplete(-1, "network errors");
                }
            }
        }.start();
    }

    /**
     * Same flow as bindMobilephone for email: the address is encrypted for cn and test-v7
     * locations, and on success the returned email replaces retMsg and mark2 is updated.
     */
    public static void bindEmail(final String email, final String emCode, final DialogListener eMaillistener) {
		BeldelinUtil.logd("Beldelin", "bindEmail");
		final Bundle params = new Bundle();
		params.putString("klsso", getKLSSO());
		if (getLocation().contains("cn") || "test-v7".equals(getLocation())) {
			params.putString("email", BeldelinUtil.encryptByPublic(email, BeldelinUtil.RSA_PUBLICK_KEY));
		} else {
			params.putString("email", email);
		}
		params.putString("emailcode", emCode);
		params.putString("deviceType", "android");
		params.putString("pid", getProductId());
		params.putString("klperson", getKLPERSON());
		params.putString("username", getUname());
		BeldelinUtil.logd("beldelin_dfp:", BeldelinConf.getConf().bindEmailUrl().build("location,lang,pid"));
		new Thread(){
			@Override
			public void run() {
				try {


					String result = BeldelinUtil.openUrl(BeldelinConf.getConf().bindEmailUrl().build("location,lang,pid"), "POST", params, "");
					JSONObject json = new JSONObject(result);
					int retCode = json.getInt("retcode");
					String retMsg = json.getString("retmsg");
					if (retCode==0&&json.has("data")) {
						JSONObject jsonObject = json.getJSONObject("data");
						BeldelinUtil.logd("Beldelin", jsonObject.toString());
						retMsg=jsonObject.optString("email","");
						Beldelin.getUserEntity().setMark2(jsonObject.optString("mark2",""));
					}
					eMaillistener.onComplete(retCode, retMsg);
				} catch (Exception e) {
					BeldelinUtil.logd("Beldelin", e.getMessage());
					eMaillistener.onComplete(-1, "network errors");
				}
			}
		}.start();
	}


    /**
     * Reuses the login app dialog with isFromPurchase set and opens its account-destroy page. The
     * login listener passed to the dialog ignores all results.
     */
    public static void destoryAccount(final Activity activity, final DialogListener listener) {
        BeldelinLoginAppDialog dialog = new BeldelinLoginAppDialog(activity, new LoginListener() {
            @Override
            public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {

            }
        });
        dialog.isFromPurchase = true;
        dialog.show();
        dialog.showDestroyAccountPage(listener);


    }

    //httpdns
    static boolean hasHttpDnsSdk()
    {
        // Returns true only when the resolver class loads. Otherwise a setup hint is logged and
        // false returned.
        try {
            Class.forName("com.alibaba.pdns.DNSResolver");

        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin","httpDns_err:"+"put httpDns sdk in your product.");
            return false;
        }
        return true;
    }

    /**
     * Calls init on the HttpDNSUtil instance by reflection. initSdk runs this after httpDnsInit
     * has called getInstance(Context).
     */
    public static void httpdnsInit()
    {
        try {
            Class<?> cls = Class.forName("com.beldelin.platform.android.HttpDNSUtil");
            Method getInstanceMethod = cls.getDeclaredMethod("getInstance");
            Method initMethod = cls.getDeclaredMethod("init");
            initMethod.setAccessible(true);
            Object obj = getInstanceMethod.invoke(cls);
            initMethod.invoke(obj);
        }catch (Exception e){
            BeldelinUtil.logd("Beldelin","httpDns:"+e.getMessage());
        }
    }

    public static void httpDnsInit(Context context)
    {
        try {
            Class<?> httpdnsUtil = Class.forName("com.beldelin.platform.android.HttpDNSUtil");
            Method method = httpdnsUtil.getDeclaredMethod("getInstance", Context.class);
            method.invoke(httpdnsUtil, context);
            BeldelinUtil.logd("Beldelin", "httpDns: init");
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "httpDns:" + e.getMessage());
        }
    }

    /**
     * Returns urlName unchanged on any failure. Otherwise it returns String.valueOf of the
     * resolver's answer, so a null answer becomes the text "null".
     */
    public static String getHttpDnsIp(String urlName)
    {
        String urlIp = urlName;
        try {
            Class<?> httpdnsUtil = Class.forName("com.beldelin.platform.android.HttpDNSUtil");
            Method getInstanceMethod = httpdnsUtil.getDeclaredMethod("getInstance");
            Method getUrlIpMethod = httpdnsUtil.getDeclaredMethod("getUrlNameToIp", new Class[]{String.class});
            getUrlIpMethod.setAccessible(true);
            Object instance = getInstanceMethod.invoke(httpdnsUtil);
            urlIp = String.valueOf(getUrlIpMethod.invoke(instance, urlName));
        } catch (Exception e) {
            BeldelinUtil.logd("Beldelin", "httpDns:" + e.getMessage());
        }

        return urlIp;
    }
    
    /**
     * Returns an unshown dialog for real-name flows. Its key listener consumes the back key, so
     * back cannot dismiss it. A null activity gives null.
     */
    public static BeldelinLoginAppDialog getRealNameDialog (final Activity activity) {
    	
    	if (activity == null) {
    		return null;
    	}
    	
    	BeldelinLoginAppDialog dialog = new BeldelinLoginAppDialog(activity,null);
    	dialog.isFromPurchase = true;
    	dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// 屏蔽返回键
				if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
					return true;
				}
				return false;
			}
		} );

    	return dialog;
    }

    /**
     * Logs in with an encrypted number and an SMS code on a new thread. On success the user is
     * installed and klsso and klperson are saved to the loginParams prefs for deviceAutoLogin.
     * This path skips wrapLoginListener, so onLoginSuccess does not run and the listener is called
     * on the worker thread. Network errors report -1005.
     */
    public static void doMobileLogin(Activity activity, String mobile, String code, final LoginListener listener) {
        BeldelinTrackingUtills kt = BeldelinTrackingUtills.getInstance(activity);
        kt.reportAction("mobileLogin", mobile,"","######");
        Bundle param = new Bundle();
        param.putString("mobile", BeldelinUtil.encryptByPublic(mobile, BeldelinUtil.RSA_PUBLICK_KEY));
        param.putString("deviceType", "android");
        param.putString("pid", getProductId());
        param.putString("mobilecode", code);
        param.putString("deviceid", BeldelinUtil.getAutoId(activity));
        param.putAll(BeldelinConf.getBundle("u,u2,mac,imei"));
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = BeldelinConf.getConf().mobileLoginUrl().build("location,lang,pid");
                    String res = BeldelinUtil.openUrl(url, "POST", param, "");
                    BeldelinToastUtil.hideProgressDialog();
                    JSONObject json = new JSONObject(res);
                    int retcode = json.getInt("retcode");
                    String retmsg = json.getString("retmsg");
                    if (retcode == 0) {
                        BeldelinEntity entity = new BeldelinEntity(res);

                        Beldelin.setUser(entity);


                        BeldelinUtil.savePrefs(activity, "loginParams", "klsso", entity.getKLSSO());
                        BeldelinUtil.savePrefs(activity, "loginParams", "klperson", entity.getKLPERSON());


                        listener.onComplete(retcode, retmsg, entity);
                        String loginSuc = kt.getSuccessTag("mobileLogin");
                        kt.reportAction(loginSuc, entity.getUname(), "","######");
                        kt.reportAction("mobileDialogClose", entity.getUname(), "","######");
                    } else {
                        String loginErr = kt.getErrTag("mobileLogin");
                        kt.reportAction(loginErr, retcode + retmsg, "");
                        BeldelinToastUtil.showMessage(activity,retmsg);

                        listener.onComplete(retcode,retmsg,null);
                    }
                } catch (Exception e) {
                    BeldelinToastUtil.hideProgressDialog();
                    BeldelinToastUtil.showMessage(activity,"请连接网络或连接wifi");
                    String loginErr = kt.getErrTag("mobileLogin");
                    kt.reportAction(loginErr, e.getMessage(), "");
                    listener.onComplete(-1005,"请连接网络或连接wifi",null);
                }
            }
        }.start();


    }

    /**
     * Requests a registration SMS code on a new thread and shows the server's message as a toast
     * whatever the outcome. Network errors report -1005. Success and failure are both tracked with
     * the number.
     */
    public static void sendMsg4Reg(Activity activity, String mobile, final DialogListener listener) {
        final BeldelinTrackingUtills kt = BeldelinTrackingUtills.getInstance(activity);
        kt.reportAction("mobileGetCode", mobile,"","######");
        Bundle param = new Bundle();
        param.putString("mobile", BeldelinUtil.encryptByPublic(mobile, BeldelinUtil.RSA_PUBLICK_KEY));
        param.putString("deviceType", "android");
        param.putString("pid", getProductId());
        param.putString("deviceid", BeldelinUtil.getDeviceUuid(activity));
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = BeldelinConf.getConf().getMobileCodeNew().build("location,lang,pid");
                    String res = BeldelinUtil.openUrl(url, "POST", param, "");
                    BeldelinToastUtil.hideProgressDialog();
                    JSONObject json = new JSONObject(res);
                    int retcode = json.getInt("retcode");
                    String retmsg = json.getString("retmsg");
                    BeldelinToastUtil.showMessage(activity,retmsg);
                    if (retcode == 0) {
                        String getCodeSuc = kt.getSuccessTag("mobileGetCode");
                        kt.reportAction(getCodeSuc, mobile,"","######");
                    } else {
                        String getCodeErr = kt.getErrTag("mobileGetCode");
                        kt.reportAction(getCodeErr, retcode + retmsg+"("+mobile+")", "");

                    }
                    listener.onComplete(retcode,retmsg);
                } catch (Exception e) {
                    BeldelinToastUtil.hideProgressDialog();
                    BeldelinToastUtil.showMessage(activity,"请连接网络或连接wifi");
                    String getCodeErr = kt.getErrTag("mobileGetCode");
                    kt.reportAction(getCodeErr, "网络错误"+"("+mobile+")", "");
                    listener.onComplete(-1005,"请连接网络或连接wifi");
                }
            }
        }.start();
    }

    /**
     * On success the returned devicetoken is saved to the loginParams prefs, where deviceAutoLogin
     * reads it. Exceptions report -1001 with the exception message.
     */
    public static void getDeviceToken(Activity activity, final DialogListener listener) {
        final BeldelinTrackingUtills kt = BeldelinTrackingUtills.getInstance(activity);
        kt.reportAction("getDeviceToken", BeldelinUtil.getAutoId(activity), "");
        Bundle param = new Bundle();
        param.putString("deviceid", BeldelinUtil.getAutoId(activity));
        new Thread() {
            @Override
            public void run() {
                try {
                    String url = BeldelinConf.getConf().getDeviceToken().build("location,lang,pid,package");
                    String res = BeldelinUtil.openUrl(url, "POST", param, "");
                    JSONObject json = new JSONObject(res);
                    int retcode = json.getInt("retcode");
                    String retmsg = json.getString("retmsg");


                    BeldelinUtil.logd("getDeviceToken", json.toString());
                    if (retcode == 0) {
                        BeldelinUtil.savePrefs(activity, "loginParams", "deviceToken", json.getString("devicetoken"));
                        kt.reportAction(kt.getSuccessTag("getDeviceToken"), json.getString("devicetoken"), "");
                    } else {
                        kt.reportAction(kt.getErrTag("getDeviceToken"), retcode + retmsg, "");

                    }
                    listener.onComplete(retcode,retmsg);
                } catch (Exception e) {
                    listener.onComplete(-1001,e.getMessage());
                    BeldelinUtil.logd("getDeviceToken", e.getMessage());
                    kt.reportAction(kt.getErrTag("getDeviceToken"), e.getMessage(), "");
                }
            }
        }.start();
    }

    /**
     * Silent login from the saved loginParams. The device token, klsso and klperson must all be
     * non-empty, or -1002 is reported with no request. The caller's bundle receives the device
     * fields in place. On success the refreshed tokens are saved before the reply goes through
     * wrapLoginListener. Network failures call the raw listener.
     */
    public static void deviceAutoLogin(Context context, final Bundle bundle, final LoginListener listener) {
        bundle.putString("deviceid", BeldelinUtil.getAutoId(context));
        String deviceToken = BeldelinUtil.readPrefs(context, "loginParams", "deviceToken");
        bundle.putString("devicetoken", deviceToken);
        String klsso = BeldelinUtil.readPrefs(context, "loginParams", "klsso");
        bundle.putString("klsso", klsso);
        String klperson = BeldelinUtil.readPrefs(context, "loginParams", "klperson");
        bundle.putString("klpersion", klperson);

        if (!TextUtils.isEmpty(deviceToken)
                && !TextUtils.isEmpty(klsso)
                && !TextUtils.isEmpty(klperson)) {
            final BeldelinTrackingUtills kt = BeldelinTrackingUtills.getInstance(context);
            kt.reportAction("deviceAutoLogin", "", "");

            asyncRequest(BeldelinConf.getConf().deviceAutologin().build("location,lang,pid,package"),
                    bundle,
                    "POST", new RequestListener() {
                        @Override
                        public void onComplete(String response) {
                            final BeldelinEntity entity = new BeldelinEntity(response);
                            int retcode = entity.getRetCode();
                            if (retcode == 0) {
                                BeldelinUtil.savePrefs(context, "loginParams", "klsso", entity.getKLSSO());
                                BeldelinUtil.savePrefs(context, "loginParams", "klperson", entity.getKLPERSON());

                                kt.reportAction(kt.getSuccessTag("deviceAutoLogin"), entity.getUname(), "","######");

                            } else {
                                kt.reportAction(kt.getErrTag("deviceAutoLogin"), retcode + entity.getRetMsg(), "");
                            }

                            wrapLoginListener(context, listener).onComplete(entity.getRetCode(), entity.getRetMsg(), entity);
                        }

                        @Override
                        public void onIOException(IOException e) {
                            listener.onComplete(-2, "Connect network failure. Please try again.", null);
                            kt.reportAction(kt.getErrTag("deviceAutoLogin"), e.getMessage(), "");


                        }

                        @Override
                        public void onFileNotFoundException(FileNotFoundException e) {
                            listener.onComplete(-3, "Connect network failure. Please try again.", null);
                            kt.reportAction(kt.getErrTag("deviceAutoLogin"), e.getMessage(), "");


                        }

                        @Override
                        public void onMalformedURLException(MalformedURLException e) {
                            listener.onComplete(-4, "Connect network failure. Please try again.", null);
                            kt.reportAction(kt.getErrTag("deviceAutoLogin"), e.getMessage(), "");


                        }
                    });

        } else {
            listener.onComplete(-1002,"err: please check params.",null);

        }

    }

    /**
     * Builds the same payment URL as purchase, but without price, order id, goods id or SDK flags.
     */
    public static String getWebPayUrl(Context activity) {

        return BeldelinConf.getConf().paymentUrl().build("debug,gamecode," +
                        "location,lang,pid,rid,width,height,v,uname",
                "&token=" + BeldelinConf.getParam("klsso"),
                "&simOperator=" + BeldelinUtil.getLocalSimOperator(activity),
                "&typeName=" + BeldelinUtil.getLocalNetwordTypeName(activity),
                "&networkCountryIso=" + BeldelinUtil.getNetworkCountryIso(activity)
        );
    }


    public static interface ExitCallback
    {
        void onComplete();

        void onNodialog();
    }

    /**
     * Used by the proxy stubs' init in vmgLogin and the dianhun logins, which start login whatever
     * retCode init reports.
     */
    public static interface initCallback
    {
        void onComplete(int retCode, Object data);
    }

    public static interface LogoutListener
    {
        void onLogout(Object data);
    }

    public static interface RegistListener
    {
        void onComplete(int retCode, String retMsg, BeldelinEntity entity);
    }

    public static interface LoginListener
    {
        void onComplete(int retCode, String retMsg, BeldelinEntity entity);
    }

    public static interface RequestDataListener
    {
        void onComplete(int retCode, String retMsg, BeldelinDataEntity entity);
    }

    public static interface GetAdShowListener
    {
        void onComplete(int retCode, String retMsg, BeldelinDataEntity entity);
    }

    /**
     * asyncRequest calls onComplete on success and also for an empty request URL.
     * FileNotFoundException and MalformedURLException each go to their own method, never to
     * onIOException.
     */
    public static interface RequestListener
    {
        void onComplete(String response);

        void onFileNotFoundException(FileNotFoundException e);

        void onIOException(IOException e);

        void onMalformedURLException(MalformedURLException e);
    }

    public static interface BeldelinLoginUserInfoListener {
        void callBack(int code, String msg, String userinfo);

        void payStateCallBack(int retCode, String retMsg,String partnersOrderId,String goodsId, int price,String paydata);
    }

    /**
     * Stored by setBeldelinLoginUserInfoListener and returned by getUserInfoListener.
     */
    private static BeldelinLoginUserInfoListener userInfoListener;
    public static void setBeldelinLoginUserInfoListener(BeldelinLoginUserInfoListener listener){
        userInfoListener = listener;
    }
    public static BeldelinLoginUserInfoListener getUserInfoListener() {
        return userInfoListener;
    }
}
