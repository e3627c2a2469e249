/*
 * Wraps Google Play Games calls in static methods that share one GoogleApiClient, built from the
 * application context on first use. connectGoogle and login connect that client. logout and
 * connectGoogle(false) only disconnect it, so the same client is reused on the next connect.
 * Achievement and score calls pass the Games result code straight to the Callback, with the id as
 * the message. The show methods open the Games screens under their own request codes.
 */
package com.beldelin.platform.android.google;

import android.app.Activity;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.List;

/**
 * Google Play Games for the game: sign-in (also as a Beldelin account through the third-party
 * login), achievements and leaderboards. Results come back through Callback with retCode 0 on
 * success and the Play Games status otherwise.
 */
public class GoogleSdk {
    private static final String TAG = "GoogleSdk";
    /**
     * Request codes for the achievements and leaderboard screens, kept distinct so the activity's
     * onActivityResult can tell which one returned.
     */
    static final int RC_ACHIEVEMENTS = 9003;
    static final int RC_LEADERBOARD = 9004;
    /**
     * Once created it lives for the process; disconnecting keeps the object.
     */
    private static GoogleApiClient client;

    public interface Callback {
        void onComplete(int retCode, String retMsg);
    }

    private static GoogleApiClient getClient(Activity activity) {
        if (client == null) {
            client = new GoogleApiClient(activity.getApplicationContext());
        }
        return client;
    }

    public static void connectGoogle(Activity activity, boolean connect, Callback callback) {
        // Passing false disconnects and reports 0 at once, even when no client was ever built.
        if (!connect) {
            logout();
            callback.onComplete(0, "disconnected");
            return;
        }
        GoogleApiClient c = getClient(activity);
        // isConnected is read straight after connect. The callback therefore gets 0 only when the
        // client reports connected at that moment, otherwise Games.SIGN_IN_REQUIRED, with the
        // player id as the message either way.
        c.connect();
        BeldelinUtil.logd(TAG, "connectGoogle player:" + c.getCurrentPlayerId());
        callback.onComplete(c.isConnected() ? 0 : Games.SIGN_IN_REQUIRED, c.getCurrentPlayerId());
    }

    /**
     * isOld only reaches the log. The player id and server auth code become the credentials of a
     * "google" third-party login, whose result is passed to listener unchanged.
     */
    static void login(Activity activity, final Beldelin.LoginListener listener, boolean isOld) {
        GoogleApiClient c = getClient(activity);
        c.connect();
        BeldelinUtil.logd(TAG, "login player:" + c.getCurrentPlayerId() + " old:" + isOld);
        List<String> params = new ArrayList<String>();
        // Each entry already holds a key, the quote-colon-quote separator and the value in one
        // string, for listToJson to assemble.
        params.add("uid\":\"" + c.getCurrentPlayerId());
        params.add("token\":\"" + c.getServerAuthCode());
        Beldelin.thirdPartyLogin(activity, BeldelinUtil.listToJson(params), "google", Beldelin.isDebug(), new Beldelin.RegistListener() {
            @Override
            public void onComplete(int retCode, String retMsg, BeldelinEntity entity) {
                listener.onComplete(retCode, retMsg, entity);
            }
        });
    }

    /**
     * Does nothing before the client exists.
     */
    static void logout() {
        if (client != null) {
            client.disconnect();
        }
    }

    public static void unlockAchievements(Activity activity, String achievementId, Callback callback) {
        // The Games call's return value becomes retCode directly, and the achievement id is echoed
        // as retMsg.
        callback.onComplete(Games.unlockAchievement(getClient(activity), achievementId), achievementId);
    }

    public static void incrementAchievements(Activity activity, String achievementId, int num, Callback callback) {
        callback.onComplete(Games.incrementAchievement(getClient(activity), achievementId, num), achievementId);
    }

    public static void showAchievements(Activity activity) {
        // The screen's outcome comes back to the activity's onActivityResult under
        // RC_ACHIEVEMENTS.
        activity.startActivityForResult(Games.getAchievementsIntent(getClient(activity)), RC_ACHIEVEMENTS);
    }

    public static void submitScore(Activity activity, String leaderboardId, int score, Callback callback) {
        callback.onComplete(Games.submitScore(getClient(activity), leaderboardId, score), leaderboardId);
    }

    public static void showLeaderboards(Activity activity, String leaderboardId) {
        activity.startActivityForResult(Games.getLeaderboardIntent(getClient(activity), leaderboardId), RC_LEADERBOARD);
    }
}
