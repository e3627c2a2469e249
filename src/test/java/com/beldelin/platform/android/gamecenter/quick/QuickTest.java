/*
 * Checks the "quick" channel: login followed by relogin answering "success", init failing without
 * a product key, and a purchase that returns -1 before Payment is paid and 0 after. The product
 * name used is non-ASCII, so it must pass through the channel unchanged for the purchase to
 * succeed.
 */
package com.beldelin.platform.android.gamecenter.quick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.quicksdk.Payment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickTest {
	@After
	public void tearDown() {
		// Clears the static paid flag so that an unpaid case in another test is not turned into a
		// paid one.
		Payment.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void loginRelogin() throws Exception {
		ChannelRun run = new ChannelRun("quick");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		assertTrue(((BeldelinEntity) login[2]).getUname().startsWith("quick_"));
		assertEquals("success", run.relogin());
	}

	@Test
	public void initFailsWithoutProductKey() throws Exception {
		ChannelRun run = new ChannelRun("quick");
		// The run's constructor has already initialised once, as run.init shows elsewhere. The key
		// is removed from the proxy's metadata so that this second init, called directly, no
		// longer finds it.
		run.proxy.getMetaData().remove("Beldelin.quick.productKey");
		Object[] init = new Object[1];
		// The callback stores the code in init[0], and await blocks until that slot is filled,
		// then returns the array.
		run.proxy.init(run.activity, (code, data) -> init[0] = code);
		assertEquals(-1, ChannelRun.await(init)[0]);
	}

	@Test
	public void purchaseUnpaidThenPaid() throws Exception {
		ChannelRun run = new ChannelRun("quick");
		run.login();
		// -1 is what this channel reports for an unpaid purchase.
		assertEquals(-1, run.purchase("钻石60", 600)[0]);
		Payment.setPaid(true);
		assertEquals(0, run.purchase("钻石60", 600)[0]);
		assertEquals(0, run.purchased[0]);
	}
}
