/*
 * Runs the hdg channel through ChannelRun with HDSDK's static paid flag. It covers login, account
 * change, exit and purchase, and tearDown resets the flag and the proxy.
 */
package com.beldelin.platform.android.gamecenter.hdg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.hdsdk.HDSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HdgTest {
	@After
	public void tearDown() {
		HDSDK.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void loginChangeAccountAndExit() throws Exception {
		ChannelRun run = new ChannelRun("hdg");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		assertTrue(((BeldelinEntity) login[2]).getUname().startsWith("hdg_"));
		Object[] relogin = new Object[3];
		run.proxy.reLogin(run.activity, (code, msg, entity) -> relogin[0] = code);
		ChannelRun.await(relogin);
		// The account change hands reLogin to the logout listener, and the relogin itself reports
		// 0.
		assertEquals("reLogin", run.logout[0]);
		assertEquals(0, relogin[0]);
		// Exit on hdg reports onNodialog, unlike caohua's onComplete.
		assertEquals("nodialog", run.exit()[0]);
	}

	@Test
	public void purchaseFailedThenPaid() throws Exception {
		ChannelRun run = new ChannelRun("hdg");
		run.login();
		// An unpaid purchase returns -1.
		assertEquals(-1, run.purchase("gem", 600)[0]);
		HDSDK.setPaid(true);
		assertEquals(0, run.purchase("gem", 600)[0]);
		// A paid purchase also reaches the purchase listener with code 0.
		assertEquals(0, run.purchased[0]);
	}
}
