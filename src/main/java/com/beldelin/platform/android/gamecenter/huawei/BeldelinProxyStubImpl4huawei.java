/*
 * Adapts the platform stub interface to Huawei HMS by chaining asynchronous HMS tasks. Each step
 * hands its result to a callback that starts the next step. Because of that, state moves through
 * fields rather than return values. Login uses player, isIndulge and loggedIn. Payment uses
 * purchaseListener, orderId and the static BeldelinProxy.goodsID. Player events use traceId.
 * Results from HMS pages come back to onActivityResult under request code 3000 for the sign-in
 * page, 600 for the payment agreement and 6666 for the payment page. Paid but unconsumed
 * consumables are delivered again by querying owned purchases after init succeeds and after some
 * payment failures.
 */
package com.beldelin.platform.android.gamecenter.huawei;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.IapClient;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.jos.AntiAddictionCallback;
import com.huawei.hms.jos.AppParams;
import com.huawei.hms.jos.JosApps;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;
import com.huawei.hms.support.hwid.result.HuaweiIdAuthResult;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinConf;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinLoginAppDialog;
import com.beldelin.platform.android.BeldelinOrderListUtil;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.widget.BeldelinDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges the Beldelin platform to Huawei HMS for sign-in, anti-addiction checks, in-app purchase
 * and player events. Login runs as a chain: silent sign-in, or the sign-in page, then
 * getGamePlayer, then player extra info, then the Beldelin server login. Purchases run isEnvReady,
 * then createPurchaseIntent, then the payment page, then server delivery, then consumption.
 */
public class BeldelinProxyStubImpl4huawei implements BeldelinProxyStub {
    /**
     * Set by init and used by handleRealNameResult through setIndulgeTime, so init must run before
     * a certification result is handled.
     */
    BeldelinProxy proxy;
    /**
     * Set by doLogin. The sign-in page result, the extra-info callback, loginWithPlayer and the
     * real-name dialog listener all report the outcome of the login chain through it.
     */
    Beldelin.LoginListener loginListener;
    /**
     * The wrapper built by each six-argument purchase call. It clears BeldelinProxy.goodsID before
     * passing the result on. The payment-page and agreement results in onActivityResult report
     * through it, so it always refers to the latest purchase only.
     */
    Beldelin.PurchaseDialogListener purchaseListener;// 支付结果
    /**
     * The activity from the last doLogin call. The extra-info callback, the timer poll and the
     * real-name dialog use this field rather than an activity passed to them.
     */
    private Activity activity;
    /**
     * Maps a goods index, held as a decimal string, to a Huawei product id. It is parsed from
     * Beldelin.huawei.goods in init.
     */
    private Bundle goodsBundle;
    /**
     * Maps a Beldelin goods id to a Huawei product id. It is parsed from Beldelin.huawei.klGoods
     * in init.
     */
    private Bundle klGoodsBundle;
    /**
     * The repeating extra-info poll for a minor. scheduleIndulgeCheck cancels any existing timer
     * before creating a new one, so at most one is kept through that path.
     */
    private Timer indulgeTimer = null;
    /**
     * Becomes true only when HMS init succeeds. From then on init skips the HMS init call, and
     * onResume and onPause show or hide the floating buoy.
     */
    private boolean initialized = false;
    /**
     * Replaced by the transactionId of each successful submitPlayerEvent. It is sent with
     * getPlayerExtraInfo and with GAMEEND in onStop, and it stays null until the first event
     * succeeds.
     */
    private String traceId = null;    // 玩家事件记录标识
    /**
     * A single instance created in init and shared by the login pass and the timer polls. doLogin
     * therefore depends on init having run first.
     */
    ResultCallback<PlayerExtraInfo> playerExtraInfoCallback;
    /**
     * Taken from HMS meta-data in init and sent in the login JSON.
     */
    String cpId = "";
    String appId = "";
    /**
     * The player from the last getGamePlayer success. submitPlayerEvent does nothing while this is
     * null.
     */
    Player player;
    /**
     * Stays false until the Beldelin login completes. The extra-info callback reads it to tell the
     * first login pass apart from the 15-minute anti-addiction polls.
     */
    boolean loggedIn = false;
    /**
     * Read when the agreement page returns under request code 600. The purchase is relaunched only
     * when this is non-empty.
     */
    String orderId;    // 当前订单号
    /**
     * Holds "0" for adult and "1" for minor. It is set by the extra-info callback, saved to the
     * "beldelin_hw" prefs, and read back from them when Huawei asks for a later check.
     */
    String isIndulge;

