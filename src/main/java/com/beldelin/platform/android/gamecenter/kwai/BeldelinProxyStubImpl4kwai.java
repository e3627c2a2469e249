/*
 * Connects the Beldelin proxy calls for init, login, relogin, purchase, role reporting and exit to
 * the Kwai AllIn SDK, while the package's listener classes fill this object's package-private
 * fields as SDK results arrive. init has to run first, because it sets proxy and activity for the
 * login listener and starts SDK init, whose success stores channelId. doLogin saves the Beldelin
 * listener and passes the shared userListener to the SDK, and a login then stores accountModel and
 * appId. purchase reads those fields and the last submitted role bundle to build order extras,
 * then asks for an order that GetOrderCallback handles.
 */
package com.beldelin.platform.android.gamecenter.kwai;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.widget.ImageView;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinProxyStub;
import com.beldelin.platform.android.BeldelinToastUtil;
import com.beldelin.platform.android.BeldelinUtil;
import com.kwai.opensdk.allin.client.AllInSDKClient;
import com.kwai.opensdk.allin.client.listener.AllInUserListener;
import com.kwai.opensdk.allin.client.model.AccountModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter between the Beldelin proxy interface and the Kwai AllIn SDK; the listener and callback
 * classes in this package write back into its package-private fields.
 */
public class BeldelinProxyStubImpl4kwai implements BeldelinProxyStub {

	/**
	 * Set in init; the login listener passes it to the Beldelin third-party login.
	 */
	Activity activity;
	/**
	 * Set in init; SdkUserListener reads its metadata and its logout listener, so login callbacks
	 * rely on init having run.
	 */
	BeldelinProxy proxy;
	private Bundle roleInfo = new Bundle();
	/**
	 * Filled by SdkUserListener on login or account switch and read by purchase for the user id
	 * and token, so purchase needs a completed login.
	 */
	AccountModel accountModel;
	Beldelin.LoginListener loginListener;
	/**
	 * Stays empty until SDK init succeeds; purchase sends it as channel_id.
	 */
	String channelId = "";
	String appId;

	/**
	 * One instance is passed to both login and logoff, so the SDK reports account events to the
	 * same listener.
	 */
	private AllInUserListener userListener = new SdkUserListener(this);

	@Override
	public void init(Activity activity, Beldelin.initCallback callback) {
		proxy = BeldelinProxy.getInstance();
		BeldelinUtil.logd("KunlunProxyStubImpl4kuaishou", "init");
		this.activity = activity;
		// getIdentifier returns 0 when no drawable of that name exists, so a missing image for the
		// current orientation skips the splash dialog below.
		int resourceLand = activity.getResources().getIdentifier("landscape",
				"drawable", activity.getPackageName());
		int resourcePort = activity.getResources().getIdentifier("vertical",
				"drawable", activity.getPackageName());
		int res = activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? resourceLand
				: resourcePort;
		if (res > 0) {
			Dialog dialog = new Dialog(activity,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialog.setOwnerActivity(activity);
			ImageView view = new ImageView(activity);
			view.setBackgroundResource(res);
			dialog.setContentView(view);
			dialog.show();
			// The handler dismisses the splash after 2000 ms, and SDK init below starts right away
			// whether or not the splash was shown.
			new DialogDismissHandler(this, dialog).sendEmptyMessageDelayed(0,
					2000);
		}
		
		// 1.初始化
		AllInSDKClient.init(new SdkInitListener(this, callback),
				BeldelinUtil.getApplicationName(activity),
				new int[] { 1, 2 });

	}

	@Override
	public void doLogin(Activity activity, Beldelin.LoginListener callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kuaishou", "login");
		// 2.登录
		loginListener = callback;
		AllInSDKClient.login(userListener);
	}

	@Override
	public void reLogin(Activity activity, Beldelin.LoginListener callback) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kuaishou", "relogin");
		// Logs off the current SDK account first, then reruns doLogin, which replaces the saved
		// login listener with this callback.
		AllInSDKClient.logoff(userListener);
		doLogin(activity, callback);
	}

