/*
 * One test walks through WeChat login, purchase and logout on the "beldelin" run. First, without
 * WeChat, login fails. Then a new account is registered, and a package named as WeChat, with a
 * signing certificate and a pay-entry metadata entry, is installed in the shadow package manager.
 * A purchase is then started. Its request reaches a BeldelinActivity host, which sends a PayReq
 * toward WeChat, and the reply is posted to WeixinSdk's handler. Login then goes the same way with
 * a SendAuth reply, and the token that login stores in preferences lets a second login reach the
 * same user without WeChat. Logout empties that token.
 */
package com.beldelin.platform.android.weixin;

import static com.beldelin.platform.android.gamecenter.ChannelRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinActivity;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.beldelin.standin.BeldelinServerStandIn;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** WeChat login and pay through the served WeChat OpenSDK, the order coming from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeixinTest {
	/** The WeChat app's public signing certificate, as the OpenSDK checks it on the device. */
	private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a170d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e0603550403130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb1323670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c373550ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93ece5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

	@Test
	public void weixinLoginAndPurchase() throws Exception {
		ChannelRun run = new ChannelRun("beldelin");
		Activity activity = run.activity;
		Object[] result = new Object[2];
		// without the WeChat app on the device, login ends with its own code (not "IWXAPI not available")
		Beldelin.weixinLogin(activity, (code, msg, entity) -> result[0] = code);
		assertEquals(1001, ChannelRun.await(result)[0]);

		Object[] r = new Object[1];
		// The user name carries System.nanoTime(), so every run registers a new account. await
		// blocks until the callback has stored a code.
		Beldelin.regist(activity, "wx" + System.nanoTime(), "secret1", (code, msg, entity) -> r[0] = code);
		ChannelRun.await(r);
		Thread.sleep(1100);
		PackageInfo wechat = new PackageInfo();
		wechat.packageName = "com.tencent.mm";
		// The signature is built from the certificate's hex encoding.
		wechat.signatures = new Signature[] {new Signature(WECHAT_CERT)};
		wechat.applicationInfo = new ApplicationInfo();
		wechat.applicationInfo.metaData = new Bundle();
		// The metadata names a pay entry class for the package.
		wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayEntry");
		// Only after this install can the purchase below send its request toward WeChat.
		shadowOf(activity.getPackageManager()).installPackage(wechat);
		// The callback gets the result of every later purchase for order "cp1", writing its code
		// and message into result.
		Beldelin.prepareSingleChannelPurchase(activity, "cp1", (code, msg) -> { result[0] = code; result[1] = msg; });
		// result[0] still holds 1001 from the first login. Without this reset, the wait at the
		// reply below would end at once.
		result[0] = null;
		Beldelin.weixinPurchase(activity, "Gems", 600);
		// peekNextStartedActivity does not consume the intent, so getNextStartedActivity on the
		// next line still finds it.
		until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		// The host is built from the exact intent the activity started, so it runs with the extras
		// the purchase gave it.
		Activity host = Robolectric.buildActivity(BeldelinActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		Intent toWeChat = shadowOf(host).getNextStartedActivity();
		PayReq sent = new PayReq();
		// fromBundle reads the PayReq fields back out of the intent's extras.
		sent.fromBundle(toWeChat.getExtras());
		// The prepay id must be "wx" followed by the request's extData.
		assertEquals("wx" + sent.extData, sent.prepayId);
		// The app id must be the one configured for the "beldelin" run.
		assertEquals("wx-app-1698", sent.appId);

		// WeChat's reply, as its pay entry hands it to the SDK's handler
		PayResp resp = new PayResp();
		resp.errCode = 0;
		// The reply carries back the extData of the request, and errCode 0 marks it a success.
		resp.extData = sent.extData;
		// Posting with what set to the response type hands the PayResp to the handler on its
		// looper.
		WeixinSdk.instance().handler.obtainMessage(resp.getType(), resp).sendToTarget();
		until(() -> result[0] != null);
		assertEquals(Arrays.asList(0, "weixin purchase success"), Arrays.asList(result));
		// Once the reply arrives, the host activity must close itself.
		assertTrue(host.isFinishing());

		// login: no cached token, so WeChat is asked for an auth code; its reply logs in, and the
		// token the server gives is kept for the next login, which goes straight to the server
		Thread.sleep(1100);
		Object[] login = new Object[3];
		Beldelin.weixinLogin(activity, (code, msg, entity) -> { login[0] = code; login[2] = entity; });
		until(() -> shadowOf(activity).peekNextStartedActivity() != null);
		host = Robolectric.buildActivity(BeldelinActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
		// The intent toward WeChat must be an auth request, which carries a scope key in its
		// extras.
		assertTrue(shadowOf(host).getNextStartedActivity().getExtras().containsKey("_wxapi_sendauth_req_scope"));
		SendAuth.Resp auth = new SendAuth.Resp();
		// The auth code is made unique per run with System.nanoTime().
		auth.code = "wx-code-" + System.nanoTime();
		WeixinSdk.instance().handler.obtainMessage(auth.getType(), auth).sendToTarget();
		until(() -> login[0] != null);
		assertEquals(0, login[0]);
		String uid = ((BeldelinEntity) login[2]).getUserId();
		// Preferences file "beldelin.WeixinSdk", key "wxToken".
		assertTrue(BeldelinUtil.readPrefs(activity, "beldelin.WeixinSdk", "wxToken").length() > 0);
		Thread.sleep(1100);
		login[0] = null;
		// This login starts no host activity, and none is built; it must still return the user id
		// from the previous login.
		Beldelin.weixinLogin(activity, (code, msg, entity) -> { login[0] = code; login[2] = entity; });
		until(() -> login[0] != null);
		assertEquals(uid, ((BeldelinEntity) login[2]).getUserId());

		Beldelin.weixinLogout(activity);
		// After logout the stored token must read as an empty string.
		assertEquals("", BeldelinUtil.readPrefs(activity, "beldelin.WeixinSdk", "wxToken"));
		ChannelRun.end();
	}
}
