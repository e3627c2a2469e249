// Stand-in for the GameCat (youximao) SDK: result listener.
package com.youximao.sdk.gamecatsdk;

import org.json.JSONObject;

public interface GameCatSDKListener {
	void onSuccess(JSONObject result);

	void onFail(String message);
}