	@Override
	public void purchase(Activity activity, String productName,
			int productPrice, final int discount,
			final String productDescription,
			final Beldelin.PurchaseDialogListener listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kuaishou", "purchase:"
				+ productName + "," + productPrice + "," + discount + ","
				+ productDescription);
		Beldelin.prepareSingleChannelPurchase(activity, productDescription,
				listener);
		// 这里先展示loading动画
		BeldelinToastUtil.showProgressDialog(activity, "", "加载中……");
		// 服务器ID
		String serverId = Beldelin.getServerId();
		// 传渠道服务器ID
		String zoneId = "s" + serverId;
		String roleId = "";
		String roleName = "";
		String roleLevel = "";
		String zoneName = "";

		// roleInfo stays empty until submitRoleInfo, so an earlier purchase sends empty role fields.
		if (roleInfo.containsKey("roleId"))
			roleId = roleInfo.getString("roleId");
		else
			roleId = "";

		if (roleInfo.containsKey("roleName"))
			roleName = roleInfo.getString("roleName");
		else
			roleName = "";

		if (roleInfo.containsKey("roleLevel"))
			roleLevel = roleInfo.getString("roleLevel");
		else
			roleLevel = "";

		// With no zoneName submitted the role name is used instead, and this value rather than
		// roleName fills role_name below.
		if (roleInfo.containsKey("zoneName"))
			zoneName = roleInfo.getString("zoneName");
		else
			zoneName = roleName;

		// Each entry joins a key and its value with a quote-colon-quote, e.g. channel_id with
		// channelId abc gives channel_id":"abc; product_desc repeats productName and product_id is
		// fixed at 1.
		List<String> list = new ArrayList<String>();
		list.add("channel_id\":\"" + channelId);
		list.add("role_id\":\"" + roleId);
		list.add("role_name\":\"" + zoneName);
		list.add("role_level\":\"" + roleLevel);
		list.add("server_id\":\"" + serverId);
		// zoneId is the server id with an s prefix, so server id 12 goes out as server_id 12 and
		// server_name s12.
		list.add("server_name\":\"" + zoneId);
		list.add("game_id\":\"" + accountModel.getSdkUserId());
		list.add("app_id\":\"" + appId);
		list.add("product_id\":\"" + 1);
		list.add("product_name\":\"" + productName);
		list.add("product_desc\":\"" + productName);
		list.add("money\":\"" + productPrice);
		list.add("currency_type\":\"CNY");
		list.add("game_token\":\"" + accountModel.getSdkToken());
		// The order reply goes to GetOrderCallback, which hides the progress dialog shown above
		// and starts the SDK payment.
		Beldelin.setPayOrderExt(list);
		Beldelin.getOrder("kuaishou", new GetOrderCallback(this, activity,
				listener));
	}

	public void submitRoleInfo(Activity activity, Bundle roleInfo) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kuaishou", "submitRoleInfo");
		// Replaces the whole bundle, so keys missing from a later submission read as empty in
		// purchase.
		this.roleInfo = roleInfo;
	}

	@Override
	public void exit(Activity activity, Beldelin.ExitCallback listener) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kuaishou", "exit");
		// Reports straight back to the caller without showing any SDK exit dialog.
		listener.onNodialog();
	}

	@Override
	public void onCreate(Application app) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kuaishou", "onCreate");
		// Forwards application creation to the SDK; the lifecycle hooks below only log.
		AllInSDKClient.onAppCreate(app);
	}

	@Override
	public void onStop(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kuaishou", "onStop");

	}

	@Override
	public void onResume(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kuaishou", "onResume");

	}

	@Override
	public void onPause(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kuaishou", "onPause");

	}

	@Override
	public void onRestart(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kuaishou", "onRestart");

	}

	@Override
	public void onDestroy(Activity activity) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kuaishou", "onDestroy");

	}

	@Override
	public void onActivityResult(Activity activity, int requestCode,
			int resultCode, Intent data) {
		BeldelinUtil.logd("KunlunProxyStubImpl4kuaishou", "onActivityResult:"
				+ " requestCode=" + requestCode + ",resultCode=" + resultCode
				+ ",data=" + data);

	}

}
