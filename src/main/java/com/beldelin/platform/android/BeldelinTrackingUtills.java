/*
 * Sends analytics and error reports to a tracking server. A lazily created singleton starts a
 * background lookup of the client's IP and location when it is constructed. When that lookup
 * completes, the handler starts a ping of the configured domain and later reports the ping result
 * as a "ping" action. The static init fetches a server "action" flag and a purchase time limit
 * into BeldelinConf and into the "beldelinTrack" preferences. reportAction and reportError check
 * that flag, then build a Bundle of device, app and user fields on the calling thread and POST it
 * from a new thread.
 */
package com.beldelin.platform.android;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.beldelin.platform.android.klTracking.PingNet;
import com.beldelin.platform.android.klTracking.PingNetEntity;

import org.json.JSONObject;

public class BeldelinTrackingUtills {
    /**
     * The string constants below are the action names callers pass to reportAction and
     * reportError, and the tag helpers at the end of the class build on them.
     */
    public static final String TAG = "BeldelinTrackingUtills";
    public static final String INIT = "init";//初始化
    public static final String KL_REGIST = "beldelinRegist";//游戏内注册
    public static final String LOGIN_LOADING = "loginLoading";//登录进度条
    public static final String KL_LOGIN = "beldelinLogin";//游戏内登录
    public static final String FB_LOGIN = "fbLogin";//fb登录
    public static final String VTC_LOGIN = "vtcLogin";//vtc登录
    public static final String GG_LOGIN = "googleLogin";//google登录
    public static final String NVSGAMES_LOGIN = "nvsgamesLogin";//nvsgames登录
    public static final String QUICK_LOGIN = "quickLogin";//快速登录
    public static final String MOBILE_LOGIN = "mobileLogin";//手机号登录
    public static final String QUICK_OPEN = "quickDialogOpen";//快速登录弹窗打开
    public static final String QUICK_CLOSE = "quickDialogClose";//快速登录弹窗关闭
    public static final String MOBILE_OPEN = "mobileDialogOpen";//手机号登录弹窗打开
    public static final String MOBILE_CLOSE = "mobileDialogClose";//手机号登录弹窗关闭
    public static final String DEVICE_LOGIN = "deviceAutoLogin";//设备自动登录
    public static final String DIALOG_OPEN = "loginDialogOpen";//登录弹窗打开
    public static final String DIALOG_CLOSE = "loginDialogClose";//登录弹窗关闭
    public static final String MOBILE_GET_CODE = "mobileGetCode";//手机获取验证码
    public static final String AUTO_LOGIN = "autoLogin";//自动登录
    public static final String LOGOUT = "logout";//注销
    public static final String GG_LOGOUT = "googleLogout";//谷歌注销
    public static final String GET_TOKEN = "getDeviceToken";//获取设备token
    public static final String CREATE_ROLE = "createRole";//创建角色
    public static final String ENTER_GAME = "enterGame";//进入游戏
    public static final String REAL_NAME = "verifyRealName";//实名认证
    public static final String BANDING_ACCOUNT = "bandingAccount";//绑定账号
    public static final String CHANGE_ACCOUNT = "changeAccount";//切换账号
    public static final String CHANGE_PSD = "changePassword";//修改密码
    public static final String PAYMENT = "Payment";//支付
    public static final String PURCHASE = "Purchase";//购买商品
    public static final String ORDER = "GetOrder";//生成订单
    public static final String CONSUME = "ConsumePurchase";//消耗商品
    public static final String FORGET_PSW = "forgetPassword";//忘记密码

    /**
     * These four fields start empty and are filled only by a successful IP lookup. Reports sent
     * before the lookup returns, or after it fails, carry empty strings here.
     */
    private String  ip = "";
    private String  country = "";
    private String  province = "";
    private String  city = "";

    /**
     * This holds the context from the first getInstance call. Contexts passed on later calls are
     * ignored because the instance is already cached.
     */
    Context context;
    private static BeldelinTrackingUtills instance;

