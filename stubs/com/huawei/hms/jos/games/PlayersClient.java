// Stand-in for HMS Core Game Service: the player of the signed-in Huawei ID (7018 when none is signed in), its
// extra info (the device user is a real-name adult) and player events.
package com.huawei.hms.jos.games;

import android.app.Activity;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.api.HuaweiMobileServicesUtil;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;
import com.huawei.hms.jos.games.player.PlayerExtraInfo;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONObject;

public class PlayersClient {
	private final Activity activity;

	PlayersClient(Activity activity) {
		this.activity = activity;
	}

	public void setGameTrialProcess(GameTrialProcess process) {
	}

	public Task<Player> getGamePlayer(boolean withSign) {
		AuthAccount account = AccountAuthManager.getSignedIn();
		if (account == null) {
			return new Task<Player>(null, new ApiException(new Status(7018, null)));
		}
		String playerId = HuaweiMobileServicesUtil.digest(activity.getPackageName() + account.getUid()).substring(0, 20);
		String ts = String.valueOf(System.currentTimeMillis());
		String sign = withSign ? HuaweiMobileServicesUtil.digest(playerId + ts) : null;
		return new Task<Player>(new Player(account.getDisplayName(), playerId, ts, sign,
				HuaweiMobileServicesUtil.digest(ts + playerId)), null);
	}

	public Task<PlayerExtraInfo> getPlayerExtraInfo(String traceId) {
		if (AccountAuthManager.getSignedIn() == null) {
			return new Task<PlayerExtraInfo>(null, new ApiException(new Status(7018, null)));
		}
		return new Task<PlayerExtraInfo>(new PlayerExtraInfo(true, true,
				HuaweiMobileServicesUtil.digest(activity.getPackageName() + AccountAuthManager.getSignedIn().getUid()).substring(0, 20), 0), null);
	}

	public Task<String> submitPlayerEvent(String playerId, String traceId, String type) {
		try {
			return new Task<String>(new JSONObject().put("transactionId", traceId).put("eventType", type).toString(), null);
		} catch (Exception e) {
			return new Task<String>(null, e);
		}
	}
}
