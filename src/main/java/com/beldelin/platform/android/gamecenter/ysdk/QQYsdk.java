/*
 * Static helpers for Tencent YSDK: forward new intents to YSDK, post award requests to the
 * Beldelin qq/award.php endpoint, and query user info on QQ or WX. Both award calls share the
 * static Bundle userAwardParam; while it is null they send no request and never call the listener.
 * relationNotify keeps the last callback passed to WGQueryMyInfo.
 */
package com.beldelin.platform.android.gamecenter.ysdk;

import android.content.Intent;
import android.os.Bundle;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinUtil;
import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserRelationRet;

public class QQYsdk {
	public static Bundle userAwardParam;

	public static void onNewIntent(Intent intent) {
		BeldelinUtil.logd("BeldelinQQYsdk", "onNewIntent");
		BeldelinUtil.logd("BeldelinQQYsdk", "onNewIntent");
		YSDKApi.handleIntent(intent);

	}

	public static Bundle getUserAwardParam() {
		return userAwardParam;
	}

	public static void getUserAward(String taskid, Beldelin.RequestListener listener) {
		if (userAwardParam != null) {
			// The same Bundle is reused, so keys carry over between calls: awardids set by
			// sendUserAward stays in later getUserAward requests.
			userAwardParam.putString("taskid", taskid);
			userAwardParam.putString("cmd", "1");
			userAwardParam.putString("debug", Beldelin.isDebug() + "");
			Beldelin.asyncRequest(Beldelin.getPayInterfaceUrl("qq/award.php"),
					userAwardParam, "POST", listener);
		}
	}

	/**
	 * cmd 1 获取奖励 2 发放奖励；taskid 任务ID；awardids 奖励ID
	 */
	public static void sendUserAward(String taskId, String awardIds,
			Beldelin.RequestListener listener) {
		if (userAwardParam != null) {
			userAwardParam.putString("taskid", taskId);
			userAwardParam.putString("cmd", "2");
			userAwardParam.putString("awardids", awardIds);
			userAwardParam.putString("debug", Beldelin.isDebug() + "");
			Beldelin.asyncRequest(Beldelin.getPayInterfaceUrl("qq/award.php"),
					userAwardParam, "POST", listener);
		}
	}

	public static void WGQueryMyInfo(RelationNotify notify) {
		relationNotify = notify;
		// A ysdk_login of 0 selects QQ; any other value selects WX.
		if (BeldelinProxy.getInstance().gameInfo.getInt("ysdk_login") == 0) {
			YSDKApi.queryUserInfo(ePlatform.QQ);
		} else {
			YSDKApi.queryUserInfo(ePlatform.WX);
		}
	}

	public static RelationNotify relationNotify;

	public interface RelationNotify {
		public void OnRelationNotify(UserRelationRet ret);
	}

}
