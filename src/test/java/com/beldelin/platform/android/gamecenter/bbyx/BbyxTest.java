/*
 * Runs the bbyx channel through ChannelRun against YTSDKManager, whose static paid flag decides
 * the purchase results; tearDown clears that flag.
 */
package com.beldelin.platform.android.gamecenter.bbyx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldelin.platform.android.BeldelinEntity;
import com.beldelin.platform.android.gamecenter.ChannelRun;
import com.game.sdk.YTSDKManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BbyxTest {
	@After
	public void tearDown() {
		YTSDKManager.setPaid(false);
		ChannelRun.end();
	}

	@Test
	public void loginAndRelogin() throws Exception {
		ChannelRun run = new ChannelRun("bbyx");
		assertEquals(0, run.init[0]);
		Object[] login = run.login();
		assertEquals(0, login[0]);
		// Login yields an entity whose user name carries the huahua_ prefix.
		assertTrue(((BeldelinEntity) login[2]).getUname().startsWith("huahua_"));
		Object[] relogin = new Object[3];
		run.proxy.reLogin(run.activity, (code, msg, entity) -> relogin[0] = code);
		ChannelRun.await(relogin);
		// Before the relogin callback reports 0, the channel's logout hands the string reLogin to
		// the logout listener.
		assertEquals("reLogin", run.logout[0]);
		assertEquals(0, relogin[0]);
	}

	/** Unpaid is -2; paid passes the SDK's message, which names the amount rounded to yuan (650 fen: 7). */
	@Test
	public void purchaseRoundsFenToYuan() throws Exception {
		ChannelRun run = new ChannelRun("bbyx");
		run.login();
		// With YTSDKManager unpaid the purchase ends with -2, which differs from other channels'
		// failure codes.
		assertEquals(-2, run.purchase("gem", 600)[0]);
		YTSDKManager.setPaid(true);
		Object[] paid = run.purchase("gem", 650);
		assertEquals(0, paid[0]);
		assertTrue((String) paid[1], ((String) paid[1]).startsWith("paid 7 for "));
	}
}
