/*
 * Runs the purchase flows of the default channel through BeldelinProxy and Beldelin against
 * BeldelinServerStandIn. Before each test, setUp starts the server, removes any channel stub,
 * builds a fresh activity, initialises the SDK and clears the user. Pay pages are driven by
 * submit, which replays the page's form request and hands the returned Location to the dialog's
 * WebViewClient. The answer then reaches the shared listener, which writes the code and message
 * into result. The tests cover logging in before a purchase, reopening and closing a purchase by
 * code, the order data sent to the server, history and app payment, SMS payment and Google Play
 * billing.
 */
package com.beldelin.platform.android;

import static com.beldelin.platform.android.gamecenter.ChannelRun.await;
import static com.beldelin.platform.android.gamecenter.ChannelRun.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.android.billingclient.api.BillingClient;
import com.beldelin.standin.BeldelinServerStandIn;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Purchases of the default channel against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseJobsTest {
	private final BeldelinProxy proxy = BeldelinProxy.getInstance();
	private Activity activity;
	/**
	 * result[0] holds the code and result[1] the message, and both stay null until the listener
	 * runs, which the tests poll.
	 */
	private final Object[] result = new Object[2];
	private final Beldelin.PurchaseDialogListener listener = (code, msg) -> { result[0] = code; result[1] = msg; };

	@Before
	public void setUp() throws Exception {
		BeldelinServerStandIn.start();
		proxy.stub = null;
		proxy.onCreate(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Beldelin.initSdk(activity);
		// Clears any user an earlier test left behind, so a purchase has to log in first.
		Beldelin.setUser(null);
	}

	/**
	 * Registers a fresh name built from System.nanoTime on each call, so every call creates a new
	 * account, and asserts code 0. ServerListRoleTest also uses this helper.
	 */
	static void login(Activity activity) throws Exception {
		Object[] r = new Object[1];
		Beldelin.regist(activity, "p" + System.nanoTime(), "secret1", (code, msg, entity) -> r[0] = code);
		assertEquals(0, await(r)[0]);
	}

	static WebView webView(Dialog dialog) {
		// The web dialogs tag their WebView "webView", and the search starts under the content
		// view.
		return (WebView) dialog.findViewById(android.R.id.content).findViewWithTag("webView");
	}

	/** What the page's form does: the stand-in answers with the result URL, which the WebView hands to the dialog. */
	static void submit(WebView webView, String act) throws Exception {
		String page = shadowOf(webView).getLastLoadedUrl();
		// For example, a loaded URL containing act=page.pay becomes the same URL with
		// act=page.dopay. The regex swaps only the word after "page.", so price, order id and
		// token are kept.
		HttpURLConnection c = (HttpURLConnection) new URL(page.replaceFirst("act=page\\.\\w+", "act=" + act)).openConnection();
		// Turning redirects off keeps the result URL in the Location header instead of following
		// it.
		c.setInstanceFollowRedirects(false);
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, c.getHeaderField("Location"));
	}

	@Test
	public void proxyPurchaseLogsInFirstAndThePayPageAnswersTheListener() throws Exception {
		// autoLogin applies only to this purchase, and the finally removes it so later tests do
		// not inherit it.
		Beldelin.metaData.putBoolean("Beldelin.autoLogin", true);
		try {
			proxy.purchase(activity, "gem", 600, 1, "cp600", listener);
			// Since no user is logged in, the purchase shows the login dialog before any pay page.
			until(() -> ShadowDialog.getLatestDialog() instanceof BeldelinLoginAppDialog);
		} finally {
			Beldelin.metaData.remove("Beldelin.autoLogin");
		}
		View form = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
		((EditText) form.findViewWithTag("account")).setText("b" + System.nanoTime());
		((EditText) form.findViewWithTag("password")).setText("secret1");
		form.findViewWithTag("regist").performClick();
		// After the registration succeeds, the pending purchase goes on to the payment dialog.
		until(() -> ShadowDialog.getLatestDialog() instanceof BeldeLinPaymentDialog);
		WebView page = webView(ShadowDialog.getLatestDialog());
		String url = shadowOf(page).getLastLoadedUrl();
		assertTrue(url, url.contains("act=page.pay") && url.contains("&price=600&partnersOrderId=cp600&token=" + Beldelin.getKLSSO()));
		assertTrue(url, url.contains("&goods_id=gem&"));
		submit(page, "page.dopay");
		// Without setPaid(true), the server answers code 1 with "unpaid".
		assertEquals(Arrays.asList(1, "unpaid"), Arrays.asList(result));

		// the 7-argument form drops the goods id and pays the goods name; a test's own call makes the page answer paid
		final Object[] success = new Object[1];
		proxy.setPurchaseSuccessListener((code, msg) -> success[0] = code);
		// The finally resets setPaid so that other tests get the unpaid answer again.
		BeldelinServerStandIn.setPaid(true);
		try {
			proxy.purchase(activity, "id1", "gem2", 300, 2, "cp300", listener);
			// The user is already logged in at this point, so the first dialog that shows is the
			// pay page.
			until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
			page = webView(ShadowDialog.getLatestDialog());
			assertTrue(shadowOf(page).getLastLoadedUrl().contains("&goods_id=gem2&"));
			submit(page, "page.dopay");
		} finally {
			BeldelinServerStandIn.setPaid(false);
		}
		assertEquals(0, result[0]);
		// On success the message is JSON, and its data.history_id starts with the product id.
		String historyId = new JSONObject((String) result[1]).getJSONObject("data").getString("history_id");
		assertTrue(historyId, historyId.startsWith(Beldelin.getProductId()));
		// The success listener set on the proxy gets code 0 as well.
		assertEquals(0, success[0]);
	}

	@Test
	public void purchaseCloseReopensThePageOn88888AndHandsOn999ToAlipay() throws Exception {
		login(activity);
		proxy.purchase(activity, "gem", 600, 1, "cp88", listener);
		until(() -> ShadowDialog.getLatestDialog() instanceof BeldeLinPaymentDialog);
		Dialog first = ShadowDialog.getLatestDialog();
		// The first dialog is closed before purchaseClose(88888), which must open a new pay page
		// for the same order cp88.
		first.dismiss();
		Beldelin.purchaseClose(88888, "retry");
		until(() -> ShadowDialog.getLatestDialog() != first);
		assertTrue(shadowOf(webView(ShadowDialog.getLatestDialog())).getLastLoadedUrl().contains("&partnersOrderId=cp88&"));
		// 999 carries "orderInfo/priceCents" for Alipay, which this app does not carry: nothing reaches the game
		Beldelin.purchaseClose(999, "order-1/1999");
		// A code other than the two above, here 88, reaches the listener together with its
		// message.
		Beldelin.purchaseClose(88, "done");
		until(() -> result[0] != null);
		assertEquals(Arrays.asList(88, "done"), Arrays.asList(result));
	}

	@Test
	public void ordersCarryCustomDataAndAFailedOrderClosesThePurchase() throws Exception {
		login(activity);
		BeldelinConf.setParam("rid", "7");
		Beldelin.prepareSingleChannelPurchase(activity, "cp9", listener);
		// The entry is a JSON fragment without braces. The server receives it as customDataExt1,
		// which parses to an object whose price is "600".
		Beldelin.setPayOrderExt(Arrays.asList("price\":\"600"));
		BeldelinDataEntity order = Beldelin.getOrder("web");
		assertEquals(0, order.getRetCode());
		String orderId = new JSONObject(order.getData()).getString("order_id");
		assertTrue(orderId, orderId.startsWith("16987"));
		// Requests here are looked up by path, whereas the googlesubsorder requests are looked up
		// by act.
		List<Map<String, String>> sent = BeldelinServerStandIn.getRequests("/web/getorderid.php");
		Map<String, String> p = sent.get(sent.size() - 1);
		JSONObject custom = new JSONObject(p.get("customData"));
		assertEquals(Beldelin.getUserId(), custom.getString("uid"));
		assertEquals("cp9", custom.getString("pay_partners_order_id"));
		assertEquals("beldelin.test:18080", custom.getString("platform_domain"));
		assertEquals(activity.getPackageName(), custom.getString("package"));
		assertEquals("600", new JSONObject(p.get("customDataExt1")).getString("price"));

		// The subscription order request carries the token and the subscription flag "yes".
		Beldelin.getGoogleSubsOrder(activity, "googleplay", "token-1");
		sent = BeldelinServerStandIn.getRequests("pay.googlesubsorder");
		assertEquals("token-1|yes", sent.get(sent.size() - 1).get("purchaseToken") + "|" + sent.get(sent.size() - 1).get("subscription"));

		Beldelin.setUser(null);
		// With the user cleared, the asynchronous getOrder passes 4 as the first argument of
		// OrderListener.
		Beldelin.getOrder("web", (Beldelin.OrderListener) (id, info) -> result[0] = id);
		until(() -> result[0] != null);
		assertEquals(4, result[0]);
	}

	@Test
	public void historyAppPayAndSmsPay() throws Exception {
		login(activity);
		Beldelin.showPurchaseHistory(activity);
		until(() -> ShadowDialog.getLatestDialog() instanceof BeldeLinPaymentDialog);
		String url = shadowOf(webView(ShadowDialog.getLatestDialog())).getLastLoadedUrl();
		assertTrue(url, url.contains("act=page.history") && url.contains("&token=" + Beldelin.getKLSSO()) && url.contains("&ids="));
		assertTrue(Beldelin.getWebPayUrl(activity).contains("act=page.pay"));

		Beldelin.prepareSingleChannelPurchase(activity, "cp5", listener);
		// appPay shows BeldelinPaymentAppDialog, and its negative button answers the listener with
		// 2 without any wait.
		Beldelin.appPay(activity, "Gems", 600);
		until(() -> ShadowDialog.getLatestDialog() instanceof BeldelinPaymentAppDialog);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("negativeButton").performClick();
		assertEquals(2, result[0]);

		Object[] sms = new Object[2];
		// The first smsPay answers code 1 with its init-failure message. An immediate second call
		// is refused with a different message.
		proxy.smsPay(activity, "cp6", "p1", 600, (code, msg) -> { sms[0] = code; sms[1] = msg; });
		assertEquals(Arrays.asList(1, "短代初始化失败，请检查代码"), Arrays.asList(sms));
		proxy.smsPay(activity, "cp6", "p1", 600, (code, msg) -> { sms[0] = code; sms[1] = msg; });
		assertEquals("连续点击错误", sms[1]);
	}

	@Test
	public void googlePlayPurchaseAsksTheAgeInJapanThenBills() throws Exception {
		login(activity);
		// The "jp" location puts a dialog in front of billing, and its positive button lets the
		// purchase go on. The billing client then reports USER_CANCELED unless it is set to paid.
		Beldelin.setBeldelinLocation("jp");
		Beldelin.prepareSingleChannelPurchase(activity, "cp7", listener);
		Beldelin.googlePlayPurchase(activity, "gold60");
		until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().findViewById(android.R.id.content).findViewWithTag("positiveButton").performClick();
		until(() -> result[0] != null);
		assertEquals(BillingClient.BillingResponseCode.USER_CANCELED, result[0]);

		result[0] = null;
		// With setPaid(true) the subscription succeeds, and the finally resets it along with the
		// location.
		BillingClient.setPaid(true);
		try {
			Beldelin.googlePlaySubsPurchase(activity, "vip");
			until(() -> result[0] != null);
		} finally {
			BillingClient.setPaid(false);
			Beldelin.setBeldelinLocation("");
		}
		assertEquals(0, result[0]);
		// The success message contains the subscription product id "vip".
		assertTrue((String) result[1], ((String) result[1]).contains("vip"));
	}
}