    /**
     * Reads the HMS ids and goods maps from meta-data, then registers trial and anti-addiction
     * handling. It initializes the HMS game service only while initialized is false. On success it
     * tells the caller, delivers owned consumables again and shows the buoy. The update check runs
     * on every call, whatever the init outcome.
     */
    @Override
    public void init(Activity me, final Beldelin.initCallback cb) {
        proxy = BeldelinProxy.getInstance();
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "init");
        // Turns off account switching in the shared meta-data for this channel.
        proxy.getMetaData().putBoolean("Beldelin.canChangeAccount", false);
        // The value is expected as "key=value". Only the text between the first '=' and any second
        // '=' is kept, trimmed, so "cpid = 123" becomes "123". A value with no '=' throws
        // ArrayIndexOutOfBoundsException here.
        cpId = proxy.getMetaData().getString("com.huawei.hms.client.cpid");
        cpId = cpId.split("=")[1].trim();
        appId = proxy.getMetaData().getString("com.huawei.hms.client.appid");
        appId = appId.split("=")[1].trim();
        // Comma-separated "index=productId" pairs. For example, "1=coin_60,2=coin_300" gives the
        // keys "1" and "2". A null or empty value leaves the bundle empty. If a key repeats, the
        // last value wins.
        String goodsIds = proxy.getMetaData().getString("Beldelin.huawei.goods");
        goodsBundle = new Bundle();
        if (!TextUtils.isEmpty(goodsIds)) {
            String[] idArray = goodsIds.split(",");
            for (String id : idArray) {
                String[] tmpid = id.split("=");
                // A pair without '=' is skipped. Text after a second '=' is dropped, so "a=b=c"
                // stores "b" under "a".
                if (tmpid != null && tmpid.length > 1)
                    goodsBundle.putString(tmpid[0], tmpid[1]);
            }
        }
        // Uses the same pair format as the goods list, but the keys are Beldelin goods ids.
        String klGoodsIds = proxy.getMetaData().getString("Beldelin.huawei.klGoods");
        // A literal "{}" is treated as having no mapping.
        if ("{}".equals(klGoodsIds)) {
            klGoodsIds = "";
        }
        klGoodsBundle = new Bundle();
        if (!TextUtils.isEmpty(klGoodsIds)) {
            String[] klIdArray = klGoodsIds.split(",");
            for (String id : klIdArray) {
                String[] tmpid = id.split("=");
                if (tmpid != null && tmpid.length > 1)
                    klGoodsBundle.putString(tmpid[0], tmpid[1]);
            }
        }
        // This registration runs on every init call, before the initialized check.
        Games.getPlayersClient(me).setGameTrialProcess(new TrialProcessHandler(me));
        // Created before any login can start. loadPlayerExtraInfo would otherwise receive a null
        // callback.
        playerExtraInfoCallback = new PlayerExtraInfoCallback();
        AccountAuthParams mParams = AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME;
        // When HMS ends play for anti-addiction, the platform logout listener is told with the
        // reason "force", if a listener is set.
        AntiAddictionCallback antiAddictionCallback = new AntiAddictionCallback() {
            @Override
            public void onExit() {
                if (BeldelinProxy.getInstance().logoutListener != null)
                    BeldelinProxy.getInstance().logoutListener.onLogout("force");
            }
        };
        // Guards only the HMS init call. A repeated init still re-parses the meta-data and runs
        // the update check again.
        if (!initialized) {
            JosAppsClient appsClient = JosApps.getJosAppsClient(me);
            AppParams params = new AppParams(mParams, antiAddictionCallback);
            Task<Void> task = appsClient.init(params);
            task.addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void unused) {
                    BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "init success");
                    cb.onComplete(0, "init success");
                    // Delivers consumables (type 0) that were paid for but not yet consumed,
                    // starting from the first page with a null token.
                    queryOwnedPurchases(null, 0, me);
                    initialized = true;
                    onResume(me);
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception exception) {
                    // Only ApiException failures are examined. Other exception types lead to no
                    // call on cb.
                    if (exception instanceof ApiException) {
                        ApiException apiException = (ApiException) exception;
                        int returnCode = apiException.getStatusCode();
                        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "init failed::code=" + returnCode + ", message=" + apiException.getMessage());
                        // On 7401 the whole process ends with exit status 0, and cb is not called.
                        if (returnCode == 7401) {
                            //用户未同意协议
                            BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "user has reject the protocol");
                            System.exit(0);
                        } else if (returnCode == 907135003 || returnCode == -10) {
                            BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "You should init again.");
                            //这里实现了一个基础的重试方案
                            init(me, cb);
                        } else {
                            // Any other code is passed to the caller as -1 together with the
                            // exception message.
                            cb.onComplete(-1, exception.getMessage());
                        }
                    }
                }
            });
        }
        // Runs straight away, without waiting for the asynchronous init to finish.
        checkUpdate(me);
    }

    /**
     * Starts the HMS app update check for this activity. UpdateCheckCallback receives the outcome.
     */
    private void checkUpdate(Activity activity) {
        UpdateCheckCallback callback = new UpdateCheckCallback(activity);
        JosApps.getAppUpdateClient(activity).checkAppUpdate(activity, callback);
    }

    /**
     * Starts login by trying silent sign-in. Success goes straight to fetching the player. An
     * ApiException failure opens the Huawei sign-in page under request code 3000 instead.
     */
    @Override
    public void doLogin(Activity me, Beldelin.LoginListener loginListener) {
        this.loginListener = loginListener;
        this.activity = me;
        // Needed for a second login to get past the extra-info step, because the callback calls
        // loginWithPlayer only while loggedIn is false.
        loggedIn = false;

        // 1.接入华为静默登录功能
        AccountAuthParamsHelper authParamsHelper = new AccountAuthParamsHelper(AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM_GAME);
        final AccountAuthParams authParams = authParamsHelper.createParams();
        AccountAuthService mAuthManager = AccountAuthManager.getService(me, authParams);
        Task<AuthAccount> task = mAuthManager.silentSignIn();
        task.addOnSuccessListener(new OnSuccessListener<AuthAccount>() {
            @Override
            public void onSuccess(AuthAccount authAccount) {
                BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "signIn success");
                BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "display:" + authAccount.getDisplayName());
                // fetch actual player status
                fetchGamePlayer(me);
            }
        }).addOnFailureListener(new OnFailureListener() {
            public void onFailure(Exception e) {
                // customize sign-in failed action
                if (e instanceof ApiException) {
                    BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "signIn failed:" + ((ApiException) e).getStatusCode());
                    BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "start getSignInIntent");
                    // Huawei login page
                    AccountAuthService authService = AccountAuthManager.getService(me, authParams);
                    //Start the authorization screen to display the authorization authentication screen.
                    Intent intent = authService.getSignInIntent();
                    // The page result goes to onActivityResult under 3000. On success it calls
                    // fetchGamePlayer, so both sign-in paths meet there.
                    me.startActivityForResult(intent, 3000);
                }
            }
        });
    }

    /**
     * The second step of login, shared by the silent and page sign-in paths. Failures go to
     * GamePlayerFailureListener, which is given this stub and the activity.
     */
    private void fetchGamePlayer(Activity me) {
        PlayersClient playersClient = Games.getPlayersClient(me);
        Task<Player> playerTask = playersClient.getGamePlayer(true);
        playerTask.addOnSuccessListener(new OnSuccessListener<Player>() {
            @Override
            public void onSuccess(Player player) {
                BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "display:" + player.getDisplayName()
                        + "\nplayerId:" + player.getPlayerId() + "\nplayerLevel:" + player.getLevel() + "\ntimestamp:"
                        + player.getSignTs() + "\nplayerSign:" + player.getPlayerSign() + "\nopenId:" + player.getOpenId());
                // Stored before extra info is loaded, because loginWithPlayer and
                // submitPlayerEvent read this field rather than a parameter.
                BeldelinProxyStubImpl4huawei.this.player = player;
                // The login is finished from the extra-info callback, not here, so that isIndulge
                // is known before the Beldelin login runs.
                loadPlayerExtraInfo(me, playerExtraInfoCallback);
            }
        }).addOnFailureListener(new GamePlayerFailureListener(this, me));
    }

    /**
     * Turns the HMS task into a ResultCallback call. traceId goes with the request, so a request
     * made before any player event has succeeded sends null.
     */
    private void loadPlayerExtraInfo(Activity me, ResultCallback<PlayerExtraInfo> callback) {
        PlayersClient playersClient = Games.getPlayersClient(me);
        Task<PlayerExtraInfo> task = playersClient.getPlayerExtraInfo(traceId);
        task.addOnSuccessListener(new OnSuccessListener<PlayerExtraInfo>() {
            @Override
            public void onSuccess(PlayerExtraInfo playerExtraInfo) {
                callback.onSuccess(playerExtraInfo);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                callback.onFail(e);
            }
        });
    }

    /**
     * 使用player对象登录
     *
     * @param me     activity
     * @param player 通过getGamePlayer获取的player
     */
    private void loginWithPlayer(Activity me, Player player) {
        //1.与华为服务器对接，校验用户信息真实性
        List<String> dataList = new ArrayList<>();
        // Each entry is a fragment "key\":\"value" that BeldelinUtil.listToJson joins into a JSON
        // object. Values are not escaped here, so a quote in a value would break the JSON.
        dataList.add("appid\":\"" + appId);
        dataList.add("playerId\":\"" + player.getPlayerId());
        dataList.add("openId\":\"" + player.getOpenId());
        // Numeric and token values are joined as text, so each ends up as a quoted string in the
        // JSON.
        dataList.add("playerLevel\":\"" + player.getLevel());
        dataList.add("playerSSign\":\"" + player.getPlayerSign());
        dataList.add("ts\":\"" + player.getSignTs());
        dataList.add("access_token\":\"" + player.getAccessToken());
        dataList.add("is_indulge\":\"" + isIndulge);//防沉迷标识，0成年人，1未成年人
        dataList.add("cpId\":\"" + cpId);
        dataList.add("version\":\"4.0");
        String json = BeldelinUtil.listToJson(dataList);
        // Runs the platform third-party login on the "huawei" channel, with debug mode following
        // Beldelin.isDebug().
        Beldelin.thirdPartyLogin(me,
                json,
                "huawei",
                Beldelin.isDebug(),
                new Beldelin.RegistListener() {
                    @Override
                    public void onComplete(final int statusCode, final String message, BeldelinEntity ret) {
                        // The progress dialog is hidden on every outcome, before any branch runs.
                        BeldelinToastUtil.hideProgressDialog();
                        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "onComplete");
                        // isIndulge is saved on every outcome, failures included. A later 7023
                        // result reads it back from these prefs.
                        BeldelinUtil.savePrefs(me, "beldelin_hw", "is_indulge", isIndulge);

                        // A failed login is reported as it is. With real-name verification required,
                        // completion is handed to the dialog on the main thread (what == 1).
                        // realNameDialogListener then sets loggedIn and submits GAMEBEGIN.
                        if (statusCode != 0) {
                            if (loginListener != null) {
                                loginListener.onComplete(statusCode, message, ret);
                            }
                        } else if (BeldelinUtil.isNeedRealName()) {
                            Message msg = Message.obtain();
                            msg.obj = ret;
                            msg.what = 1;
                            handler.sendMessage(msg);
                        } else {
                            if (loginListener != null) {
                                // GAMEBEGIN is sent with a fresh random trace id before the
                                // listener is told. When that event succeeds, its reply replaces
                                // traceId.
                                submitPlayerEvent(me, UUID.randomUUID().toString(), "GAMEBEGIN");
                                loginListener.onComplete(statusCode, message, ret);
                                // Must be set before scheduleIndulgeCheck, which schedules nothing
                                // while loggedIn is false. If loginListener is null, this whole
                                // block is skipped.
                                loggedIn = true;
                                // With certification on, indulge limits come from the server
                                // entity. Otherwise a minor gets the 15-minute HMS poll.
                                if (BeldelinUtil.isCertification()) {
                                    handleRealNameResult(ret);
                                } else {
                                    scheduleIndulgeCheck(isIndulge);
                                }
                            }
                        }
                    }
                }
        );
    }

    /**
     * Acts only for a logged-in minor ("1"). The first poll runs 900000 ms (15 minutes) after
     * scheduling and then every 900000 ms. Each poll reloads extra info through the shared
     * callback, which refreshes isIndulge and indulgeTime without logging in again, because
     * loggedIn is true.
     */
    private void scheduleIndulgeCheck(String isIndulge) {
        if (loggedIn && "1".equals(isIndulge)) {
            // Cancelling the old timer first means repeated logins keep only one poll running.
            if (indulgeTimer != null) {
                indulgeTimer.cancel();
                indulgeTimer = null;
            }
            indulgeTimer = new Timer();
            indulgeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    loadPlayerExtraInfo(activity, playerExtraInfoCallback);
                }
            }, 15 * 60 * 1000, 15 * 60 * 1000);
        }
    }

    /**
     * Resolves the Huawei product id into the static BeldelinProxy.goodsID, then checks whether
     * the IAP environment is ready. The lookup order is: goods index in goodsBundle, then the
     * current goodsID in klGoodsBundle, then the goodsID argument only if nothing is set yet. For
     * example, with goods "3=coin_300", goodsIndex 3 gives "coin_300" whatever goodsID says.
     */
    @Override
    public void purchase(final Activity me, String goodsID, int goodsIndex, int payType, String payLoad, final Beldelin.PurchaseDialogListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "purchase:" + goodsID + "," + goodsIndex + "," + payType + "," + payLoad);
        purchaseListener = new Beldelin.PurchaseDialogListener() {
            @Override
            public void onComplete(int errorCode, String errorMessage) {
                // Cleared so that the next purchase does not resolve from a stale Beldelin goods id.
                BeldelinProxy.goodsID = "";//充值标识
                listener.onComplete(errorCode, errorMessage);
            }
        };
        //goodsIndex 映射goodsID
        if (goodsBundle != null && goodsBundle.containsKey(String.valueOf(goodsIndex))) {
            BeldelinProxy.goodsID = (String) goodsBundle.get(String.valueOf(goodsIndex));
        } else if (klGoodsBundle != null && klGoodsBundle.containsKey(BeldelinProxy.goodsID)) {
            BeldelinProxy.goodsID = klGoodsBundle.getString(BeldelinProxy.goodsID);
        } else if (TextUtils.isEmpty(BeldelinProxy.goodsID)) {
            BeldelinProxy.goodsID = goodsID;
        }
        BeldelinUtil.logd("dfp", "goodsid:" + BeldelinProxy.goodsID);
        // The readiness result goes to PurchaseEnvCallback, built with this stub, the activity,
        // payLoad and the caller's own listener rather than the wrapper.
        checkEnvReady(Iap.getIapClient(me), new PurchaseEnvCallback(this, me, payLoad, listener));
    }

    /**
     * Builds a consumable (type 0) purchase intent that carries orderId as developer payload. On
     * success it opens the payment page under request code 6666, whose result onActivityResult
     * parses. It is also called when the agreement page returns with consent.
     */
    final void launchPurchase(final Activity me, String goodsID, String orderId) {
        IapClient client = Iap.getIapClient(me);
        createPurchaseIntent(me, client, goodsID, orderId, 0, new ResultCallback<PurchaseIntentResult>() {
            @Override
            public void onSuccess(PurchaseIntentResult result) {
                //成功！返回结果result
                if (result == null || result.getStatus() == null || !result.getStatus().hasResolution()) {
                    BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "GetBuyIntentResult failed");
                    purchaseListener.onComplete(-5, "拉起支付窗口失败");
                } else {
                    try {
                        //需调用getStatus().startResolutionForResult
                        result.getStatus()
                                .startResolutionForResult(me, 6666);
                    } catch (IntentSender.SendIntentException exp) {
                        purchaseListener.onComplete(-5, "拉起支付窗口失败");
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // Only IapApiException failures reach purchaseListener. Other exception types
                // report nothing.
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    // For 60055 this runs only when the agreement page could not be opened; once
                    // it is open, its result comes back through request code 600.
                    purchaseListener.onComplete(-5, "拉起支付窗口失败");
                    int returnCode = apiException.getStatusCode();
                    BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "createPurchaseIntent, returnCode: " + returnCode);
                    // The code changes only the log line. Every IapApiException has already been
                    // reported as -5 just above.
                    if (60051 == returnCode) {
                        // 已经拥有该商品
                        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "already own this product");
                    } else {
                        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "unknown error");
                    }
                }
            }
        });
    }

    /**
     * 购买
     *
     * @param me        activity
     * @param goodsID   商品标识
     * @param listener  支付回调
     */
    @Override
    public void purchase(final Activity me, String goodsID, String productId, int goodsIndex, int payType, String payLoad, final Beldelin.PurchaseDialogListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "purchase:" + goodsID + "," + productId + "," + goodsIndex + "," + payType + "," + payLoad);
        // This pre-sets the Beldelin goods id that the six-argument purchase maps through
        // klGoodsBundle.
        BeldelinProxy.goodsID = goodsID;
        // Delegates with productId in the goodsID position. Because goodsID was just preset,
        // productId is used only when goodsID was empty. Example: with goodsID "kl_1", productId
        // "p1", no index mapping and klGoods "kl_1=hw_1", the result is "hw_1". Without that
        // klGoods entry, "kl_1" stays and "p1" is not used.
        purchase(me, productId, goodsIndex, payType, payLoad, listener);
    }

    /**
     * Only logs. No re-login is done for this channel.
     */
    @Override
    public void reLogin(Activity activity, Beldelin.LoginListener loginListener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "relogin");
    }

    /**
     * Asks for confirmation. Confirming sends GAMEEND through onStop, stops the minor poll and
     * then calls back. Cancelling closes the dialog and never calls the callback.
     */
    @Override
    public void exit(final Activity me, final Beldelin.ExitCallback callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "exit");
        BeldelinDialog dialog = new BeldelinDialog(me);
        dialog.setTitle("您确定要退出游戏吗？");
        dialog.setNegativeButton("取消", null);
        dialog.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        // 退出游戏
                        onStop(me);
                        if (indulgeTimer != null) {
                            indulgeTimer.cancel();
                            indulgeTimer = null;
                        }
                        callback.onComplete();
                    }
                });
        dialog.show();
    }

    /**
     * An empty indulge value does nothing. "3" is treated as adult and only logged. Any other
     * value is passed to proxy.setIndulgeTime. Exceptions, including the one from a null entity,
     * are logged and swallowed.
     */
    private void handleRealNameResult(BeldelinEntity entity) {
        try {
            if (TextUtils.isEmpty(entity.getIndulge())) {
            } else if ("3".equals(String.valueOf(entity.getIndulge()))) {
                BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "实名认证成功，成年人");
            } else {
                BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "实名认证失败，未成年人");
                proxy.setIndulgeTime(entity);
            }
        } catch (Exception e) {
            BeldelinUtil.logd("KunlunProxyStubImpl4huawei", e.getMessage());
        }
    }

    /**
     * The real-name dialog currently shown, if any. A new one is created for each what == 1
     * message.
     */
    BeldelinLoginAppDialog loginAppDialog;
    /**
     * Marshals dialog work: what 1 shows the real-name dialog, and any other value dismisses it.
     * No Looper is passed, so the handler binds to the looper of the thread that constructs this
     * stub.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                showLoginAppDialog();
            } else {
                if (activity != null) {
                    if (loginAppDialog.isShowing()) {
                        loginAppDialog.dismiss();
                    }
                }
            }
        }
    };

    /**
     * Builds a fresh dialog on the last login activity and shows the real-name step, whose result
     * goes to realNameDialogListener. Nothing is shown when that activity is null or finishing.
     */
    private void showLoginAppDialog() {
        if (activity == null) {
            return;
        }
        loginAppDialog = new BeldelinLoginAppDialog(activity, null);
        //发放游戏币的时候需要这个参数
        loginAppDialog.isFromPurchase = true;
        loginAppDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes the back key, so the dialog cannot be closed that way.
                // Other keys fall through to the default handling.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_BACK:
                        return true;
                }
                return false;
            }
        });

        if (!activity.isFinishing()) {
            loginAppDialog.show();
            loginAppDialog.showRealName(realNameDialogListener);
        }
    }

    /**
     * A null-safe dismissal, used by the listener paths that finish or fail the login.
     */
    private void dismissLoginAppDialog() {
        if (loginAppDialog != null && loginAppDialog.isShowing()) {
            loginAppDialog.dismiss();
        }
    }

    /**
     * Finishes a login that was held for real-name verification. mark 0 is success. A positive
     * mark shows msg as a toast. A negative mark reads the certification type with
     * getTypeFromMark2(1000): "2", "7" or "6" completes the login with code 0, and "1" fails it
     * with -102. Any other value leaves the dialog open and the login listener uncalled.
     */
    Beldelin.DialogListener realNameDialogListener = new Beldelin.DialogListener() {
        @Override
        public void onComplete(int mark, String msg) {
            if (mark == 0) {
                // what 2 asks the handler to dismiss the dialog. dismissLoginAppDialog below also
                // dismisses it directly.
                Message msg2 = Message.obtain();
                msg2.what = 2;
                handler.sendMessage(msg2);
                loggedIn = true;
                submitPlayerEvent(activity, UUID.randomUUID().toString(), "GAMEBEGIN");
                // Reports the entity from Beldelin.getUserEntity rather than the one carried by
                // the what == 1 message.
                loginListener.onComplete(mark, msg, Beldelin.getUserEntity());
                handleRealNameResult(Beldelin.getUserEntity());
                dismissLoginAppDialog();
            } else if (mark > 0) {
                // The toast is posted to the UI thread of the login activity.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        BeldelinToastUtil.showMessage(activity, msg);
                    }
                });
            } else {
                String isCertified = BeldelinUtil.getTypeFromMark2(1000);
                if ("2".equals(isCertified) || "7".equals(isCertified) || "6".equals(isCertified)) {
                    loginListener.onComplete(0, "login success", Beldelin.getUserEntity());
                    loggedIn = true;
                    handleRealNameResult(Beldelin.getUserEntity());
                    dismissLoginAppDialog();
                }
                if ("1".equals(isCertified)) {
                    loginListener.onComplete(-102, "登录失败，需要实名认证", null);
                    dismissLoginAppDialog();
                }
            }
        }
    };

    @Override
    public void onCreate(Application app) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "onCreate");
        HuaweiMobileServicesUtil.setApplication(app);
    }

    /**
     * Each start sends GAMEBEGIN with a new random id. On success, the reply's transactionId
     * replaces traceId.
     */
    public void onStart(Activity me) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "onStart");
        // This is skipped until a player has been fetched. submitPlayerEvent returns early when
        // player is null.
        submitPlayerEvent(me, UUID.randomUUID().toString(), "GAMEBEGIN");
    }

    /**
     * GAMEEND reuses the last traceId, so nothing is sent before a player event has succeeded.
     */
    @Override
    public void onStop(Activity me) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "onStop");
        if (!TextUtils.isEmpty(traceId)) {
            submitPlayerEvent(me, traceId, "GAMEEND");
        }
    }

    /**
     * The buoy is shown only after HMS init has succeeded. onPause hides it under the same check.
     */
    @Override
    public void onResume(Activity me) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "onResume");
        if (initialized) {
            Games.getBuoyClient(me).showFloatWindow();
        }
    }

    @Override
    public void onPause(Activity me) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "onPause");
        if (initialized) {
            Games.getBuoyClient(me).hideFloatWindow();
        }
    }

    @Override
    public void onRestart(Activity me) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "onRestart");
    }

    /**
     * Cancels the poll but keeps the reference, unlike exit, which also clears it.
     */
    @Override
    public void onDestroy(Activity me) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "onDestroy");
        if (indulgeTimer != null) {
            indulgeTimer.cancel();
        }
    }

    /**
     * Dispatches three request codes: 3000 for the sign-in page, 600 for the payment agreement and
     * 6666 for the payment page. Other codes are ignored.
     */
    @Override
    public void onActivityResult(final Activity me, int requestCode, int resultCode, Intent data) {
        if (3000 == requestCode) {
            // Each sign-in failure reports its own code: -1 for no data, -2 for an empty result,
            // -3 for JSON that cannot be parsed, or else the HMS status code.
            if (data == null) {
                BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "signIn inetnt is null");
                loginListener.onComplete(-1, "signIn inetnt is null", null);
                return;
            }
            // The sign-in page returns its result as JSON under this extra.
            String jsonSignInResult = data.getStringExtra("HUAWEIID_SIGNIN_RESULT");
            if (TextUtils.isEmpty(jsonSignInResult)) {
                BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "SignIn result is empty");
                loginListener.onComplete(-2, "signIn inetnt is null", null);
                return;
            }
            try {
                HuaweiIdAuthResult signInResult = new HuaweiIdAuthResult().fromJson(jsonSignInResult);
                int statusCode = signInResult.getStatus().getStatusCode();
                // Determine whether the sign-in is successful.
                if (statusCode == 0) {
                    BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "Sign in success.");
                    BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "Sign in result: " + signInResult.toJson());
                    fetchGamePlayer(me);
                } else {
                    BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "Sign in failed: " + statusCode);
                    loginListener.onComplete(statusCode, signInResult.toJson(), null);
                }
            } catch (JSONException e) {
                BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "Failed to convert json from signInResult.");
                loginListener.onComplete(-3, "Failed to convert json from signInResult.", null);
            }
        } else if (600 == requestCode) {
            // Only an explicit returnCode of 0 counts as consent. A missing intent, bundle or key
            // counts as refusal and is reported as 60055.
            if (data != null && data.getExtras() != null && data.getExtras().containsKey("returnCode") &&
                    data.getExtras().getInt("returnCode") == 0) {
                if (purchaseListener != null) {
                    // Relaunches the purchase with the stored product id and orderId. If
                    // purchaseListener is null or either value is empty, nothing happens and no
                    // result is reported.
                    if (!TextUtils.isEmpty(BeldelinProxy.goodsID)) {
                        if (!TextUtils.isEmpty(orderId))
                            launchPurchase(me, BeldelinProxy.goodsID, orderId);
                    }
                }
            } else {
                purchaseListener.onComplete(60055, "用户未同意支付协议");
            }
        } else if (6666 == requestCode) {
            if (data == null) {
                purchaseListener.onComplete(-1, "支付失败");
                return;
            }

            IapClient mClient = Iap.getIapClient(me);
            PurchaseResultInfo purchaseResultInfo = mClient.parsePurchaseResultInfoFromIntent(data);
            // Results here go through Beldelin.purchaseClose, not purchaseListener. 0 delivers the
            // purchase. 60051, -1 and 1 query owned consumables, so a purchase that was paid can
            // still be delivered. 60000 reports a cancel. Any other code is reported as -3 with
            // the code appended.
            switch (purchaseResultInfo.getReturnCode()) {
                case 0://成功，发货
                    //注意：此处应先验签，再处理业务逻辑
                    Beldelin.purchaseClose(0, "支付成功");
                    // purchaseClose has already reported success, so the caller hears of it before
                    // the server has accepted the purchase.
                    deliverPurchase(me, purchaseResultInfo.getInAppPurchaseData(), purchaseResultInfo.getInAppDataSignature());
                    break;
                case 60051://已经拥有
                case -1://失败，查单
                case 1:
                    //obtainOwnedPurchases查单，查看是否发货成功
                    Beldelin.purchaseClose(purchaseResultInfo.getReturnCode(), "支付失败");
                    queryOwnedPurchases(null, 0, me);
                    break;
                case 60000://取消
                    Beldelin.purchaseClose(60000, "支付取消");
                    break;
                default:
                    BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "未知错误:" + purchaseResultInfo.getReturnCode());
                    Beldelin.purchaseClose(-3, "未知错误:" + purchaseResultInfo.getReturnCode());
                    break;
            }
        }
    }

    /**
     * 获取用户已经购买的商品（补单）
     *
     * @param continuationToken 获取商品可能要调用多次，首次传null，后面传返回的continuationToken
     * @param type              0:消耗型商品  1:非消耗 2:订阅型商品（含定期和不定期）
     * @param me                activity
     */
    private void queryOwnedPurchases(String continuationToken, final int type, final Activity me) {
        IapClient mClient = Iap.getIapClient(me);
        ResultCallback<OwnedPurchasesResult> callback = new ResultCallback<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult result) {
                // A null result ends paging with only a log line.
                if (result == null) {
                    BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "queryPurchases result is null");
                    return;
                }
                if (result.getInAppPurchaseDataList() != null) {
                    List<String> inAppPurchaseDataList = result.getInAppPurchaseDataList();
                    List<String> inAppSignature = result.getInAppSignature();
                    // The data and signature lists are read in step: entry idx of each belongs to
                    // the same purchase.
                    for (int idx = 0; idx < inAppPurchaseDataList.size(); idx++) {
                        String inAppPurchaseData = inAppPurchaseDataList.get(idx);
                        String inAppPurchaseDataSignature = inAppSignature.get(idx);
                        // Only consumables (type 0) are delivered. Entries of other types are read
                        // but skipped.
                        if (type == 0) {
                            deliverPurchase(me, inAppPurchaseData, inAppPurchaseDataSignature);
                        }
                    }
                }
                // A non-empty continuation token requests the next page. Pages are walked one
                // after another, and each page's entries are delivered as that page arrives.
                if (!TextUtils.isEmpty(result.getContinuationToken())) {
                    queryOwnedPurchases(result.getContinuationToken(), type, me);
                }
            }

            @Override
            public void onFail(Exception e) {
                BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "obtainOwnedPurchases, type=" + type + ", " + e.getMessage());
            }
        };
        obtainOwnedPurchases(mClient, type, continuationToken, callback);
    }


    /**
     * 发货并上报
     *
     * @param me
     * @param inAppPurchaseData          json
     * @param inAppPurchaseDataSignature 签名
     */
    private void deliverPurchase(final Activity me, String inAppPurchaseData, final String inAppPurchaseDataSignature) {
        // Only purchaseState 0 is delivered. A purchase is consumed only after the Beldelin server
        // accepts it, so a failed notify leaves it owned for the next owned-purchase query.
        try {
            // Parsing the purchase JSON is what can throw JSONException. A payload that fails to
            // parse is logged and skipped, so there is no server call and no consumption.
            final InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(inAppPurchaseData);
            //判断购买状态
            if (inAppPurchaseDataBean.getPurchaseState() != 0) {
                BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "购买成功验证失败");
                return;
            }
            // The token is captured before the server call so that consumption can run from the
            // asynchronous reply.
            final String purchaseToken = inAppPurchaseDataBean.getPurchaseToken();
            notifyPurchaseToServer(me, inAppPurchaseData, inAppPurchaseDataSignature, inAppPurchaseDataBean, new Beldelin.PurchaseListener() {
                @Override
                public void onComplete(int errorCode, String errorMessage) {
                    if (errorCode == 0) {
                        consumePurchase(Iap.getIapClient(me), purchaseToken);
                    }
                }
            });
        } catch (JSONException e) {
            BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "delivery:" + e.getMessage());
        }
    }

    /**
     * Sends the raw purchase JSON and its signature, together with the user, server and
     * payload-derived ids, to the platform purchase call. goods_id joins the product id and
     * payload with three underscores, so "coin_60" and "ord1" give "coin_60___ord1". purchase_type
     * keeps 0 and maps any other value to -1, so 1 becomes "-1".
     */
    private void notifyPurchaseToServer(Activity me, String inAppPurchaseData, String inAppPurchaseDataSignature, InAppPurchaseData inAppPurchaseDataBean, Beldelin.PurchaseListener listener) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "consume:" + inAppPurchaseData);
        Bundle param = new Bundle();
        param.putString("channel", "huaweia");
        param.putString("signture_data", inAppPurchaseData);
        param.putString("signture", inAppPurchaseDataSignature);
        param.putString("user_id", Beldelin.getUserId());
        param.putString("user_name", Beldelin.getUname());
        param.putString("rid", Beldelin.getServerId());
        param.putString("goods_id", inAppPurchaseDataBean.getProductId() + "___" + inAppPurchaseDataBean.getDeveloperPayload());
        param.putString("order_id", inAppPurchaseDataBean.getDeveloperPayload());
        int purchaseType = inAppPurchaseDataBean.getPurchaseType() == 0 ? inAppPurchaseDataBean.getPurchaseType() : -1;
        param.putString("purchase_type", String.valueOf(purchaseType));
        param.putString("pay_partners_order_id", Beldelin.getPartenersOrderId());
        BeldelinOrderListUtil.getInstance(me).platFormPurchase(param, listener);
        // Called after every notify, whatever the outcome of the platform purchase call.
        BeldelinOrderListUtil.getInstance(me).doUnFinishedPurchase();
    }

    /**
     * 检查当前环境是否支持调用IAP API获取支付结果
     *
     * @param client Iap client instance
     */
    private static void checkEnvReady(IapClient client, ResultCallback<IsEnvReadyResult> callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "call isEnvReady");
        // A thin adapter: the success and failure of the HMS task go to the callback unchanged,
        // with a log line each.
        client.isEnvReady()
                .addOnSuccessListener(new OnSuccessListener<IsEnvReadyResult>() {
                    @Override
                    public void onSuccess(IsEnvReadyResult result) {
                        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "isEnvReady, success");
                        callback.onSuccess(result);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "isEnvReady, fail");
                        callback.onFail(e);
                    }
                });
    }

    /**
     * 创建产品购买请求
     *
     * @param activity  Service context
     * @param client    Iap client instance
     * @param productId The product ID
     */
    private static void createPurchaseIntent(final Activity activity,
                                             IapClient client,
                                             String productId,
                                             String webOrderId,
                                             int type,
                                             ResultCallback<PurchaseIntentResult> callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "call createPurchaseIntent");
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "goodsID:" + productId + "   orderId:" + webOrderId);
        PurchaseIntentReq req = new PurchaseIntentReq();
        //价格点商品标识
        req.setProductId(productId);
        //商品类型 0 消耗型商品 1 非消耗型商品 2 订阅型商品
        req.setPriceType(type);
        //透传的游戏标识符
        req.setDeveloperPayload(webOrderId);
        // Only 60055 is intercepted. Its status opens the agreement page, and the outcome arrives
        // later through onActivityResult.
        client.createPurchaseIntent(req)
                .addOnSuccessListener(new OnSuccessListener<PurchaseIntentResult>() {
                    @Override
                    public void onSuccess(PurchaseIntentResult result) {
                        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "createPurchaseIntent, success");
                        callback.onSuccess(result);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "createPurchaseIntent, fail");
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            int errorCode = apiException.getStatusCode();
                            // 用户未同意支付协议，拉起协议页面
                            if (errorCode == 60055) {
                                try {
                                    // Request code 600 returns to onActivityResult, which
                                    // relaunches the purchase once the user agrees, or reports
                                    // the refusal.
                                    apiException.getStatus().startResolutionForResult(activity, 600);
                                    return;
                                } catch (IntentSender.SendIntentException e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                        // Reached for every failure except a 60055 whose agreement page opened,
                        // including the case where opening that page threw.
                        callback.onFail(e);
                    }
                });
    }

    /**
     * 消耗商品
     *
     * @param client        Iap client instance
     * @param purchaseToken sdk返回的购买凭证校验数据
     */
    private static void consumePurchase(IapClient client,
                                        String purchaseToken) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "call consumeOwnedPurchase");
        ConsumeOwnedPurchaseReq req = new ConsumeOwnedPurchaseReq();
        //支付数据json解析得到的Purchase token
        req.setPurchaseToken(purchaseToken);
        // The outcome is only logged. A failed consumption leaves the purchase owned, so the next
        // owned-purchase query delivers and notifies it again.
        client.consumeOwnedPurchase(req)
                .addOnSuccessListener(new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
                    @Override
                    public void onSuccess(ConsumeOwnedPurchaseResult result) {
                        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "consumeOwnedPurchase success");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof IapApiException) {
                            IapApiException apiException = (IapApiException) e;
                            BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "consumeOwnedPurchase fail, IapApiException returnCode: " + apiException.getStatusCode());
                        } else {
                            BeldelinUtil.logd("KunlunProxyStubImpl4huawei", e.getMessage());
                        }
                    }
                });
    }

    /**
     * 查询用户已经购买的商品.
     *
     * @param client            IapClient instance
     * @param continuationToken 首次传null，后面传返回的continuationToken
     * @param priceType         0:消耗型商品  1:非消耗 2:订阅型商品（含定期和不定期）
     */
    private static void obtainOwnedPurchases(IapClient client,
                                             int priceType,
                                             String continuationToken,
                                             ResultCallback<OwnedPurchasesResult> callback) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "call obtainOwnedPurchases");
        OwnedPurchasesReq req = new OwnedPurchasesReq();
        // priceType picks which kind of owned items the page lists. queryOwnedPurchases passes 0
        // from both of its outside call sites and keeps the type when it pages.
        req.setPriceType(priceType);
        //首次调用传null
        req.setContinuationToken(continuationToken);
        client.obtainOwnedPurchases(req)
                .addOnSuccessListener(new OnSuccessListener<OwnedPurchasesResult>() {
                    @Override
                    public void onSuccess(OwnedPurchasesResult result) {
                        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "obtainOwnedPurchases, success");
                        callback.onSuccess(result);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "obtainOwnedPurchases, fail");
                        callback.onFail(e);
                    }
                });
    }

    /**
     * Needs a fetched player, and returns before any HMS call otherwise. On success the reply's
     * transactionId becomes traceId, which the next extra-info request and GAMEEND use. Failures
     * are only logged. 7022, and 7002 with network or 7006, log different lines but take no other
     * action.
     */
    private void submitPlayerEvent(final Activity me, String traceId, final String eventType) {
        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "submitPlayerEvent " + eventType);
        if (player == null || TextUtils.isEmpty(player.getPlayerId())) {
            BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "GetCurrentPlayer first.");
            return;
        }
        PlayersClient playersClient = Games.getPlayersClient(me);
        Task<String> task = playersClient.submitPlayerEvent(player.getPlayerId(), traceId, eventType);
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String json) {
                BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "Submitted player event of " + eventType + " successfully.");
                if (json == null) {
                    BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "jsonRequest is null");
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // getString throws if transactionId is missing. In that case traceId is left
                    // as it was and the second log line is skipped.
                    BeldelinProxyStubImpl4huawei.this.traceId = jsonObject.getString("transactionId");
                } catch (JSONException e) {
                    BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "parse jsonArray meet json exception");
                    return;
                }

                BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "Submitted player event of " + eventType
                        + " successfully. TraceId is : " + json);
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof ApiException) {
                    ApiException apiException = (ApiException) e;
                    int rtnCode = apiException.getStatusCode();
                    BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "rtnCode:" + rtnCode);
                    if (rtnCode == 7022) {
                        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "The player is an adult or has not been authenticated by real name");
                        return;
                    }
                    // && binds tighter than ||, so this reads as (7002 with network) or 7006.
                    if (rtnCode == 7002 && BeldelinUtil.checkNetwork(me) || rtnCode == 7006) {
                        BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "Allow the player to enter the game without checking the remaining time");
                    }
                }
            }
        });
    }

    /**
     * Serves both the login pass, when loggedIn is false, and the timer polls, when loggedIn is
     * true. On success it works out isIndulge, saves it when it changes, and sets indulgeTime for
     * a minor. It moves on to loginWithPlayer only during a login pass.
     */
    class PlayerExtraInfoCallback implements ResultCallback<PlayerExtraInfo> {
        @Override
        public void onSuccess(PlayerExtraInfo playerExtraInfo) {
            if (playerExtraInfo != null) {
                BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "IsRealName: " + playerExtraInfo.getIsRealName()
                        + ", IsAdult: " + playerExtraInfo.getIsAdult() + ", PlayerId: "
                        + playerExtraInfo.getPlayerId() + ", PlayerDuration: "
                        + playerExtraInfo.getPlayerDuration());
                // getIsAdult true gives "0" and false gives "1". A poll that finds a change writes
                // it to the same prefs key that loginWithPlayer saves.
                String newIndulge = (playerExtraInfo.getIsAdult()) ? "0" : "1";
                if (!newIndulge.equals(isIndulge)) {
                    BeldelinUtil.savePrefs(activity, "beldelin_hw", "is_indulge", newIndulge);
                    isIndulge = newIndulge;
                }
                if (playerExtraInfo.getIsAdult() == false) {
                    // getPlayerDuration is multiplied by 60 and stored as a string, so 30 becomes
                    // "1800".
                    BeldelinConf.setParam("indulgeTime", "" + playerExtraInfo.getPlayerDuration() * 60);
                }

                // Polls stop here, so they refresh limits without repeating the server login.
                if (!loggedIn) {
                    loginWithPlayer(activity, player);
                }
            } else {
                BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "Player extra info is empty.");
                if (!loggedIn) {
                    // During polls an empty result is only logged.
                    loginListener.onComplete(-1, "Player extra info is empty.", null);
                }
            }
        }

        @Override
        public void onFail(Exception e) {
            if (e instanceof ApiException) {
                ApiException apiException = (ApiException) e;
                int rtnCode = apiException.getStatusCode();
                BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "rtnCode:" + rtnCode);
                // On 7023, isIndulge is read back from the value that loginWithPlayer saved at the
                // previous login, and a login pass goes on with it.
                if (rtnCode == 7023) {
                    BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "It is recommended to check every 15 minutes.");
                    isIndulge = BeldelinUtil.readPrefs(activity, "beldelin_hw", "is_indulge");
                    if (!loggedIn) {
                        loginWithPlayer(activity, player);
                    }
                    return;
                }
                // Uses the same precedence as in submitPlayerEvent: (7002 with network) or 7006.
                // The player is then treated as an adult, "0", before login goes on.
                if (rtnCode == 7002 && BeldelinUtil.checkNetwork(activity) || rtnCode == 7006) {
                    BeldelinUtil.logd("KunlunProxyStubImpl4huawei", "No additional user information was found and allow the player to enter the game");
                    isIndulge = "0";
                    if (!loggedIn) {
                        loginWithPlayer(activity, player);
                    }
                    return;
                }
            }
            // Any other failure, including one that is not an ApiException, ends a login pass with
            // -1. During polls it is ignored.
            if (!loggedIn) {
                loginListener.onComplete(-1, "login error.", null);
            }
        }
    }
}