    /**
     * The first caller creates the instance, which also starts the IP lookup and ping chain. That
     * first call must be on a thread with a Looper, because constructing the handler field uses
     * Handler() without an explicit Looper.
     */
    public static BeldelinTrackingUtills getInstance(Context context) {
        if (instance == null) {
            instance = new BeldelinTrackingUtills(context);
        }
        return instance;
    }

    /**
     * Field initializers run before this body, so handler already exists when loadIpInfo's thread
     * posts to it.
     */
    private BeldelinTrackingUtills(Context context) {
        this.context = context;
        loadIpInfo();
    }

    /**
     * Message 1 comes from loadIpInfo and starts the ping. Message 0 comes from startPing's thread
     * once pingResult is set, and reports it through the three-argument reportAction.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    reportAction("ping", pingResult.getPingTime(), pingResult.getPingTTL());
                    break;
                case 1:
                    startPing();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * This is static and written by the ping thread before message 0 is posted, so the handler
     * reads the latest result.
     */
    private static PingNetEntity pingResult;

    /**
     * The ping itself blocks, so it runs on its own thread. Only the handler posting returns work
     * to the handler's thread.
     */
    private void startPing() {
        new Thread(new Runnable() {
            public void run() {
                BeldelinUtil.logd(TAG, "ping url:" + BeldelinConf.getConf().getDomain());
                pingResult = new PingNetEntity(BeldelinConf.getConf().getDomain(), 1, 500, new StringBuffer());
                pingResult = PingNet.ping(pingResult);
                Message msg = handler.obtainMessage();
                msg.what = 0;
                // The ping result is reported one second after the ping finishes, not immediately.
                handler.sendMessageDelayed(msg, 1000);

            }
        }).start();
    }

    /**
     * The location data fetched here is attached to every later report.
     */
    private void loadIpInfo() {
        new Thread(new Runnable() {
            public void run() {
                try {
                    String url = BeldelinConf.getConf().getTrackingUrl().getBaseUrl() + "?act=info.ipsearch";
                    Bundle params = new Bundle();
                    String response = BeldelinUtil.openUrl(url, "POST", params, "");
                    JSONObject res = new JSONObject(response);
                    BeldelinUtil.logd(TAG, "ip response:" + response);
                    int retcode = res.getInt("retcode");
                    // The value is discarded, but a missing "retmsg" key throws, which skips both
                    // the field updates and the ping message.
                    res.getString("retmsg");
                    if (retcode == 0) {
                        ip = res.getJSONObject("data").getString("ip");
                        country = res.getJSONObject("data").getString("country");
                        province = res.getJSONObject("data").getString("province");
                        city = res.getJSONObject("data").getString("city");
                    }
                    // The ping is requested even when retcode is non-zero, so a failed lookup
                    // still pings and reports, just with empty location fields. Only an exception
                    // stops the chain.
                    Message msg = handler.obtainMessage();
                    msg.what = 1;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    BeldelinUtil.logd(TAG, e.getMessage());
                }
            }
        }).start();
    }

