/*
 * Sends a Google Play order that the server refuses and checks that it stays stored under its uid
 * and rid. The server is then set to accept, and unfinished orders are replayed exactly once.
 */
package com.beldelin.platform.android;

import static com.beldelin.platform.android.gamecenter.ChannelRun.until;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.beldelin.standin.BeldelinServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BeldelinOrderListUtilTest {
	private static final String PATH = "/googleplay/payinterface.php";

	@Test
	public void refusedOrderIsKeptAndDeliveredAgainOnce() throws Exception {
		BeldelinServerStandIn.start();
		Application app = RuntimeEnvironment.getApplication();
		Beldelin.initMetaData(app);
		BeldelinConf.setParam("uid", "10001");
		BeldelinConf.setParam("rid", "7");
		// Counts the earlier requests to this path first, because the server and its request log
		// are shared across tests.
		int sent = BeldelinServerStandIn.getRequests(PATH).size();
		BeldelinOrderListUtil orders = BeldelinOrderListUtil.getInstance(app);
		Bundle b = new Bundle();
		b.putString("channel", "googleplay");
		b.putString("oid", "169870000042");
		b.putString("klsso", "sso");
		// -99 marks that no answer has arrived yet.
		final int[] code = {-99};
		try {
			orders.platFormPurchase(b, new Beldelin.PurchaseListener() {
				@Override
				public void onComplete(int retCode, String retMsg) {
					code[0] = retCode;
				}
			});
			until(() -> code[0] != -99);
			assertEquals(1, code[0]);
			// Stored order ids are looked up per uid and rid pair, so another rid gives empty
			// text.
			assertEquals("169870000042", orders.getOrderIds("10001", "7"));
			assertEquals("", orders.getOrderIds("10001", "8"));

			BeldelinServerStandIn.setPaid(true);
			orders.doUnFinishedPurchase();
			until(() -> BeldelinServerStandIn.getRequests(PATH).size() >= sent + 2);
			// Index sent + 1 is the replay that follows the first, refused request.
			assertEquals("169870000042", BeldelinServerStandIn.getRequests(PATH).get(sent + 1).get("oid"));
			Thread.sleep(300);
			// Once accepted, the order is removed, so a second replay sends nothing and the count
			// stays at sent + 2.
			orders.doUnFinishedPurchase();
			Thread.sleep(300);
			assertEquals(sent + 2, BeldelinServerStandIn.getRequests(PATH).size());
		} finally {
			// Resets the paid flag so that later tests see refusals again.
			BeldelinServerStandIn.setPaid(false);
		}
	}
}
