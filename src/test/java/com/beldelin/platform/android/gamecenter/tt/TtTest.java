/*
 * Checks the "tt" channel. Login gives a "tt_" user name, and relogin answers "onForceReLogin". A
 * purchase, made after setting the Beldelin server id to "3", returns -1 until TTSDKV2 is paid.
 * Once paid, it and purchased[0] are 0, and purchased[1] holds a String order id with a fixed
 * prefix.
 */
package com.beldelin.platform.android.gamecenter.tt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.wett.cooperation.container.TTSDKV2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TtTest {
	@After
	public void tearDown() {
		// The paid flag lives on a static class, so it is reset for the next test.
		TTSDKV2.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void loginAndForcedRelogin() throws Exception {
		ChannelRun run = new ChannelRun("tt");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		assertTrue(((BeldelinEntity) login[2]).getUname().startsWith("tt_"));
		assertEquals("onForceReLogin", run.relogin());
	}

	@Test
	public void purchaseUnpaidThenPaid() throws Exception {
		ChannelRun run = new ChannelRun("tt");
		run.login();
		// The server id is set on the proxy before any purchase.
		run.proxy.setBeldelinServerId("3");
		assertEquals(-1, run.purchase("gem", 600)[0]);
		TTSDKV2.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
		assertEquals(0, run.purchased[0]);
		// purchased[1] must be a String, or the cast throws ClassCastException.
		assertTrue(((String) run.purchased[1]).startsWith("16983"));
	}
}
