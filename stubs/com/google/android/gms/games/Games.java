// Stand-in for the Google Play Games achievements and leaderboards: kept in memory for the signed-in player.
// Calls without a signed-in player answer SIGN_IN_REQUIRED (4); the show intents name what Play Games shows.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class Games {
    public static final int STATUS_OK = 0;
    public static final int SIGN_IN_REQUIRED = 4;
    static final Map<String, Integer> achievementSteps = new HashMap<>();
    static final Map<String, Long> bestScores = new HashMap<>();

    public static int unlockAchievement(GoogleApiClient client, String achievementId) {
        return incrementAchievement(client, achievementId, Integer.MAX_VALUE);
    }

    public static int incrementAchievement(GoogleApiClient client, String achievementId, int steps) {
        if (!client.isConnected()) {
            return SIGN_IN_REQUIRED;
        }
        String key = client.getCurrentPlayerId() + "/" + achievementId;
        Integer now = achievementSteps.get(key);
        // Steps add up for each player and achievement and stop only at Integer.MAX_VALUE, so
        // unlockAchievement's MAX_VALUE steps fill the count; real Play Games caps incremental
        // progress at the achievement's own total steps.
        achievementSteps.put(key, (int) Math.min(Integer.MAX_VALUE, (now == null ? 0L : now) + steps));
        return STATUS_OK;
    }

    public static int submitScore(GoogleApiClient client, String leaderboardId, long score) {
        if (!client.isConnected()) {
            return SIGN_IN_REQUIRED;
        }
        String key = client.getCurrentPlayerId() + "/" + leaderboardId;
        Long best = bestScores.get(key);
        if (best == null || score > best) {
            bestScores.put(key, score);
        }
        return STATUS_OK;
    }

    public static Intent getAchievementsIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS")
                .putExtra("player", client.getCurrentPlayerId()).putExtra("achievements", String.valueOf(achievementSteps));
    }

    public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                .putExtra("player", client.getCurrentPlayerId()).putExtra("leaderboard", leaderboardId)
                .putExtra("best", bestScores.get(client.getCurrentPlayerId() + "/" + leaderboardId));
    }
}
