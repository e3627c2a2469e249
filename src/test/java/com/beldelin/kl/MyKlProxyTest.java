/*
 * Drives MyKlProxy the way the game engine would, against BeldelinServerStandIn started in setUp.
 * Each test checks both callback results and the requests the server recorded. Callbacks write
 * into the login and r arrays, and a test waits with until for a slot to become non-null, so a
 * slot is reset to null before reuse. Dialogs are handled through Robolectric: ShadowDialog gives
 * the latest one, its views are found by tag or by visible text, and the main looper is idled
 * after clicks so posted work runs.
 */
package com.beldelin.kl;

import static com.beldelin.platform.android.gamecenter.ChannelRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinLang;
import com.beldelin.platform.android.BeldelinLoginAppDialog;
import com.beldelin.platform.android.BeldelinProxy;
import com.beldelin.platform.android.BeldelinUtil;
import com.beldelin.platform.android.google.MessagingService;
import com.beldelin.standin.BeldelinServerStandIn;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The engine bridge's jobs against the server stand-in, called as the engine calls them. */
@RunWith(RobolectricTestRunner.class)
public class MyKlProxyTest {
	private final MyKlProxy kl = new MyKlProxy();
	/**
	 * Code and message of the latest login result, filled by the loginlistener set in setUp.
	 */
	private final Object[] login = new Object[2];
	/**
	 * Result slots for each test's callbacks; null means the result has not arrived yet.
	 */
	private final Object[] r = new Object[3];
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		BeldelinServerStandIn.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		kl.mainActivity = activity;
		kl.mainContext = activity;
		kl.loginlistener = (code, msg) -> { login[0] = code; login[1] = msg; };
		// Dropping the proxy's stub before onCreate makes onCreate set it up again for this test.
		// setUser(null) starts each test signed out.
		BeldelinProxy.getInstance().stub = null;
		BeldelinProxy.getInstance().onCreate(RuntimeEnvironment.getApplication());
		Beldelin.setUser(null);
	}

	private String register() throws Exception {
		// Marking the policy as accepted lets init finish without the agreement dialog that the
		// first test has to click through.
		BeldelinUtil.savePrefs(activity, "beldelin_policy", "state", "true");
		kl.init("", (code, obj) -> r[2] = code);
		until(() -> r[2] != null);
		r[2] = null;
		// nanoTime makes each account name unique, so registrations in later tests or runs do not
		// collide with an existing account.
		String user = "k" + System.nanoTime();
		Beldelin.regist(activity, user, "secret1", (code, msg, entity) -> r[2] = code);
		until(() -> r[2] != null);
		// A failed registration stops the test here rather than at a later, less clear step.
		assertEquals(0, r[2]);
		r[2] = null;
		return user;
	}

	@Test
	public void initAfterThePolicyThenLoginReloginAndLogout() throws Exception {
		kl.init("", (code, obj) -> r[0] = code);
		// Without the saved policy state, init waits on the agreement dialog. Clicking its agree
		// text lets init report 0.
		click(ShadowDialog.getLatestDialog(), BeldelinLang.getInstance().getAgree());
		until(() -> r[0] != null);
		assertEquals(0, r[0]);

		kl.setLogoutListener(msg -> r[1] = msg);
		// doLogin opens the login dialog; submit fills it in and presses regist, which creates the
		// account.
		kl.doLogin();
		String user = "k" + System.nanoTime();
		submit(user, "regist");
		// The login message is a JSON string with the account name, the current klsso and isnew
		// true for a fresh account.
		JSONObject json = new JSONObject((String) login[1]);
		assertEquals(user, json.getString("username"));
		assertEquals(Beldelin.getKLSSO(), json.getString("klsso"));
		assertTrue(json.getBoolean("isnew"));

		// reLogin signs the user out and reports "reLogin" to the logout listener. login[0] is
		// cleared so submit waits for the new result.
		kl.reLogin();
		until(() -> r[1] != null);
		assertEquals("reLogin", r[1]);
		assertEquals(false, Beldelin.isLogin());
		login[0] = null;
		submit(user, "login");
		assertEquals(0, login[0]);
		// The same account logging in again is no longer new.
		assertEquals(false, new JSONObject((String) login[1]).getBoolean("isnew"));
	}

	@Test
	public void purchasePaysThePriceUnpaidAndProductDetailsComeFromTheStore() throws Exception {
		register();
		// Pays 600 for goods "gem" under partner order cp600; the result lands in r[0] and r[1].
		kl.purchase(activity, "gem", "sku.gem", "p1", 1, 600, "cp600", (code, msg) -> { r[0] = code; r[1] = msg; });
		// The payment opens as a web page dialog, told apart from the login dialog by its type.
		until(() -> ShadowDialog.getLatestDialog() != null && !(ShadowDialog.getLatestDialog() instanceof BeldelinLoginAppDialog));
		WebView page = (WebView) ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("webView");
		String url = shadowOf(page).getLastLoadedUrl();
		// The page URL carries the price, partner order and goods id as query parameters.
		assertTrue(url, url.contains("&price=600&partnersOrderId=cp600&") && url.contains("&goods_id=gem&"));
		// With redirects off, the server's dopay answer keeps its Location header, which is then
		// handed to the page's WebViewClient as the next URL.
		HttpURLConnection c = (HttpURLConnection) new URL(url.replace("act=page.pay", "act=page.dopay")).openConnection();
		c.setInstanceFollowRedirects(false);
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, c.getHeaderField("Location"));
		// Handling that return URL ends the purchase with code 1 and "unpaid".
		assertEquals(Arrays.asList(1, "unpaid"), Arrays.asList(r[0], r[1]));

		// The price is read as micros: 990000 / 1,000,000 = 0.99, which the USD price in the
		// result string must show.
		BillingClient.addProduct("gem60", "USD", 990000);
		kl.GetProductInfo(new ArrayList<>(Arrays.asList("gem60", "unlisted")), s -> r[2] = s);
		until(() -> r[2] != null);
		// The whole string must match, so only gem60 appears and "unlisted" is left out. \D*
		// allows any currency sign before 0.99.
		assertTrue((String) r[2], ((String) r[2]).matches("currencycode=USD&price=\\D*0\\.99&sku=gem60]"));
	}

	@Test
	public void serverListCarriesItsFieldsAndTheRolesSubmitted() throws Exception {
		register();
		// The first server list is only waited for. The checks use the second fetch, made after
		// roles are reported for server 2.
		kl.GetServerList((code, msg) -> r[0] = msg);
		until(() -> r[0] != null);
		kl.setBeldelinServerId("2");
		kl.SubmitData("{\"roleId\":\"r1\",\"roleName\":\"Kim\",\"roleLevel\":\"1\",\"roleType\":\"1\",\"submitType\":\"createRole\"}", "game");
		// roles() counts this user's submitRoleInfo requests on the server, so each wait proves a
		// report arrived before the next one is sent.
		until(() -> roles() == 1);
		kl.SubmitData("{\"roleId\":\"r1\",\"roleName\":\"Kim\",\"roleLevel\":\"2\",\"roleType\":\"3\",\"submitType\":\"upgrade\"}", "game");
		until(() -> roles() == 2);
		r[0] = null;
		kl.GetServerList((code, msg) -> { r[0] = msg; r[1] = code; });
		until(() -> r[0] != null);
		assertEquals(0, r[1]);
		// Index 0 has no roles, and index 1 is server 2, with its Id, name, port and date all as
		// strings.
		JSONArray list = new JSONArray((String) r[0]);
		JSONObject s2 = list.getJSONObject(1);
		assertEquals("2", s2.getString("Id"));
		assertEquals("S2", s2.getString("ServerName"));
		assertEquals("9002", s2.getString("ServerPort"));
		assertEquals("2024-01-02", s2.getString("getServerDate"));
		// roleinfo is a JSON array encoded as a string, holding the reports in the order sent:
		// createRole flagged roleIsNewCreate "true", then the upgrade to level 2.
		JSONArray roles = new JSONArray(s2.getString("roleinfo"));
		assertEquals("upgrade", roles.getJSONObject(1).getString("submitType"));
		assertEquals("2", roles.getJSONObject(1).getString("roleLevel"));
		assertEquals("true", roles.getJSONObject(0).getString("roleIsNewCreate"));
		assertEquals("[]", list.getJSONObject(0).getString("roleinfo"));
		// two reports in quick succession from the engine's thread each reach the server
		Thread engine = new Thread(() -> {
			kl.SubmitData("{\"roleId\":\"r1\",\"roleLevel\":\"3\",\"roleType\":\"2\",\"submitType\":\"upgrade\"}", "game");
			kl.SubmitData("{\"roleId\":\"r1\",\"roleLevel\":\"4\",\"roleType\":\"2\",\"submitType\":\"upgrade\"}", "game");
		});
		// Joining only means both calls have returned; the server may receive the reports later,
		// hence the wait for four requests.
		engine.start();
		engine.join();
		until(() -> roles() == 4);
		HashSet<String> levels = new HashSet<>();
		BeldelinServerStandIn.getRequests("User.submitRoleInfo").stream().filter(p -> Beldelin.getUserId().equals(p.get("user_id"))).forEach(p -> levels.add(p.get("roleLevel")));
		// A set compares the levels regardless of the order in which the two quick reports
		// arrived.
		assertEquals(new HashSet<>(Arrays.asList("1", "2", "3", "4")), levels);
	}

	@Test
	public void bindEmailAndPhoneWithTheCodesSent() throws Exception {
		register();
		// phone is "555" plus up to seven digits. For example, nanoTime 123456789012 gives
		// 123456789012 % 10000000 = 6789012, so the phone is "5556789012".
		String email = System.nanoTime() + "@mail.test", phone = "555" + System.nanoTime() % 10000000;
		assertTrue(kl.isBindEmailForGame() == false && kl.isBindingPhoneForGame() == false);
		kl.getEmailCode(email, (code, msg) -> r[0] = code);
		until(() -> r[0] != null);
		// A wrong code is refused with 3, and r[1] is cleared before the real code is tried.
		kl.bindEmailCode(email, "000000", (code, msg) -> r[1] = code);
		until(() -> r[1] != null);
		assertEquals(3, r[1]);
		r[1] = null;
		// The server returns the code it sent to this email, and success echoes the email as the
		// message. The phone code request runs alongside it and reports into r[2].
		kl.bindEmailCode(email, BeldelinServerStandIn.getCode(email), (code, msg) -> r[1] = msg);
		kl.getBindMobileCode(phone, (code, msg) -> r[2] = code);
		until(() -> r[1] != null && r[2] != null);
		assertEquals(email, r[1]);
		assertEquals(0, r[2]);
		r[1] = null;
		// Success gives code 0 and the phone as message, so r[1] reads "0" + phone.
		kl.bindMobilephone(phone, BeldelinServerStandIn.getCode(phone), (code, msg) -> r[1] = code + msg);
		until(() -> r[1] != null);
		assertEquals("0" + phone, r[1]);
		assertTrue(kl.isBindEmailForGame());
	}

	@Test
	public void inheritPasswordLogsTheAccountInAndDestroyNeedsThePassword() throws Exception {
		String user = register();
		// The inherit password desc issued for this account is enough to log the same account in
		// again, reported through loginlistener.
		kl.getInheritPwd("", desc -> r[0] = desc);
		until(() -> r[0] != null);
		kl.setInheritByPwd((String) r[0], "");
		until(() -> login[0] != null);
		assertEquals(user, new JSONObject((String) login[1]).getString("username"));

		kl.DelAccount((code, msg) -> r[1] = code);
		// Account deletion first asks for the password in a login dialog.
		until(() -> ShadowDialog.getLatestDialog() instanceof BeldelinLoginAppDialog);
		field("password").setText("wrong");
		ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("destroy").performClick();
		until(() -> "wrong password".equals(ShadowToast.getTextOfLatestToast()));
		// A wrong password shows a toast and leaves the callback unanswered.
		assertNull(r[1]);
		field("password").setText("secret1");
		ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("destroy").performClick();
		until(() -> r[1] != null);
		assertEquals(0, r[1]);
	}

	@Test
	public void euPrivacyReportsAcceptAndBack() throws Exception {
		kl.ShowEuPrivacy("Privacy", "We keep your data.", "Accept", "Details", "http://www.beldelin.test:18080/?act=page.privacy", code -> r[0] = code);
		// The privacy dialog appears through posted work, so the main looper is idled before
		// clicking.
		shadowOf(Looper.getMainLooper()).idle();
		click(ShadowDialog.getLatestDialog(), "Details");
		Dialog web = ShadowDialog.getLatestDialog();
		assertEquals("http://www.beldelin.test:18080/?act=page.privacy",
				shadowOf((WebView) web.findViewById(android.R.id.content).findViewWithTag("webView")).getLastLoadedUrl());
		web.dismiss();
		// Details opens the URL in a web dialog without reporting a choice, so dismissing it
		// leaves r[0] null.
		assertNull(r[0]);
		kl.ShowEuPrivacy("Privacy", "We keep your data.", "Accept", "Details", "", code -> r[0] = code);
		shadowOf(Looper.getMainLooper()).idle();
		click(ShadowDialog.getLatestDialog(), "Accept");
		assertEquals(0, r[0]);
		kl.ShowEuPrivacy("Privacy", "We keep your data.", "Accept", "Details", "", code -> r[0] = code);
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Accept reports 0, and the Back key reports 1.
		assertEquals(1, r[0]);
	}

	@Test
	public void pushMessageReachesTheGameAndOpenedClosedAreReported() throws Exception {
		kl.setOnMessageRecived((title, text, extras) -> r[0] = title + "|" + text + "|" + extras);
		// A push is delivered by starting MessagingService with title, text and href extras; href
		// reaches the callback as its extras argument.
		Robolectric.buildService(MessagingService.class, new Intent().putExtra("title", "New server")
				.putExtra("text", "Opens at 10:00").putExtra("href", "http://www.beldelin.test/news")).create().startCommand(0, 1);
		assertEquals("New server|Opens at 10:00|http://www.beldelin.test/news", r[0]);
		String id = "m" + System.nanoTime();
		kl.pushMsg_open(id);
		kl.pushMsg_close(id);
		// Opened and closed reach the server as info.action requests keyed by the message id;
		// their order is not checked.
		until(() -> actions(id).size() == 2);
		assertEquals(new HashSet<>(Arrays.asList("pushMsgOpened", "pushMsgClosed")), new HashSet<>(actions(id)));
	}

	@Test
	public void googleAchievementsAndLeaderboardsNeedTheConnection() throws Exception {
		// Connecting reports 0 with the player id as message, which r[1] keeps for the leaderboard
		// check.
		kl.connectGoogle(true, (code, msg) -> { r[0] = code; r[1] = msg; });
		assertEquals(0, r[0]);
		kl.unlockAchievements("ach1", (code, msg) -> r[2] = code);
		assertEquals(0, r[2]);
		// The leaderboard id is echoed, so code 0 and the message give "0board1". These callbacks
		// run before the calls return, so no wait is needed.
		kl.submitScore("board1", 120, "r1", (code, msg) -> r[2] = code + msg);
		assertEquals("0board1", r[2]);
		kl.showLeaderboards("board1");
		// The leaderboard screen's intent carries the connected player and the best score 120 as a
		// long.
		Intent shown = shadowOf(activity).getNextStartedActivity();
		assertEquals(r[1], shown.getStringExtra("player"));
		assertEquals(120L, shown.getExtras().get("best"));
		kl.connectGoogle(false, (code, msg) -> r[0] = msg);
		kl.incrementAchievements("ach1", 1, (code, msg) -> r[2] = code);
		// After disconnecting, the increment returns 4 instead of 0.
		assertEquals(4, r[2]);
	}

	/**
	 * Counts submitRoleInfo requests whose user_id is the current user, ignoring other tests'
	 * accounts.
	 */
	private static long roles() {
		return BeldelinServerStandIn.getRequests("User.submitRoleInfo").stream().filter(p -> Beldelin.getUserId().equals(p.get("user_id"))).count();
	}

	/**
	 * Actions recorded for one push id, in the order the server received them.
	 */
	private static List<String> actions(String id) {
		List<String> list = new ArrayList<>();
		for (Map<String, String> p : BeldelinServerStandIn.getRequests("info.action")) {
			if (id.equals(p.get("action_value"))) {
				list.add(p.get("action"));
			}
		}
		return list;
	}

	private static EditText field(String tag) {
		return (EditText) ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag(tag);
	}

	/** Fills the login dialog in and presses a button; waits for the login result. */
	private void submit(String user, String button) throws Exception {
		// Waits until the login dialog is up and showing before typing, since it may open after
		// asynchronous work.
		until(() -> ShadowDialog.getLatestDialog() instanceof BeldelinLoginAppDialog && ShadowDialog.getLatestDialog().isShowing());
		field("account").setText(user);
		field("password").setText("secret1");
		ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag(button).performClick();
		// Callers clear login[0] first when a result is already there.
		until(() -> login[0] != null);
	}

	/**
	 * Buttons are found by their visible text; idling the main looper then runs what the click
	 * posted.
	 */
	private static void click(Dialog dialog, String text) {
		find(dialog.getWindow().getDecorView(), text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Searches depth-first and returns the first TextView whose text equals text, or null when
	 * none does.
	 */
	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