    /**
     * This is static and independent of the singleton. It only writes configuration and
     * preferences, which the report methods read on later calls.
     */
    public static void init(final Context context) {
        BeldelinUtil.logd(TAG, "track Init");
        new Thread(new Runnable() {
            public void run() {
                try {
                    BeldelinConf.Url trackingUrl = BeldelinConf.getConf().getTrackingUrl();
                    String url = trackingUrl.getBaseUrl() + "?act=info.init&product_id=" + Beldelin.getProductId();
                    Bundle params = new Bundle();
                    String response = BeldelinUtil.openUrl(url, "GET", params, "");
                    JSONObject res = new JSONObject(response);
                    BeldelinUtil.logd(TAG, "response:" + response);
                    int retcode = res.getInt("retcode");
                    // These defaults are what gets saved when retcode is non-zero. For example, a
                    // response with retcode 1 stores action "0" and purchaseTimeLimit "7" in
                    // preferences, and neither value blocks reporting.
                    int action = 0;
                    int purchaseTimeLimit = 7;
                    if (retcode == 0) {
                        action = res.getJSONObject("data").getInt("action");
                        // Here "action" is stored as an int. The check below stores it again as a
                        // String for actions 1 and 3 only, so its stored type depends on the value
                        // the server returns.
                        BeldelinConf.setParam("action", action);
                        if(res.getJSONObject("data").has("purchaseTimeLimit")){
                            purchaseTimeLimit = res.getJSONObject("data").getInt("purchaseTimeLimit");
                        }
                    }
                    // This is written even when the request fails logically, so the limit is
                    // always 7 or the server's value after a parsed response.
                    BeldelinConf.setParam("purchaseTimeLimit", purchaseTimeLimit);
                    // "url" is set only for actions 1 and 3, and reportAction later sends it as
                    // the "domain" field.
                    if (action == 3 || action == 1) {
                        BeldelinConf.setParam("action", String.valueOf(action));
                        BeldelinConf.setParam("url", BeldelinConf.getConf().getDomain());
                    }
                    // reportAction gates on this saved preference, while reportError gates on the
                    // in-memory BeldelinConf "action" param. The two can disagree until this thread
                    // finishes.
                    BeldelinUtil.savePrefs(context, "beldelinTrack", "action", String.valueOf(action));
                    BeldelinUtil.savePrefs(context, "beldelinTrack", "purchaseTimeLimit", String.valueOf(purchaseTimeLimit));
                } catch (Exception e) {
                    BeldelinUtil.logd(TAG, e.getMessage());
                }
            }
        }).start();
    }

