/*
 * Receives Yinhu SDK callbacks for one stub. Auth tokens go to AuthRunnable on the SDK context's
 * UI thread, an account switch goes to LogoutRunnable on the stub activity's UI thread, and result
 * codes go to CallbackRunnable on the SDK main thread. A confirmed quit reports the stub's role
 * data to Yinhu and then calls the stub's exit callback; the remaining callbacks do nothing.
 */
package com.beldelin.platform.android.gamecenter.yinhu;

import android.view.KeyEvent;

import com.yinhu.sdk.IYHActivitySDKListener;
import com.yinhu.sdk.InitResult;
import com.yinhu.sdk.UserExtraData;
import com.yinhu.sdk.YHPayResult;
import com.yinhu.sdk.YHSDK;
import com.yinhu.sdk.plugin.YinHuUser;
import com.yinhu.sdk.verify.UToken;

/**
 * Adapter from Yinhu SDK callbacks to the stub; each callback that does work hands it to a
 * Runnable on the UI or main thread.
 */
final class YinhuSdkListener implements IYHActivitySDKListener {
	final BeldelinProxyStubImpl4yinhu stub;

	YinhuSdkListener(BeldelinProxyStubImpl4yinhu stub) {
		this.stub = stub;
	}

	@Override
	public void onAuthResult(UToken token) {
		YHSDK
				.getInstance()
				.getContext()
				.runOnUiThread(
						new AuthRunnable(this, token)
						);

	}

	@Override
	public void onLoginResult(String arg0) {
	}

	@Override
	public void onSwitchAccount(String arg0) {
	}

	@Override
	public void onSwitchAccount() {
		// Only this no-argument overload does work; the String overload above is empty.
		stub.activity.runOnUiThread(new LogoutRunnable(this));
	}

	@Override
	public void onResult(int resultCode, String message) {
		YHSDK.getInstance().runOnMainThread(new CallbackRunnable(this, resultCode));
	}

	@Override
	public void onPayResult(YHPayResult result) {
	}

	@Override
	public void onLogout() {
	}

	@Override
	public void onKeyDowns(int keyCode, KeyEvent event) {
	}

	@Override
	public void onInitResult(InitResult initResult) {
	}

	@Override
	public void onCancelQuitResult() {
	}

	@Override
	public void onSureQuitResult() {
		UserExtraData data = new UserExtraData();
		// Submitting comes first, so the report is handed to Yinhu before the stub's exit callback
		// runs.
		data.setDataType(5);
		data.setServerID(stub.serverId); // 当前游戏服务器ID
		data.setServerName(stub.serverName); // 当前游戏服务器名称
		data.setRoleID(stub.roleId); // 游戏角色id
		data.setRoleName(stub.roleName); // 游戏角色名称
		data.setRoleLevel(stub.roleLevel); // 游戏角色等级
		data.setMoneyNum(stub.moneyNum); // 角色当前货币数量
		data.setRoleGameName(stub.roleGameName);// 角色游戏名
		data.setOthers(stub.vipLevel);// 游戏角色ＶＩＰ等级
		data.setGameName(stub.gameName); // 游戏名称
		YinHuUser.getInstance().submitExtraData(data);
		stub.exitCallback.onComplete();
	}

}
