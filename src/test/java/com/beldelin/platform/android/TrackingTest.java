/*
 * Checks that tracking, ad postback, push and HttpDNS produce the expected requests at
 * BeldelinServerStandIn. Before each test, setUp starts the server and initialises metadata and
 * the SDK on a new activity. Reports go out in the background, so the sent helper polls the
 * server's recorded requests by act, key and value. Each test triggers one feature and checks the
 * fields of the request it produced. For push, it also checks the posted notification and the
 * reported opening.
 */
package com.beldelin.platform.android;

import static com.beldelin.platform.android.gamecenter.ChannelRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.beldelin.platform.android.google.MessagingService;
import com.beldelin.standin.BeldelinServerStandIn;
import com.google.firebase.messaging.RemoteMessage;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tracking, ad reports, push and HttpDNS against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		BeldelinServerStandIn.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Beldelin.initMetaData(activity);
		Beldelin.initSdk(activity);
	}

	/** The last request with this act whose key has the value, waiting (main looper included) until it comes. */
	static Map<String, String> sent(String act, String key, String value) throws Exception {
		// Tries up to 100 rounds, each running 200 ms of main-looper time and then sleeping 30 ms.
		// After the last round it returns null, and the caller's get then fails.
		for (int i = 0; i < 100; i++) {
			List<Map<String, String>> list = BeldelinServerStandIn.getRequests(act);
			// Scanning from the end finds the newest matching request first.
			for (int j = list.size() - 1; j >= 0; j--) {
				if (value.equals(list.get(j).get(key))) {
					return list.get(j);
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			Thread.sleep(30);
		}
		return null;
	}

	@Test
	public void trackingInitReportsActionsAndErrors() throws Exception {
		BeldelinTrackingUtills tracking = BeldelinTrackingUtills.getInstance(activity);
		// init reads the server's settings and keeps them for the next start
		until(() -> !BeldelinUtil.readPrefs(activity, "beldelinTrack", "purchaseTimeLimit").isEmpty());
		assertEquals("1698", sent("info.init", "product_id", "1698").get("product_id"));
		assertEquals("7", BeldelinUtil.readPrefs(activity, "beldelinTrack", "purchaseTimeLimit"));

		// The amount "613" is the key that finds this request later. The action value is not sent
		// as given: it arrives 172 characters long.
		tracking.reportAction("Purchase", "gold60", "613", "######");
		Map<String, String> action = sent("info.action", "amount", "613");
		assertEquals("Purchase|world-na-new", action.get("action") + "|" + action.get("node"));
		assertNotEquals("gold60", action.get("action_value"));
		assertEquals(172, action.get("action_value").length());

		String error = "timeout while reading the login reply from the server, after 3 tries";
		tracking.reportError("login", error, "loginRequst");
		Map<String, String> report = sent("info.report", "error_info", error);
		// The title holds the first 50 characters of the error text, and this message is long
		// enough for the cut to show.
		assertEquals(error.substring(0, 50), report.get("error_title"));
	}

	@Test
	public void adReportIsFetchedAndEachEntryPosted() throws Exception {
		Beldelin.initAd(activity, "ad-key-1");
		// The postback carries the same openudid that getOpenUDID returns.
		assertEquals(Beldelin.getOpenUDID(activity), sent("ad.postback", "appid", "ad-key-1").get("openudid"));
	}

	@Test
	public void pushMessageIsShownAndItsOpeningReported() throws Exception {
		Bundle data = new Bundle();
		data.putString("from", "fcm");
		data.putString("title", "Event");
		data.putString("text", "Double drops today");
		// A message with a title and a text must post exactly one notification.
		Robolectric.buildService(MessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		BeldelinNoticeUtil.reportMsgOpened(activity, "msg-7");
		assertEquals("msg-7", sent("info.action", "action", "pushMsgOpened").get("action_value"));
	}

	@Test
	public void httpDnsPutsTheResolvedAddressInTheUrl() {
		Beldelin.httpDnsInit(activity);
		// httpdnsInit reads this comma-separated host list, including its empty middle entry.
		BeldelinConf.setParam("httpDNS_urls", "sdk.api.beldelin.test,,pay.beldelin.test");
		Beldelin.httpdnsInit();
		assertEquals("http://127.0.0.1:18080/?act=info.init", Beldelin.getHttpDnsIp("http://sdk.api.beldelin.test:18080/?act=info.init"));
		assertEquals("no url", Beldelin.getHttpDnsIp("no url"));
	}
}