    public void reportAction(final String action, final String actionValue, final String amount, final String ext) {
        BeldelinUtil.logd(TAG, "reportAction");
        // The flag is read from preferences, so a value saved by an earlier app run applies before
        // init finishes in this run.
        String serverAction = BeldelinUtil.readPrefs(context, "beldelinTrack", "action");
        // Server action "1" or "4" turns off action reporting entirely. Any other value, including
        // a missing one, lets the report through.
        if ("1".equals(serverAction) || "4".equals(serverAction)) {
            return;
        }
        final Bundle params = new Bundle();
        // The same auto ID is sent twice: MD5-hashed here and raw as device_id below.
        params.putString("auto_device_id", BeldelinUtil.md5(BeldelinUtil.getAutoId(context)));
        String name = Beldelin.getUname();
        // "######" 标记时用户名和行为值以公钥加密上报
        if("######".equals(ext)) {
            String publicKey = BeldelinUtil.RSA_PUBLICK_KEY;
            params.putString("user_name", BeldelinUtil.encryptByPublic(name, publicKey));
            params.putString("action_value", BeldelinUtil.encryptByPublic(actionValue, publicKey));
        }else {
            params.putString("user_name", name);
            params.putString("action_value", actionValue);
        }
        // The marker string is still sent as ext_value, so the server can tell when user_name and
        // action_value are encrypted.
        params.putString("ext_value", ext);
        params.putString("user_id", Beldelin.getUserId());
        params.putString("ip", ip);
        params.putString("device_platform", "android");
        params.putString("device_info", Build.BRAND + " " + Build.MODEL);
        params.putString("device_version", String.valueOf(Build.VERSION.SDK_INT));
        params.putString("sdk_version", "6.310.3117");
        params.putString("app_version", BeldelinUtil.getApplicationVersion(context));
        params.putString("app_name", BeldelinUtil.getApplicationName(context));
        // "action" here is the caller's event name, not the server flag read above.
        params.putString("action", action);
        params.putString("amount", amount);
        String mac = BeldelinConf.getParam("mac");
        // A "mac" value already present in BeldelinConf takes precedence. The device is only queried
        // when that value is null or empty.
        if (TextUtils.isEmpty(mac)) {
            mac = BeldelinUtil.getLocalMacAddress(context);
        }
        params.putString("mac", mac);
        params.putString("ipv6", BeldelinUtil.getLocalIpV6());
        params.putString("is_root", "0");
        params.putString("device_id", BeldelinUtil.getAutoId(context));
        params.putString("package", context.getPackageName());
        params.putString("sys_language", Beldelin.getSystemLang(context));
        params.putString("sys_country", Beldelin.getSystemLocation(context));
        params.putString("app_language", Beldelin.getLang());
        params.putString("app_country", Beldelin.getLocation());
        params.putString("product_id", Beldelin.getProductId());
        params.putString("region_id", Beldelin.getServerId());

        // unionid and subunionid come from the configuration params "u" and "u2", and are null if
        // those were never set.
        params.putString("unionid", BeldelinConf.getParam("u"));
        params.putString("subunionid", BeldelinConf.getParam("u2"));

        params.putString("country", country);
        params.putString("province", province);
        params.putString("city", city);
        params.putString("domain", BeldelinConf.getParam("url"));
        // The node is the app location with "-new" appended, for example "vn" becomes "vn-new".
        params.putString("node", Beldelin.getLocation() + "-new");
        params.putString("afid", BeldelinConf.getParam("Beldelin_afid"));

        // All fields are captured into params before the thread starts, so later changes to ip or
        // the user don't affect this report. Network or parse failures are only logged, with no
        // retry.
        new Thread(new Runnable() {
            public void run() {
                try {
                    String url = BeldelinConf.getConf().getTrackingUrl().getBaseUrl() + "?act=info.action";
                    String response = BeldelinUtil.openUrl(url, "POST", params, "");
                    BeldelinUtil.logd(TAG, "response:" + response);

                } catch (Exception e) {
                    BeldelinUtil.logd(TAG, e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Passing an empty ext always takes the plain-text branch, so the ping report and other
     * three-argument callers send user_name and action_value unencrypted.
     */
    public void reportAction(final String action, final String actionValue, final String amount) {
        reportAction(action, actionValue, amount, "");
    }

    /**
     * This sends a smaller field set than reportAction: no location, app version or MAC. It adds
     * function, channel and error title/info, and goes to the "info.report" endpoint.
     */
    public void reportError(final String action, final String error_info, final String function) {
        BeldelinUtil.logd(TAG, "reportError");
        // Unlike reportAction, this reads BeldelinConf, which init fills only from a successful
        // response. After a failed init it holds no value from this run, so errors are still
        // reported.
        String serverAction = BeldelinConf.getParam("action");
        if ("1".equals(serverAction) || "4".equals(serverAction)) {
            return;
        }
        // The payload is fixed before the thread starts, as in reportAction.
        final Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("product_id", Beldelin.getProductId());
        params.putString("region_id", Beldelin.getServerId());
        params.putString("user_id", Beldelin.getUserId());
        params.putString("ip", ip);
        params.putString("device_info", Build.BRAND + " " + Build.MODEL);
        params.putString("device_id", BeldelinUtil.getAutoId(context));
        params.putString("user_name", Beldelin.getUname());
        params.putString("package", context.getPackageName());
        // channel is always sent as an empty string.
        params.putString("channel", "");
        params.putString("function", function);
        params.putString("afid", BeldelinConf.getParam("Beldelin_afid"));
        // error_info must not be null because length() is called on it. For example, a
        // 120-character message gives an error_title of its first 50 characters, while error_info
        // still carries all 120.
        String error_title = error_info;
        if (error_title.length() > 50) {
            error_title = error_title.substring(0, 50);
        }
        params.putString("error_title", error_title);
        params.putString("error_info", error_info);
        params.putString("node", Beldelin.getLocation() + "-new");

        new Thread(new Runnable() {
            public void run() {
                try {
                    // Failures are logged and dropped here too, so a failed error report doesn't
                    // raise a new one.
                    String url = BeldelinConf.getConf().getTrackingUrl().getBaseUrl() + "?act=info.report";
                    String response = BeldelinUtil.openUrl(url, "POST", params, "");
                    BeldelinUtil.logd(TAG, "response:" + response);

                } catch (Exception e) {
                    BeldelinUtil.logd(TAG, e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Each tag helper appends a fixed suffix to the action name; for example, getErrTag(KL_LOGIN)
     * returns "beldelinLoginFailed". The two methods below work the same way with their own
     * suffixes.
     */
    public String getErrTag(String action) {
        return action + "Failed";
    }

    public String getSuccessTag(String action) {
        return action + "Succcessful";
    }

    public String getCancelTag(String action) {
        return action + "Cancel";
    }

}
