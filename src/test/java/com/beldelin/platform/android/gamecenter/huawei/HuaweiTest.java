/*
 * Covers the huawei channel's login, exit, pay agreement and pay page. Purchase results come back
 * through proxy.onActivityResult using the request code of the activity the stub started. Iap's
 * paid and agreed flags, the domain parameter in BeldelinConf and the server's paid flag are
 * changed per test, and tearDown restores them all, with agreed back to true. pay drives one
 * purchase: it waits for the pay page and checks request code 6666 and product coin60. It then
 * returns the same intent as a RESULT_OK result.
 */
package com.beldelin.platform.android.gamecenter.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.beldelin.platform.android.BeldelinConf;
import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.beldelin.standin.BeldelinServerStandIn;
import com.huawei.hms.iap.Iap;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HuaweiTest {
	@After
	public void tearDown() {
		Iap.setPaid(false);
		// Agreed is true by default, so tests that do not concern the agreement go straight to the
		// pay page.
		Iap.setAgreed(true);
		BeldelinConf.setParam("domain", null);
		BeldelinServerStandIn.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void loginReportsOnceAndExitAsks() throws Exception {
		ChannelRun run = new ChannelRun("huawei");
		assertEquals(0, run.init[0]);
		List<BeldelinEntity> logins = new ArrayList<BeldelinEntity>();
		run.proxy.doLogin(run.activity, (code, msg, entity) -> logins.add(entity));
		ChannelRun.until(() -> !logins.isEmpty());
		// One more idle after the first report runs any callback still queued, so a second login
		// report would be counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, logins.size());
		assertTrue(logins.get(0).getUname().startsWith("huawei_"));
		Object[] exit = new Object[1];
		run.proxy.exit(run.activity, new com.beldelin.platform.android.Beldelin.ExitCallback() {
			public void onComplete() { exit[0] = "complete"; }
			public void onNodialog() { exit[0] = "nodialog"; }
		});
		ChannelRun.until(() -> ShadowDialog.getLatestDialog() != null);
		// Pressing the dialog's positive button reaches onComplete at once, so the assertion
		// follows the click without waiting.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("positiveButton").performClick();
		assertEquals("complete", exit[0]);
	}

	/** A server login that fails is reported as failed and leaves the player out of the game. */
	@Test
	public void failedServerLoginIsNoLogin() throws Exception {
		ChannelRun run = new ChannelRun("huawei");
		// Changing the server domain makes the server login fail while the channel login itself
		// still goes ahead.
		BeldelinConf.setParam("domain", "beldelin.test:1");
		Object[] login = new Object[1];
		run.proxy.doLogin(run.activity, (code, msg, entity) -> login[0] = code);
		assertEquals(-2, ChannelRun.await(login)[0]);
		// The stub's own loggedIn field must stay false after that failure.
		assertFalse(((BeldelinProxyStubImpl4huawei) run.proxy.stub).loggedIn);
	}

	/** Before the pay agreement is accepted its page comes first: backing out fails the purchase, accepting goes on to the pay page. */
	@Test
	public void payAgreementBeforePayPage() throws Exception {
		ChannelRun run = new ChannelRun("huawei");
		run.login();
		Iap.setAgreed(false);
		Object[] r = new Object[1];
		run.proxy.purchase(run.activity, "gem", 600, 1, "cp600", (code, msg) -> r[0] = code);
		ShadowActivity activity = shadowOf(run.activity);
		ChannelRun.until(() -> activity.peekNextStartedActivityForResult() != null);
		// The agreement page comes first, with request code 600, instead of the pay page's 6666.
		assertEquals(600, activity.getNextStartedActivityForResult().requestCode);
		assertNull(r[0]);
		// Cancelling the agreement page fails the purchase with 60055.
		run.proxy.onActivityResult(run.activity, 600, Activity.RESULT_CANCELED, null);
		assertEquals(60055, ChannelRun.await(r)[0]);
		run.proxy.purchase(run.activity, "gem", 600, 1, "cp600", (code, msg) -> r[0] = code);
		ChannelRun.until(() -> activity.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult agreement = activity.getNextStartedActivityForResult();
		// Agreement is turned on before the result arrives, so the stub's next step opens the pay
		// page instead of the agreement page again.
		Iap.setAgreed(true);
		run.proxy.onActivityResult(run.activity, agreement.requestCode, Activity.RESULT_OK, new Intent().putExtra("returnCode", 0));
		ChannelRun.until(() -> activity.peekNextStartedActivityForResult() != null);
		assertEquals(6666, activity.getNextStartedActivityForResult().requestCode);
	}

	/** The pay page's result comes back through onActivityResult: cancelled (60000), or paid and delivered. */
	@Test
	public void purchaseThroughPayPageAndDelivery() throws Exception {
		ChannelRun run = new ChannelRun("huawei");
		run.login();
		// With Iap unpaid, the pay page result is a cancellation, 60000.
		assertEquals(60000, pay(run)[0]);
		Iap.setPaid(true);
		// Both Iap and the server must report paid for the purchase to end with 0 and be
		// delivered.
		BeldelinServerStandIn.setPaid(true);
		assertEquals(0, pay(run)[0]);
		List<Map<String, String>> sent = BeldelinServerStandIn.getRequests("/huaweia/payinterface.php");
		// The request count is taken first, then the test waits for one more delivery. The entry
		// at index sent.size() is therefore the delivery for this purchase and not one recorded
		// earlier.
		ChannelRun.until(() -> BeldelinServerStandIn.getRequests("/huaweia/payinterface.php").size() > sent.size());
		Map<String, String> delivery = BeldelinServerStandIn.getRequests("/huaweia/payinterface.php").get(sent.size());
		// The delivered goods_id is the product id, then ___, then the order id.
		assertEquals("coin60___" + delivery.get("order_id"), delivery.get("goods_id"));
		// The partner order id is the string the purchase call built, cp followed by the amount,
		// here 600.
		assertEquals("cp600", delivery.get("pay_partners_order_id"));
	}

	static Object[] pay(ChannelRun run) throws Exception {
		Object[] r = new Object[2];
		run.proxy.purchase(run.activity, "gem", 600, 1, "cp600", (code, msg) -> r[0] = code);
		ShadowActivity activity = shadowOf(run.activity);
		ChannelRun.until(() -> activity.peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult page = activity.getNextStartedActivityForResult();
		assertEquals(6666, page.requestCode);
		// For goods gem at amount 600, the product id the page is asked for is coin60.
		assertEquals("coin60", page.intent.getStringExtra("productId"));
		// The page's own intent goes back as the result data and carries the productId the stub
		// put in.
		run.proxy.onActivityResult(run.activity, page.requestCode, Activity.RESULT_OK, page.intent);
		return ChannelRun.await(r);
	}
}
