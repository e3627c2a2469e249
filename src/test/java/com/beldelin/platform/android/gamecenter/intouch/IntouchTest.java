/*
 * Runs the intouch channel through ChannelRun with two static Commplatform settings, the paid flag
 * and an optional store catalogue. tearDown puts both back, and a null catalogue leaves the other
 * tests' purchases unrestricted.
 */
package com.beldelin.platform.android.gamecenter.intouch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.sdk.commplatform.Commplatform;
import com.sdk.commplatform.entry.SkuDetail;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntouchTest {
	@After
	public void tearDown() {
		Commplatform.setPaid(false);
		Commplatform.setCatalogue(null);
		ChannelRun.end();
	}

	@Test
	public void login() throws Exception {
		ChannelRun run = new ChannelRun("intouch");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		assertTrue(((BeldelinEntity) login[2]).getUname().startsWith("intouch_"));
	}

	@Test
	public void purchaseIsUnpaidUntilTheSdkPays() throws Exception {
		ChannelRun run = new ChannelRun("intouch");
		run.login();
		// Unpaid returns -1 and leaves the purchase listener untouched.
		assertEquals(-1, run.purchase("gem", 600)[0]);
		assertNull(run.purchased[0]);
		Commplatform.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
		// Only the paid purchase reaches the purchase listener, with 0.
		assertEquals(0, run.purchased[0]);
	}

	/** A purchase whose product is not in the store's catalogue fails. */
	@Test
	public void purchaseOutsideTheCatalogueFails() throws Exception {
		// The catalogue holds a single product, 300, so the purchase of gem is not in it.
		SkuDetail sku = new SkuDetail();
		sku.productId = "300";
		// The catalogue is set before ChannelRun is built, and therefore before init runs.
		Commplatform.setCatalogue(List.of(sku));
		ChannelRun run = new ChannelRun("intouch");
		run.login();
		// A product outside the catalogue fails with -2, not the unpaid -1.
		assertEquals(-2, run.purchase("gem", 600)[0]);
	}
}
